// Stand-in of the Tencent QQ open SDK, written for this app from its callers.
// Sign-in is not rebuilt and nothing here reaches a network: a share is handed to the QQ client
// when it is installed.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Hands a share to the QQ client by starting it with the share's params as extras; the result
 * would come back through Tencent.onActivityResultData. Without the client, the share reports an
 * error to its listener.
 */
public class QQShare {

    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;

    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";

    /** The QQ client's package. */
    private static final String CLIENT = "com.tencent.mobileqq";

    public QQShare(Context context, QQToken token) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(CLIENT, 0);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(CLIENT);
            intent.setType("text/plain");
            intent.putExtras(params);
            activity.startActivity(intent);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            listener.onError(new UiError());
        }
    }
}

// Stand-in of the Tencent QQ open SDK, written for this app from its callers.
// Sharing and sign-in are not rebuilt: nothing here reaches a network or another app.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

/** Acts as if the QQ client were missing: a share reports an error to its listener. */
public class Tencent {

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError());
    }

    /** Passes a QQ result carried by an activity result to listener; false when there is none. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        return false;
    }
}

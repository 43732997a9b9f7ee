// Stand-in of the Sina Weibo share SDK (com.sina.weibo.sdk), written for this app from its callers.
// Sign-in is not rebuilt and nothing here reaches a network: a share is handed to the Weibo client
// when it is installed.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public final class WeiboShareSDK {

    /** The Weibo client's package. */
    private static final String CLIENT = "com.sina.weibo";

    private WeiboShareSDK() {
    }

    /**
     * An API that hands a SendMultiMessageToWeiboRequest to the Weibo client by starting it with
     * the message's text and web page (text, title, actionUrl) as extras; without the client,
     * sending answers false. Registering and the sign-in variant answer false, and no intent
     * carries a result.
     */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                if (!(request instanceof SendMultiMessageToWeiboRequest)) {
                    return false;
                }
                try {
                    activity.getPackageManager().getPackageInfo(CLIENT, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
                SendMultiMessageToWeiboRequest r = (SendMultiMessageToWeiboRequest) request;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(CLIENT);
                intent.setType("text/plain");
                intent.putExtra("transaction", r.transaction);
                if (r.multiMessage != null) {
                    if (r.multiMessage.textObject != null) {
                        intent.putExtra("text", r.multiMessage.textObject.text);
                    }
                    if (r.multiMessage.mediaObject instanceof WebpageObject) {
                        WebpageObject page = (WebpageObject) r.multiMessage.mediaObject;
                        intent.putExtra("title", page.title);
                        intent.putExtra("actionUrl", page.actionUrl);
                    }
                }
                try {
                    activity.startActivity(intent);
                } catch (RuntimeException e) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request,
                    AuthInfo authInfo, String token, WeiboAuthListener listener) {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                return false;
            }
        };
    }
}

// Stand-in of the Sina Weibo share SDK (com.sina.weibo.sdk), written for this app from its callers.
// Sharing and sign-in are not rebuilt: nothing here reaches a network or another app.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public final class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    /**
     * An API that acts as if the Weibo client were missing: registering and sending answer
     * false, and no intent carries a result.
     */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                return false;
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

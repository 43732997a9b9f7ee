// Stand-in of the old WeChat open SDK (com.tencent.mm.sdk), written for this app from its callers.
// Sharing is not rebuilt: nothing here reaches a network or another app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    /** An API that acts as if the WeChat client were missing: every request answers false. */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}

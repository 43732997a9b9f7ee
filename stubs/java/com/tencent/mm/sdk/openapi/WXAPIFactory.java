// Stand-in of the old WeChat open SDK (com.tencent.mm.sdk), written for this app from its callers.
// Nothing here reaches a network: a share is handed to the WeChat client when it is installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public final class WXAPIFactory {

    /** The WeChat client's package. */
    private static final String CLIENT = "com.tencent.mm";

    private WXAPIFactory() {
    }

    /**
     * An API that hands each SendMessageToWX.Req to the WeChat client by starting it with the
     * request's fields as extras (transaction, scene, title, description, webpageUrl). Without
     * the client, every request answers false.
     */
    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendMessageToWX.Req)) {
                    return false;
                }
                try {
                    context.getPackageManager().getPackageInfo(CLIENT, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
                SendMessageToWX.Req r = (SendMessageToWX.Req) req;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(CLIENT);
                intent.setType("text/plain");
                intent.putExtra("transaction", r.transaction);
                intent.putExtra("scene", r.scene);
                if (r.message != null) {
                    intent.putExtra("title", r.message.title);
                    intent.putExtra("description", r.message.description);
                    if (r.message.mediaObject instanceof WXWebpageObject) {
                        intent.putExtra("webpageUrl", ((WXWebpageObject) r.message.mediaObject).webpageUrl);
                    }
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (RuntimeException e) {
                    return false;
                }
                return true;
            }
        };
    }
}

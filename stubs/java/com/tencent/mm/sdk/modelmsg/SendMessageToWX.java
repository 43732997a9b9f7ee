// Stand-in of the old WeChat open SDK (com.tencent.mm.sdk), written for this app from its callers.
// Sharing is not rebuilt: nothing here reaches a network or another app.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        /** The moments timeline; the default scene, 0, is a chat. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}

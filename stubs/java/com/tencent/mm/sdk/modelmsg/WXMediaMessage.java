// Stand-in of the old WeChat open SDK (com.tencent.mm.sdk), written for this app from its callers.
// Sharing is not rebuilt: nothing here reaches a network or another app.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** The content of a message, such as a WXWebpageObject. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}

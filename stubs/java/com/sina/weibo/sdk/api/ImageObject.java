// Stand-in of the Sina Weibo share SDK (com.sina.weibo.sdk), written for this app from its callers.
// Sharing and sign-in are not rebuilt: nothing here reaches a network or another app.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    public void setImageObject(Bitmap bitmap) {
    }
}

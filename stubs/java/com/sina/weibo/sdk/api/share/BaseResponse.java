// Stand-in of the Sina Weibo share SDK (com.sina.weibo.sdk), written for this app from its callers.
// Sharing and sign-in are not rebuilt: nothing here reaches a network or another app.
package com.sina.weibo.sdk.api.share;

/** A share result; errCode is one of WBConstants.ErrorCode. */
public abstract class BaseResponse {

    public int errCode;
}

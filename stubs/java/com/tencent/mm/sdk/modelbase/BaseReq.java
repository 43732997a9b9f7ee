// Stand-in of the old WeChat open SDK (com.tencent.mm.sdk), written for this app from its callers.
// Sharing is not rebuilt: nothing here reaches a network or another app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}

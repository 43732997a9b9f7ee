// Stand-in of the Tencent QQ open SDK, written for this app from its callers.
// Sharing and sign-in are not rebuilt: nothing here reaches a network or another app.
package com.tencent.tauth;

public class UiError {
}

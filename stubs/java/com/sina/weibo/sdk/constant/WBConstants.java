// Stand-in of the Sina Weibo share SDK (com.sina.weibo.sdk), written for this app from its callers.
// Sharing and sign-in are not rebuilt: nothing here reaches a network or another app.
package com.sina.weibo.sdk.constant;

public final class WBConstants {

    private WBConstants() {
    }

    public static final class ErrorCode {

        private ErrorCode() {
        }

        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;
    }
}

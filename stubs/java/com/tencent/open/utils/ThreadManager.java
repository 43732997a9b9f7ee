// Stand-in of the Tencent QQ open SDK, written for this app from its callers.
// Sharing and sign-in are not rebuilt: nothing here reaches a network or another app.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadManager {

    private ThreadManager() {
    }

    /** A Handler of the main thread. */
    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}

// Stand-in of the Umeng push SDK (com.umeng.message), written for this app from its callers.
// Push is not rebuilt: nothing here reaches a network or starts a thread.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
    }

    public void setMessageChannel(String channel) {
    }
}

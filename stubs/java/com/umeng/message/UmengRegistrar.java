// Stand-in of the Umeng push SDK (com.umeng.message), written for this app from its callers.
// Push is not rebuilt: nothing here reaches a network or starts a thread.
package com.umeng.message;

import android.content.Context;

public final class UmengRegistrar {

    private UmengRegistrar() {
    }

    /** The device's push registration id; empty, since this device is never registered. */
    public static String getRegistrationId(Context context) {
        return "";
    }
}

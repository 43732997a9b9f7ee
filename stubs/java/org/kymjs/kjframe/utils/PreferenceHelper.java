// Stand-in of the KJFrame library (org.kymjs.kjframe), written for this app from its callers.
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads and writes values of the private SharedPreferences file named fileName. */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    public static boolean readBoolean(Context context, String fileName, String k, boolean defv) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(k, defv);
    }

    public static void write(Context context, String fileName, String k, boolean v) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(k, v);
        editor.apply();
    }
}

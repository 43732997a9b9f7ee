// Stand-in of the KJFrame library (org.kymjs.kjframe), written for this app from its callers.
package org.kymjs.kjframe.utils;

import android.os.Environment;

public final class FileUtils {

    private FileUtils() {
    }

    /** The external storage directory's path, without a trailing "/". */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}

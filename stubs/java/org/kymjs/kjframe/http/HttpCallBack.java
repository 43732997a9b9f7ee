// Stand-in of the KJFrame library (org.kymjs.kjframe), written for this app from its callers.
package org.kymjs.kjframe.http;

import java.nio.charset.StandardCharsets;

/**
 * Outcome of a KJHttp request, called on the main thread: onLoading (for a download)
 * first, then onSuccess or onFailure, and onFinish last.
 */
public abstract class HttpCallBack {

    public void onSuccess(String t) {
    }

    /** The response body; by default passed on, decoded as UTF-8, to onSuccess(String). */
    public void onSuccess(byte[] t) {
        onSuccess(new String(t, StandardCharsets.UTF_8));
    }

    /**
     * errorNo is the HTTP status for a status of 400 or more, and -1 when the transfer itself
     * failed.
     */
    public void onFailure(int errorNo, String strMsg) {
    }

    /** count is the total size in bytes (-1 when unknown), current the bytes received so far. */
    public void onLoading(long count, long current) {
    }

    public void onFinish() {
    }
}

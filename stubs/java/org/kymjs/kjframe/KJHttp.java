// Stand-in of the KJFrame library (org.kymjs.kjframe), written for this app from its callers.
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP client. Each request runs on its own background thread; every callback is posted to the
 * main thread, onFinish last. A transport failure reaches
 * onFailure(-1, message), and an HTTP status of 400 or more onFailure(status, response message).
 */
public class KJHttp {

    /** Progress reports of a download are at least this far apart, except the last one. */
    private static final long LOADING_INTERVAL_MS = 200;

    public KJHttp() {
    }

    /** This stand-in keeps no response cache, so the config's settings go unused. */
    public KJHttp(HttpConfig config) {
    }

    /** Posts params as a UTF-8 form to url; the response body goes to onSuccess. */
    public void post(final String url, final HttpParams params, final HttpCallBack callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call starts a thread of its own, with no limit on how many run at once, whereas
        // KJHttp hands requests to a queue served by a fixed pool of network threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    byte[] body = params.toFormBody().getBytes(StandardCharsets.UTF_8);
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded; charset=UTF-8");
                    conn.setFixedLengthStreamingMode(body.length);
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                    int status = conn.getResponseCode();
                    if (status >= 400) {
                        postFailure(main, callback, status, conn.getResponseMessage());
                    } else {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        postSuccess(main, callback, bytes.toByteArray());
                    }
                } catch (IOException e) {
                    postFailure(main, callback, -1, e.toString());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    postFinish(main, callback);
                }
            }
        }).start();
    }

    /**
     * Fetches url into the file savePath (creating its folder), reporting progress through
     * onLoading. onSuccess gets an empty byte array: the content is in the file.
     */
    public void download(final String savePath, final String url, final HttpCallBack callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    int status = conn.getResponseCode();
                    if (status >= 400) {
                        postFailure(main, callback, status, conn.getResponseMessage());
                        return;
                    }
                    final long count = conn.getContentLengthLong();
                    File file = new File(savePath);
                    File dir = file.getParentFile();
                    if (dir != null) {
                        dir.mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    long lastReport = 0;
                    int n;
                    try {
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            long now = SystemClock.uptimeMillis();
                            if (now - lastReport >= LOADING_INTERVAL_MS) {
                                lastReport = now;
                                postLoading(main, callback, count, current);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    postLoading(main, callback, count, current);
                    postSuccess(main, callback, new byte[0]);
                } catch (IOException e) {
                    postFailure(main, callback, -1, e.toString());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    postFinish(main, callback);
                }
            }
        }).start();
    }

    private static void postSuccess(Handler main, final HttpCallBack callback, final byte[] t) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(t);
            }
        });
    }

    private static void postFailure(Handler main, final HttpCallBack callback,
            final int errorNo, final String strMsg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(errorNo, strMsg);
            }
        });
    }

    private static void postLoading(Handler main, final HttpCallBack callback,
            final long count, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(count, current);
            }
        });
    }

    private static void postFinish(Handler main, final HttpCallBack callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
            }
        });
    }
}

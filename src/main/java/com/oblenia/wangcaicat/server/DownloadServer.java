/*
 * Android service that downloads files by URL, running one DownloadTask at a time on a
 * single-thread executor. Static helpers send start, stop and remove intents that onStartCommand
 * routes to the matching handle method. mTasks keeps one task per URL across stops, and mRequests
 * holds the Future of that URL's current submission. When the Wi-Fi-only preference is on, a Wi-Fi
 * disabled broadcast, or switching the preference on while off Wi-Fi, pauses every request. Bound
 * clients reach the service through LocalBinder to look up tasks.
 */
package com.oblenia.wangcaicat.server;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.server.download.DownloadTask;
import com.oblenia.wangcaicat.util.PreferencesUtil;
import com.oblenia.wangcaicat.util.TestNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadServer extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String BROADCAST_ACTION = "com.oblenia.wangcaicat.download.BROADCAST";
    public static final String BROADCAST_DATA = "com.oblenia.wangcaicat.download.DATA";
    public static final String BROADCAST_ACTION_START = "com.oblenia.wangcaicat.download.BROADCAST.START";
    private static final String ACTION_START = "com.oblenia.wangcaicat.download.start";
    private static final String EXTRA_URL = "com.oblenia.wangcaicat.download.extra.url";
    private static final String ACTION_STOP = "com.oblenia.wangcaicat.download.stop";
    private static final String ACTION_REMOVE = "com.oblenia.wangcaicat.download.remove";
    SharedPreferences mPreferences;
    /**
     * URL to the Future of its latest submission; stop and remove take the entry out, but a run
     * that ends by itself leaves it here as done.
     */
    HashMap<String, Future<String>> mRequests = new HashMap<>();
    /**
     * URL to its task; stop keeps the task so a later start reuses it, and only remove drops it.
     */
    HashMap<String, DownloadTask> mTasks = new HashMap<>();
    final Object object = new Object();
    /**
     * One thread, so submitted tasks run one after another and the rest wait in the executor
     * queue.
     */
    ExecutorService mExecutor = Executors.newFixedThreadPool(1);
    IBinder mBinder = new LocalBinder();
    WifiBroadcastReceiver mReceiver;

    public static void startDownload(Context context, String url, long fileSize) {
        Intent intent = new Intent(context, DownloadServer.class);
        intent.setAction(ACTION_START);
        intent.putExtra(EXTRA_URL, url);
        // Size travels under this extra key and is read back with a default of 0; the two-argument
        // overload passes 0.
        intent.putExtra("android.content.extra.SIZE", fileSize);
        context.startService(intent);
    }

    public static void startDownload(Context context, String url) {
        startDownload(context, url, 0);
    }

    public static void stopDownload(Context context, String url) {
        Intent intent = new Intent(context, DownloadServer.class);
        intent.setAction(ACTION_STOP);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    public static void removeDownload(Context context, String url) {
        Intent intent = new Intent(context, DownloadServer.class);
        intent.setAction(ACTION_REMOVE);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            String url = intent.getStringExtra(EXTRA_URL);
            if (ACTION_START.equals(action)) {
                long fileSize = intent.getLongExtra("android.content.extra.SIZE", 0);
                handleStart(url, fileSize);
            } else if (ACTION_STOP.equals(action)) {
                handleStop(url);
            } else if (ACTION_REMOVE.equals(action)) {
                handleRemove(url);
            }
        }
        // With this return value Android may restart the service after killing it, and such a
        // restart can arrive with a null intent, which the check above skips.
        return START_STICKY_COMPATIBILITY;
    }

    void handleStart(String url, long fileSize) {
        DownloadTask downloadTask;
        if (!mTasks.containsKey(url)) {
            downloadTask = new DownloadTask(this, url, fileSize, DownloadTask.Status.Wait);
            mTasks.put(url, downloadTask);
        } else {
            downloadTask = mTasks.get(url);
            // Only Error, None and Pause go back to Wait; a task in any other status keeps it.
            if (downloadTask.getStatus() == DownloadTask.Status.Error || downloadTask.getStatus() == DownloadTask.Status.None || downloadTask.getStatus() == DownloadTask.Status.Pause) {
                downloadTask.setStatus(DownloadTask.Status.Wait);
            }
        }
        // A URL is submitted if no Future is held for it, or if its task went back to Wait after
        // its run ended without a stop or remove taking the Future out of mRequests.
        if (!mRequests.containsKey(url) || (mRequests.get(url).isDone() && downloadTask.getStatus() == DownloadTask.Status.Wait)) {
            // Examples: first start submits; start after stop submits again because stop removed
            // the Future; start after a run ended in Error resubmits once its status is reset to
            // Wait; a second start while still queued submits nothing.
            mRequests.put(url, mExecutor.submit(downloadTask));
        }
        // Runs on every start, including repeated starts that submit nothing.
        downloadTask.notifyChange();
    }

    void handleStop(String url) {
        if (mRequests.containsKey(url)) {
            final Future<String> f = mRequests.get(url);
            if (!f.isCancelled()) {
                // Interrupts a running task; a task still waiting in the queue will not run at
                // all.
                f.cancel(true);
            }
            mRequests.remove(url);

            // The task becomes Pause only when a Future was held; stopping a URL with no Future
            // changes nothing.
            if (mTasks.containsKey(url)) {
                DownloadTask t = mTasks.get(url);
                t.setStatus(DownloadTask.Status.Pause);
                t.notifyChange();
            }
        }
    }

    void handleRemove(String url) {
        if (mRequests.containsKey(url)) {
            final Future<String> f = mRequests.get(url);
            if (!f.isCancelled()) {
                f.cancel(true);
            }
            mRequests.remove(url);
        }
        // Drops the task as well, so a later start creates a new task in Wait with the size then
        // given.
        mTasks.remove(url);
    }

    void handleStopAll() {
        // Iterate over a copy, handleStop removes entries from mRequests
        for (String url : new ArrayList<>(mRequests.keySet())) {
            handleStop(url);
        }
    }

    public DownloadTask getDownloadTask(String url) {
        // Returns null for a URL that was never started or was removed.
        return mTasks.containsKey(url) ? mTasks.get(url) : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mReceiver = new WifiBroadcastReceiver();
        mPreferences = PreferencesUtil.getSharePreferences();
        mPreferences.registerOnSharedPreferenceChangeListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Only Wi-Fi radio on and off changes are received; losing a connection while the radio
        // stays on does not arrive here.
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPreferences.unregisterOnSharedPreferenceChangeListener(this);
        unregisterReceiver(mReceiver);
        // Interrupts the running task and discards any still queued.
        mExecutor.shutdownNow();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("key_download_only_wifi".equals(key)) {
            // The preference counts as on when it was never set.
            boolean downloadOnlyWifi = PreferencesUtil.getBooleanPreferences("key_download_only_wifi", true);
            // Example: switching the preference on while on mobile data pauses every held request;
            // switching it off restarts nothing.
            if (downloadOnlyWifi && !TestNet.isCurrentConnectionWifi(DownloadServer.this)) {
                handleStopAll();
            }
        }
    }

    class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getExtras().getInt(WifiManager.EXTRA_WIFI_STATE);
                // Only the fully disabled state stops downloads; disabling, enabling and enabled
                // are ignored.
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    boolean downloadOnlyWifi = PreferencesUtil.getBooleanPreferences("key_download_only_wifi", true);
                    if (downloadOnlyWifi) {
                        Toast.makeText(context, R.string.stop_download_for_4g, Toast.LENGTH_SHORT).show();
                        handleStopAll();
                    }
                }
            }
        }
    }

    public class LocalBinder extends Binder {
        /**
         * Returns this instance directly, so it only works for clients bound in the same process.
         */
        public DownloadServer getService() {
            return DownloadServer.this;
        }
    }
}

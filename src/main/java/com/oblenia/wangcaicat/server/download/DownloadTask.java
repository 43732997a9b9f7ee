/*
 * Runs one file download as a Callable and reports its state through local broadcasts. call()
 * first checks the Wi-Fi requirement and free space, then saves the URL's file into the cache
 * directory and relays progress from DownloadUtils. The fields mStatus, mProgress and mUri are
 * written by call() and by the progress listener, and notifyChange packs whatever they hold at
 * that moment into a Bundle. call() returns mUrl once downloadFile returns without throwing, and
 * an empty string after a pause or an error.
 */
package com.oblenia.wangcaicat.server.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.oblenia.wangcaicat.MainApplication;
import com.oblenia.wangcaicat.server.DownloadServer;
import com.oblenia.wangcaicat.util.DownloadUtils;
import com.oblenia.wangcaicat.util.StorageUtils;
import com.oblenia.wangcaicat.util.TestNet;

import java.io.File;
import java.util.concurrent.Callable;

public class DownloadTask implements Callable<String> {
    public static final String DOWNLOAD_URL = "download_url";
    public static final String DOWNLOAD_PROGRESS = "download_progress";
    public static final String DOWNLOAD_STATUS = "download_status";
    public static final String DOWNLOAD_URI = "download_uri";
    long mSize;
    String mUrl;
    Context mContext;
    int mProgress;
    Status mStatus;
    LocalBroadcastManager mLocalBroadcastManager;
    Uri mUri;

    public enum Status {
        /**
         * Each constant carries an int code, and fromInt maps those codes back to constants.
         */
        None(0), Finished(200), Error(232),
        Downloading(225),
        Pause(226),
        Wait(227);
        private static final int NONE = 0;
        int value;

        Status(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Any code outside the five listed maps to None, e.g. fromInt(999) returns None.
         */
        public static Status fromInt(int value) {
            switch (value) {
                case 200:
                    return Finished;
                case 232:
                    return Error;
                case 225:
                    return Downloading;
                case 226:
                    return Pause;
                case 227:
                    return Wait;
                default:
                    return None;
            }
        }

    }

    /**
     * A new task starts in Wait until call() changes its status.
     */
    public DownloadTask(Context mContext, String mUrl, long size) {
        this(mContext, mUrl, size, Status.Wait);
    }

    public DownloadTask(Context context, String url, long size, Status status) {
        mContext = context;
        mUrl = url;
        mSize = size;
        mStatus = status;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    @Override
    public String call() throws Exception {
        MainApplication.getAppContext();
        boolean isWifi = TestNet.isCurrentConnectionWifi(mContext);

        // needWifi() returns false here, so this branch is taken only when a subclass overrides
        // it.
        if (needWifi() && !isWifi) {   //需要连接wifi
            mStatus = Status.Pause;
            DownloadServer.stopDownload(mContext, mUrl);
            notifyChange();
            return "";

        } else if (!StorageUtils.hasAvaiableSpace(mSize)) { //存储空间不足
            mStatus = Status.Error;
            DownloadServer.stopDownload(mContext, mUrl);
            notifyChange();
            return "";
        }
        else {
            try {
                File file = StorageUtils.getCacheDirectory(mContext);
                File fileName = new File(new File(mUrl).getName());
                final File localFile = new File(file, fileName.getName());
                mStatus = Status.Downloading;
                // mUri is set before the first notifyChange so receivers get the file Uri with the
                // Downloading status; the early Pause and Error branches broadcast a null Uri.
                mUri = Uri.fromFile(localFile);
                notifyChange();
                Log.d("Download", localFile.getAbsolutePath());
                DownloadUtils.downloadFile(mContext, mUrl, localFile, new DownloadUtils.DownloadProgressListener() {
                    int preProgress = 0;

                    @Override
                    public void onProgress(String url, String filePath, int current) {
                        mProgress = current;
                        // At 100 the task broadcasts ACTION_DOWNLOAD_LIST, removes itself from
                        // DownloadServer and sends one last Finished update.
                        if (current >= 100) {
                            mStatus = Status.Finished;
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_DOWNLOAD_LIST"));
                            DownloadServer.removeDownload(mContext, url);
                            notifyChange();
                        } else if (current - preProgress >= 2) {   //2%变化时通知
                            preProgress = current;
                            notifyChange();
                        }
                    }
                });
                return mUrl;
            } catch (Exception e) {
                mStatus = Status.Error;
                DownloadServer.stopDownload(mContext, mUrl);
                notifyChange();
                return "";
            }
        }
    }

    public boolean needWifi() {
        return false;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status value) {
        mStatus = value;
    }

    //    发送广播更新下载进度
    public void notifyChange() {
        // Receivers read these extras by the public key constants, and the status travels as a
        // Serializable enum.
        Bundle data = new Bundle();
        data.putInt(DOWNLOAD_PROGRESS, mProgress);
        data.putString(DOWNLOAD_URL, mUrl);
        data.putSerializable(DOWNLOAD_STATUS, mStatus);
        data.putParcelable(DOWNLOAD_URI, mUri);
        Intent intent = new Intent(DownloadServer.BROADCAST_ACTION).putExtra(DownloadServer.BROADCAST_DATA, data);
        mLocalBroadcastManager.sendBroadcast(intent);
    }
}

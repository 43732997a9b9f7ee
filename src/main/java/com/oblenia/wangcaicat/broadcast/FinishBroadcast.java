/*
 * Finishes the Activity whose context receives the broadcast action that AppModule sends, and
 * ignores every other action.
 */
package com.oblenia.wangcaicat.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 描述:完全退出的广播
 */


public class FinishBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //完全退出时的相关代码
        if ("rongguo_main_BROAD_ACTION".equals(intent.getAction())) {
            ((Activity) context).finish();
        }
    }
}

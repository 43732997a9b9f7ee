package com.oblenia.wangcaicat.event;

import android.app.Activity;
import android.view.View;

/* 体验金应用记录 */

final class GetTiyanjinLogInfo$2 implements android.view.View.OnClickListener {
    final Activity curActivity;

    GetTiyanjinLogInfo$2(Activity curActivity) {
        this.curActivity = curActivity;
    }

    @Override
    public void onClick(View view) {
        // 8 is View.GONE and 0 is View.VISIBLE. This hides the no-data view, shows loading, and
        // re-requests the current type through its per-type arrays.
        GetTiyanjinLogInfo.noData.setVisibility(8);
        GetTiyanjinLogInfo.imageLoadingView.setVisibility(0);
        new GetTiyanjinLogInfo(this.curActivity, GetTiyanjinLogInfo.currentMinListId[GetTiyanjinLogInfo.type], GetTiyanjinLogInfo.page[GetTiyanjinLogInfo.type], GetTiyanjinLogInfo.type, GetTiyanjinLogInfo.contentLayout[GetTiyanjinLogInfo.type], GetTiyanjinLogInfo.isNeedLogin);
    }
}

/*
 * Links a BaseAdapter to TagCloudLayout: on any data change it rebuilds every tag view, and
 * invalidation only runs the default handling.
 */
package com.zenveno.tagcloud.library;

import android.database.DataSetObserver;

/**
 * Listener for adapter changes
 */
class AdapterChangeObserver extends DataSetObserver {

    final TagCloudLayout cloud;

    AdapterChangeObserver(TagCloudLayout cloud) {
        this.cloud = cloud;
    }

    @Override
public void onChanged() {
        cloud.refreshViews();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
    }
}

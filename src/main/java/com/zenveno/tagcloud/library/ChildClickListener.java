/*
 * Click handler for one tag view: it keeps that tag's position and passes it to the layout's
 * listener on click, if one is set.
 */
package com.zenveno.tagcloud.library;

import android.view.View;

class ChildClickListener implements View.OnClickListener {

    final TagCloudLayout layout;
    final int index;


    ChildClickListener(TagCloudLayout layout, int index){
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (layout.itemClickListener != null) {
            layout.itemClickListener.itemClick(index);
        }
    }


}

/*
 * Callback that receives the adapter position of a tapped tag view.
 */
package com.zenveno.tagcloud.library;

public interface OnTagClickListener {
    void itemClick(int position);
}

/*
 * Keeps the tag's TextView so getView skips findViewById for a view it is handed back.
 */
package com.zenveno.tagcloud.library;

import android.widget.TextView;

class TagViewHolder {
    TextView textView;
}

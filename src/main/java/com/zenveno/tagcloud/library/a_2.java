package com.zenveno.tagcloud.library;

import android.content.Context;

import java.util.List;

/**
 * The name BankNames uses for TextTagAdapter.
 */
public class a_2 extends TextTagAdapter {

    public a_2(Context context, List<String> items) {
        super(context, items);
    }
}

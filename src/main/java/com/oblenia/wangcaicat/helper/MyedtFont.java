/*
 * An EditText subclass that only forwards the three standard constructors and adds no behaviour of
 * its own.
 */
package com.oblenia.wangcaicat.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyedtFont extends EditText {

	public MyedtFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyedtFont(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyedtFont(Context context) {
		super(context);		
	}
}

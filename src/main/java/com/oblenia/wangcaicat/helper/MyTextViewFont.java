/*
 * A TextView subclass that only forwards the three standard constructors; the two-argument one is
 * the constructor that layout inflation calls.
 */
package com.oblenia.wangcaicat.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextViewFont extends TextView {

	public MyTextViewFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTextViewFont(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextViewFont(Context context) {
		super(context);		
	}
}

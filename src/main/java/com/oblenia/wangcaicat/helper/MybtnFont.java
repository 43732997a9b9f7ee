/*
 * A Button subclass that only forwards the three standard constructors and adds no behaviour of
 * its own.
 */
package com.oblenia.wangcaicat.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MybtnFont extends Button {

	public MybtnFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MybtnFont(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MybtnFont(Context context) {
		super(context);		
	}
}

/*
 * A popup supplies its offsets, style, trigger view, content view and size, and receives its view
 * and MyPopupWindow through showed.
 */
package com.oblenia.wangcaicat.helper;

import android.view.View;

import com.oblenia.wangcaicat.activity.MyPopupWindow;

public interface MyPopupContext {
	public int getXoff();
	public int getYoff();
	public int getStyle();
	public View getBntTrigger();
	public View setContextView();
	public void showed(View v ,MyPopupWindow myPopupWindow);
	public int getWidth();
	public int getHeight();
}

package com.oblenia.wangcaicat.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.oblenia.wangcaicat.helper.MyPopupContext;

/**
 * Popup driven by a MyPopupContext. Style 0 drops down from getBntTrigger() shifted by
 * getXoff()/getYoff(); style 1 is a panel at the bottom of the trigger's window. Width is in px
 * or MATCH_PARENT; a height of 0 means wrap. Touching outside closes it.
 */
public class MyPopupWindow extends PopupWindow {

	public MyPopupWindow(Context context) {
		super(context);
	}

	public MyPopupWindow showPopupWindow(Activity activity, MyPopupContext popupContext) {
		View contentView = popupContext.setContextView();
		// 同一个菜单布局会被多次使用，先从旧的父布局中移除
		if (contentView.getParent() instanceof ViewGroup) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		setContentView(contentView);
		setWidth(popupContext.getWidth());
		int height = popupContext.getHeight();
		setHeight(height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		View trigger = popupContext.getBntTrigger();
		if (popupContext.getStyle() == 1) {
			showAtLocation(trigger, Gravity.BOTTOM, popupContext.getXoff(), popupContext.getYoff());
		} else {
			showAsDropDown(trigger, popupContext.getXoff(), popupContext.getYoff());
		}
		popupContext.showed(contentView, this);
		return this;
	}
}

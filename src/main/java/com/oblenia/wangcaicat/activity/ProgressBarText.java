package com.oblenia.wangcaicat.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar with a text in its middle. The text is the replace value followed by
 * "%" when one is set, otherwise the custom title (a status such as "not started"), otherwise
 * the real progress in percent.
 */
public class ProgressBarText extends ProgressBar {

	private String customTitle = "";
	private String replaceValue = "";
	private Paint textPaint;

	public ProgressBarText(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
		textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setCustomTitle(String title) {
		customTitle = title == null ? "" : title;
		invalidate();
	}

	public void setReplaceValue(String value) {
		replaceValue = value == null ? "" : value;
		invalidate();
	}

	private String getShowText() {
		if (replaceValue.length() > 0) {
			return replaceValue + "%";
		}
		if (customTitle.length() > 0) {
			return customTitle;
		}
		return getProgress() + "%";
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = getShowText();
		Rect bounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		float x = (getWidth() - bounds.width()) / 2f;
		float y = getHeight() / 2f - bounds.centerY();
		canvas.drawText(text, x, y, textPaint);
	}
}

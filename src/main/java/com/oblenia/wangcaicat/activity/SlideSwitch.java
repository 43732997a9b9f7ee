/*
 * Draws a rounded track with a white knob and turns touch input into checked-state changes.
 * onTouchEvent separates taps from slides by the touch slop; taps go through performClick and
 * slides go straight to changeChecked. Both paths reach the listener only through changeChecked,
 * which drops changes that leave the state as it was. canUpdateState gates both paths, while
 * setChecked and setStateColor only repaint.
 */
package com.oblenia.wangcaicat.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.helper.DensityUtil;

/**
 * On/off switch. A tap flips it, a slide sets it by the side the finger is released on; either
 * only while isCanUpdateState(true) is in force, and each change by the user reports
 * OnChanged(this, checked). setChecked changes the position without a report. setStateColor
 * ("on" or "off") picks the track colour independently of the position.
 */
public class SlideSwitch extends View {

	public interface OnChangedListener {
		void OnChanged(SlideSwitch slideSwitch, boolean checkState);
	}

	/**
	 * Used when the parent leaves the size open; resolveSize keeps the size within an exact or
	 * at-most spec.
	 */
	private static final int DEFAULT_WIDTH_DP = 52;
	private static final int DEFAULT_HEIGHT_DP = 30;

	private boolean isChecked = false;
	private boolean canUpdateState = true;
	/**
	 * Only the exact string "on" selects the orange track; any other value, null included, gives
	 * the other colour.
	 */
	private String stateColor = "off";
	private OnChangedListener changedListener;

	private Paint paint;
	private RectF rect = new RectF();
	private int touchSlop;
	private float downX;
	/**
	 * Set once the finger has moved horizontally more than touchSlop since the down; on release it
	 * decides between a slide and a tap.
	 */
	private boolean isMoved;

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
		invalidate();
	}

	public void setStateColor(String state) {
		stateColor = state;
		invalidate();
	}

	public void isCanUpdateState(boolean canUpdate) {
		canUpdateState = canUpdate;
	}

	public void setOnChangedListener(OnChangedListener listener) {
		changedListener = listener;
	}

	private void changeChecked(boolean checked) {
		// Returning early keeps the listener from hearing a change when a slide ends on the side
		// the switch was already on.
		if (checked == isChecked) {
			return;
		}
		isChecked = checked;
		invalidate();
		if (changedListener != null) {
			changedListener.OnChanged(this, checked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				resolveSize(DensityUtil.dip2px(getContext(), DEFAULT_WIDTH_DP), widthMeasureSpec),
				resolveSize(DensityUtil.dip2px(getContext(), DEFAULT_HEIGHT_DP), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// Half the height is both the track's corner radius and the knob's centre line, so at
		// either side the knob sits in the rounded end.
		float radius = h / 2f;
		int trackColor = "on".equals(stateColor)
				? getResources().getColor(R.color.community_customer_orange)
				: getResources().getColor(R.color.abandonColor);
		paint.setColor(trackColor);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, radius, radius, paint);

		// 滑块：开在右，关在左
		float border = h / 15f;
		float cx = isChecked ? w - radius : radius;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, radius, radius - border, paint);
	}

	@Override
	public boolean performClick() {
		// Any click listener runs first; the state flips afterwards, and only while updates are
		// allowed.
		boolean handled = super.performClick();
		if (canUpdateState) {
			changeChecked(!isChecked);
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!canUpdateState) {
			// Not consuming the down while locked means no later events of that gesture arrive
			// here.
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			isMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > touchSlop) {
				isMoved = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isMoved) {
				// The release point decides: past the middle checks the switch, at or before it
				// unchecks it, wherever the slide began.
				changeChecked(event.getX() > getWidth() / 2f);
			} else {
				performClick();
			}
			break;
		}
		return true;
	}
}

package com.oblenia.wangcaicat.activity.Shoushimima;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.PostEvent;
import com.oblenia.wangcaicat.helper.UserHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手势密码：3x3的点阵。
 * The nodes are numbered 1 to 9, row by row from the top left. With S = min(width, height) each
 * node is S/4 wide and the gap between nodes (and before the first and after the last one) is
 * S/16 = getMarginBetweenLockView(); the grid is centred horizontally and starts one gap below
 * the top. A node is hit inside its circle.
 * Each node touched reports onBlockSelected(id); on finger-up the drawn ids go to up(ids), and
 * only when that returns true the pattern is checked and onGestureEvent(matched) reported. The
 * check compares with the answer (setAnswer), or, once a key is set (setAnswerForKey with a
 * non-empty key), compares PostEvent.getMD5(password + "_" + ",id1,id2,...") of the logged-in
 * user with the key and keeps the drawn ids as the answer. After setUnMatchExceedBoundary
 * (5 by default) failed checks each further failure also reports onUnmatchedExceedBoundary().
 */
public class GestureLockViewGroup extends RelativeLayout {

	public interface OnGestureLockViewListener {
		void onBlockSelected(int cId);

		void onGestureEvent(boolean matched);

		void onUnmatchedExceedBoundary();

		Boolean up(List<Integer> ids);

		void onInit();
	}

	private static final int COUNT = 3;

	private OnGestureLockViewListener mListener;
	private int[] mAnswer = {};
	private String mAnswerKey = "";
	private List<Integer> mChoose = new ArrayList<Integer>();
	private int mTryTimes = 5;

	private int mLockViewWidth;
	private int mMarginBetweenLockView;
	private int mOffsetLeft;
	private boolean mInited = false;

	private boolean mTouching = false;
	private float mTmpX;
	private float mTmpY;
	private Paint mPaint;

	public GestureLockViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
		mListener = listener;
		if (!mInited && mListener != null && getWidth() > 0) {
			mInited = true;
			mListener.onInit();
		}
	}

	public int[] getAnswer() {
		return mAnswer;
	}

	public void setAnswer(int[] answer) {
		mAnswer = answer;
	}

	public void setAnswerForKey(String key) {
		mAnswerKey = key;
	}

	/**
	 * 清除已绘制的路径
	 */
	public void reset() {
		mChoose.clear();
		mTouching = false;
		invalidate();
	}

	public void setUnMatchExceedBoundary(int boundary) {
		mTryTimes = boundary;
	}

	public int getMarginBetweenLockView() {
		return mMarginBetweenLockView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int side = width;
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height < width) {
			side = height;
		}
		mLockViewWidth = side / 4;
		mMarginBetweenLockView = side / 16;
		mOffsetLeft = (width - side) / 2;
		setMeasuredDimension(width, side);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!mInited && mListener != null) {
			mInited = true;
			mListener.onInit();
		}
	}

	private float getCenterX(int index) {
		return mOffsetLeft + mMarginBetweenLockView + (index % COUNT)
				* (mLockViewWidth + mMarginBetweenLockView) + mLockViewWidth / 2f;
	}

	private float getCenterY(int index) {
		return mMarginBetweenLockView + (index / COUNT)
				* (mLockViewWidth + mMarginBetweenLockView) + mLockViewWidth / 2f;
	}

	/**
	 * @return the id (1-9) of the node under the point, or 0
	 */
	private int getIdAt(float x, float y) {
		float radius = mLockViewWidth / 2f;
		for (int i = 0; i < COUNT * COUNT; i++) {
			float dx = x - getCenterX(i);
			float dy = y - getCenterY(i);
			if (dx * dx + dy * dy <= radius * radius) {
				return i + 1;
			}
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 开始新的绘制
			mChoose.clear();
			mTouching = true;
			selectAt(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			selectAt(x, y);
			break;
		case MotionEvent.ACTION_UP:
			mTouching = false;
			if (mListener != null) {
				List<Integer> ids = new ArrayList<Integer>(mChoose);
				Boolean isCheck = mListener.up(ids);
				if (isCheck != null && isCheck) {
					checkAnswer(ids);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			break;
		}
		invalidate();
		return true;
	}

	private void selectAt(float x, float y) {
		mTmpX = x;
		mTmpY = y;
		int id = getIdAt(x, y);
		if (id > 0 && !mChoose.contains(id)) {
			mChoose.add(id);
			if (mListener != null) {
				mListener.onBlockSelected(id);
			}
		}
	}

	private void checkAnswer(List<Integer> ids) {
		int[] drawn = new int[ids.size()];
		for (int i = 0; i < drawn.length; i++) {
			drawn[i] = ids.get(i);
		}
		boolean matched;
		if (mAnswerKey != null && mAnswerKey.length() > 0) {
			// 与保存的MD5密钥比较
			mAnswer = drawn;
			String answerStr = "";
			for (int k = 0; k < drawn.length; k++) {
				answerStr += ("," + drawn[k]);
			}
			Context context = getContext();
			User user = UserHelper.getLoginUserInfo(context instanceof Activity ? (Activity) context : null);
			matched = PostEvent.getMD5(user.getPassword() + "_" + answerStr).equals(mAnswerKey);
		} else {
			matched = Arrays.equals(mAnswer, drawn);
		}
		if (!matched) {
			mTryTimes--;
		}
		mListener.onGestureEvent(matched);
		if (!matched && mTryTimes <= 0) {
			mListener.onUnmatchedExceedBoundary();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = mLockViewWidth / 2f;
		mPaint.setStrokeWidth(2);
		for (int i = 0; i < COUNT * COUNT; i++) {
			boolean selected = mChoose.contains(i + 1);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(selected ? Color.rgb(0x2A, 0x8B, 0xF2) : Color.rgb(0xCC, 0xCC, 0xCC));
			canvas.drawCircle(getCenterX(i), getCenterY(i), radius - 2, mPaint);
			if (selected) {
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(getCenterX(i), getCenterY(i), radius / 3, mPaint);
			}
		}
		// 连线
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mLockViewWidth / 12f);
		mPaint.setColor(Color.rgb(0x2A, 0x8B, 0xF2));
		for (int k = 1; k < mChoose.size(); k++) {
			int from = mChoose.get(k - 1) - 1;
			int to = mChoose.get(k) - 1;
			canvas.drawLine(getCenterX(from), getCenterY(from), getCenterX(to), getCenterY(to), mPaint);
		}
		if (mTouching && mChoose.size() > 0) {
			int last = mChoose.get(mChoose.size() - 1) - 1;
			canvas.drawLine(getCenterX(last), getCenterY(last), mTmpX, mTmpY, mPaint);
		}
	}
}

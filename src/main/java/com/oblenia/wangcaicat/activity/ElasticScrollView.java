/*
 * Builds a vertical layout of a zero-height header above a ScrollView that wraps a content column,
 * and turns a downward drag at the content's top into header growth. onInterceptTouchEvent decides
 * when to take the gesture away from the ScrollView. onTouchEvent resizes the header and moves the
 * state through PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. setState and setHeaderHeight
 * apply each state's text, spinner and height. The state field is shared by both touch paths and
 * by the caller through isRefreshNow and onRefreshComplete.
 */
package com.oblenia.wangcaicat.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.helper.DensityUtil;

/**
 * Pull-to-refresh scroller. Content goes in with addChild. Pulling down while the content is at
 * its top opens the refresh header; the header follows the finger at half speed, and releasing
 * once it is fully open (60dp, so a drag of more than 120dp) starts a refresh: the header stays
 * open with its spinner and onRefresh() runs. isRefreshNow() holds until onRefreshComplete()
 * closes the header. onScroll(scrollY) reports the content's scroll position.
 */
public class ElasticScrollView extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();

		void onScroll(int scrollY);
	}

	// 下拉距离与头部展开高度之比
	private static final int RATIO = 2;
	/**
	 * Converted to px once in init as headerHeight; that is both the open height and the offset at
	 * which the release is armed.
	 */
	private static final int HEADER_HEIGHT_DP = 60;

	/**
	 * DONE is the resting state, and onRefreshComplete restores it.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private LinearLayout headerView;
	private TextView headerText;
	private ProgressBar headerProgress;
	private ScrollView scrollView;
	private LinearLayout contentView;
	private OnRefreshListener refreshListener;

	private int headerHeight;
	private int touchSlop;
	private int state = DONE;
	/**
	 * True once this view owns the current gesture, set either by the intercept or by a downward
	 * first move in onTouchEvent; each down and each release clear it.
	 */
	private boolean isPulling = false;
	private float startX;
	private float startY;

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = DensityUtil.dip2px(context, HEADER_HEIGHT_DP);

		headerView = new LinearLayout(context);
		headerView.setOrientation(HORIZONTAL);
		headerView.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		headerView.addView(headerProgress);
		headerText = new TextView(context);
		headerText.setText(context.getString(R.string.elastic_scroll_pull));
		headerText.setPadding(headerHeight / 6, 0, 0, 0);
		headerView.addView(headerText);
		// Starts at height 0, so the header stays hidden until setHeaderHeight changes its layout
		// params.
		addView(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

		// Every scroll change of the content is forwarded to onScroll, not only those near a pull.
		scrollView = new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (refreshListener != null) {
					refreshListener.onScroll(t);
				}
			}
		};
		// Stretches short content to the viewport's height.
		scrollView.setFillViewport(true);
		contentView = new LinearLayout(context);
		contentView.setOrientation(VERTICAL);
		scrollView.addView(contentView, new ScrollView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void addChild(View child) {
		contentView.addView(child);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public boolean isRefreshNow() {
		return state == REFRESHING;
	}

	/**
	 * This is the only way out of REFRESHING; both touch paths ignore moves in that state, so the
	 * header stays open until this is called.
	 */
	public void onRefreshComplete() {
		setState(DONE);
		setHeaderHeight(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			isPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - startY;
			float dx = ev.getX() - startX;
			// 内容在顶部时向下拖动：由本控件接管
			if (state != REFRESHING && dy > touchSlop && dy > Math.abs(dx)
					&& scrollView.getScrollY() == 0) {
				// Restarting the origin here makes the first pulled offset zero instead of
				// including the slop already moved.
				startY = ev.getY();
				isPulling = true;
				// Returning true takes the gesture from the ScrollView; later moves reach
				// onTouchEvent with isPulling already set.
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			isPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == REFRESHING) {
				break;
			}
			float dy = ev.getY() - startY;
			// Events come here directly when no child takes the gesture; the pull then begins at
			// the first downward move with the content at its top, without the slop check.
			if (!isPulling) {
				if (dy > 0 && scrollView.getScrollY() == 0) {
					isPulling = true;
				} else {
					break;
				}
			}
			// For example, with a 60dp header at density 2 (120px), a 250px drag gives offset 125,
			// which is at least 120, so the header reads release; a 200px drag gives 100 and stays
			// in pull.
			int offset = (int) (dy / RATIO);
			// Dragging back above the start point clamps the offset to 0 instead of giving a
			// negative height.
			if (offset < 0) {
				offset = 0;
			}
			setHeaderHeight(offset);
			setState(offset >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isPulling) {
				isPulling = false;
				// A cancel never starts a refresh, even when armed; it closes the header like a
				// short pull.
				if (state == RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					setState(REFRESHING);
					setHeaderHeight(headerHeight);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else {
					setState(DONE);
					setHeaderHeight(0);
				}
			}
			break;
		}
		// Always consuming keeps the down, so the moves and the up that follow are delivered here.
		return true;
	}

	private void setHeaderHeight(int height) {
		// The header was added with LinearLayout params in init, so this cast holds.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}

	private void setState(int newState) {
		state = newState;
		switch (newState) {
		case RELEASE_TO_REFRESH:
			headerProgress.setVisibility(View.GONE);
			headerText.setText(getContext().getString(R.string.elastic_scroll_release));
			break;
		case REFRESHING:
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText(getContext().getString(R.string.elastic_scroll_refreshing));
			break;
		default:
			headerProgress.setVisibility(View.GONE);
			headerText.setText(getContext().getString(R.string.elastic_scroll_pull));
			break;
		}
	}
}

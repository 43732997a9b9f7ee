/*
 * Shows an account screen whose two header figures come from CacheKeysHelper values, and whose log
 * is filtered by a state picked from a header popup menu. setRootView sets the layout, binds the
 * views, builds four menu items into accountMenus, wires the header's right button to show them in
 * a MyPopupWindow, and sets the title from the saved state. Picking an item saves that state to
 * MyKey.tiyanjin_log_state, resets "tiyanjin_product_seleed" to 0 and starts GetTiyanjinLogInfo.
 * onStart makes the same reset and request, or sends a logged-out user to the login page. Because
 * the state is saved, the title matches the last choice when the screen is created again.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.MyPopupWindow;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetTiyanjinLogInfo;
import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.DensityUtil;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyHeaderBackHelp;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyPopupContext;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

public class ExperienceAmountActivity extends MyKJActivity {

	TextView tvYesterdayEarnings;

	private TextView tvYesterdayEarningsText;
	private View accountLineae;
	LinearLayout accountMenus;
	/**
	 * This stays null until the right button is first tapped; the menu items can only be tapped
	 * inside the popup it creates.
	 */
	MyPopupWindow popupWindow;
	private TextView tvYesterdayEarningsLeijiText;

	TextView tvTotalEarnings;
	private TextView tvTotalEarningsCurrency;
	/**
	 * setRootView assigns this before any addRightLogBnt call, and addRightLogBnt needs it to
	 * inflate items.
	 */
	private LayoutInflater mInflater;

	@SuppressLint("InflateParams")
	private View addRightLogBnt(int textResId, Boolean line, final int state) {
		// Each item is added to accountMenus as soon as it is built, so the order of the calls
		// sets the menu order.
		View view = mInflater.inflate(R.layout.my_header_right_menu, null);
		TextView header_text = (TextView) view.findViewById(R.id.header_text);
		final String text = this.getResources().getString(textResId);
		header_text.setText(text);
		accountMenus.addView(view);
		// Every call here passes true, so each item keeps its divider.
		if (!line) {
			view.findViewById(R.id.line_horiz).setVisibility(View.GONE);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TextView) findViewById(R.id.tv_head_title)).setText(text);
				// If dismiss throws, the stack trace is printed and the rest of the click still
				// runs.
				try {
					popupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					tvYesterdayEarnings.setText(MyPage.numToString(CacheKeysHelper.getValue("tiyanjin_cache_key_amount"), 2));
				} catch (Exception e) {
				}
				try {
					tvTotalEarnings.setText(MyPage.numToString(CacheKeysHelper.getValue("tiyanjin_cache_key_yst"), 4));
				} catch (Exception e) {
				}
				// The state is saved as a string; setRootView reads it back with MyString.toInt.
				CacheKeysHelper.save(MyKey.tiyanjin_log_state, Integer.toString(state));
				CacheKeysHelper.save("tiyanjin_product_seleed", 0);
				// This is the same request onStart makes, made after the new state and the product
				// reset are saved.
				new GetTiyanjinLogInfo(ExperienceAmountActivity.this, 0, MyKey.tiyanjinPageNums, 0, null, true);
			}
		});
		return view;
	}

	/**
	 * Only 1, 0 and 2 have their own strings; any other value, including the 3 used for the first
	 * menu item and as the default, gives R.string.All.
	 */
	public static int getChildProductText(int state) {
		if (state == 1) {
			return R.string.ZhiyaoYue;
		} else if (state == 0) {
			return R.string.TiJinJin;
		} else if (state == 2) {
			return R.string.TiJinJinZhuanChuZhong;
		}
		return R.string.All;
	}

	@SuppressLint("NewApi")
	private void initView() {
		accountLineae = (View) this.findViewById(R.id.account_line_horiz);

		tvYesterdayEarnings = (TextView) this.findViewById(R.id.tv_yesterday_earnings);
		tvYesterdayEarningsText = (TextView) this.findViewById(R.id.tv_yesterday_earnings_text);
		tvYesterdayEarningsLeijiText = (TextView) this.findViewById(R.id.tv_yesterday_earnings_leiji_text);
		tvTotalEarnings = (TextView) this.findViewById(R.id.tv_total_earnings);
		tvTotalEarningsCurrency = (TextView) this.findViewById(R.id.tv_total_earnings_currency);

		// 设置值
		try {
			// A missing value or one that cannot be formatted throws here and is swallowed, so the
			// field keeps its layout text.
			tvYesterdayEarnings.setText(MyPage.numToString(CacheKeysHelper.getValue("tiyanjin_cache_key_amount"), 2));
		} catch (Exception e) {
		}
		try {
			tvTotalEarnings.setText(MyPage.numToString(CacheKeysHelper.getValue("tiyanjin_cache_key_yst"), 4));
		} catch (Exception e) {
		}

		accountLineae.setBackgroundResource(R.drawable.invest_line_horiz);
		tvYesterdayEarnings.setTextColor(this.getResources().getColor(R.color.font_color));
		tvYesterdayEarningsText.setTextColor(this.getResources().getColor(R.color.font_color_7));
		tvYesterdayEarningsText.setText(this.getResources().getString(R.string.KeYongTiYanJIn));
		tvYesterdayEarningsLeijiText.setTextColor(this.getResources().getColor(R.color.font_color_7));
		tvYesterdayEarningsLeijiText.setText(this.getResources().getString(R.string.YiShiYongTiYanJIn));
		tvTotalEarnings.setTextColor(this.getResources().getColor(R.color.font_color_7));
		tvTotalEarningsCurrency.setTextColor(this.getResources().getColor(R.color.font_color_7));

		ImageView img_bg = (ImageView) findViewById(R.id.img_bg);
		// The cast works only if img_bg's background is an AnimationDrawable; any other drawable
		// throws ClassCastException.
		AnimationDrawable anim = (AnimationDrawable) img_bg.getBackground();
		anim.start();
	}

	@Override
	public void onStart() {
		super.onStart();
		// 登录信息
		User user = UserHelper.getLoginUserInfo(this);
		// With no logged-in user, no request is made.
		if (null == user) {
			MyPage.goLogin(this, false);
		} else {
			// The selection is reset to 0 before every fetch, so each return to the screen reloads
			// from that starting selection.
			CacheKeysHelper.save("tiyanjin_product_seleed", 0);
			new GetTiyanjinLogInfo(ExperienceAmountActivity.this, 0, MyKey.tiyanjinPageNums, 0, null, true);
		}
	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);
	}

	@Override
	public void setRootView() {

		super.setRootView();
		this.setContentView(R.layout.experience_amount_layout);

		initView();
		mInflater = LayoutInflater.from(this);

		// The container is inflated once with no parent, and every popup shows this same view.
		accountMenus = (LinearLayout) mInflater.inflate(R.layout.my_header_right_menu_container, null);
		addRightLogBnt(getChildProductText(3), true, 3);
		addRightLogBnt(getChildProductText(1), true, 1);
		addRightLogBnt(getChildProductText(0), true, 0);
		addRightLogBnt(getChildProductText(2), true, 2);

		MyPage.setHeaderEvent(this, this.getResources().getString(R.string.MyTiyanjin), this.getResources()
				.getString(R.string.All), new MyHeaderBackHelp() {

			@Override
			public void rightClick(final Activity activity) {
				// 弹窗
				popupWindow = new MyPopupWindow(ExperienceAmountActivity.this.getApplicationContext())
						.showPopupWindow(activity, new MyPopupContext() {
							@Override
							public View setContextView() {
								return accountMenus;
							}

							@Override
							public int getYoff() {
								// These offsets and the 90dp width are converted to pixels for the
								// current display; height and style are passed as 0.
								return 0 - DensityUtil.dip2px(ExperienceAmountActivity.this, 3);
							}

							@Override
							public int getXoff() {
								return 0 - DensityUtil.dip2px(ExperienceAmountActivity.this, 29);
							}

							@Override
							public int getWidth() {
								return DensityUtil.dip2px(ExperienceAmountActivity.this, 90);
							}

							@Override
							public View getBntTrigger() {
								return activity.findViewById(R.id.img_right);
							}

							@Override
							public int getStyle() {
								return 0;
							}

							@Override
							public int getHeight() {
								return 0;
							}

							@Override
							public void showed(View view, MyPopupWindow myPopupWindow) {

							}

						});

			}

			@Override
			public Boolean isShowRightImage(ImageView img_right) {
				return true;
			}
		});

		ImmersedBar.finished(ExperienceAmountActivity.this);

		// The default of 3 shows R.string.All when no state is saved or the saved value cannot be
		// converted.
		int state = 3;
		try {
			state = MyString.toInt(CacheKeysHelper.getValue(MyKey.tiyanjin_log_state));
		} catch (Exception e) {
		}
		((TextView) findViewById(R.id.tv_head_title)).setText(this.getResources().getString(getChildProductText(state)));
	}

}

/*
 * Lists vouchers filtered by a state chosen from a header popup menu, and carries a purchase
 * selection so the user can be sent back to the purchase page. setRootView builds the layout,
 * reads the selection extras into fields, fills the popup menu with four filter entries and labels
 * the filter from the cached state. Picking an entry caches the chosen state and restarts loading
 * through GetTiyanjinLogInfo; onStart does the same load once a logged-in user is found, or sends
 * the user to log in. Leaving the page by back (header or system) returns to HuoqibaoActivity with
 * the same extras when selectedM is above 0, and otherwise just closes.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.MyPopupWindow;
import com.oblenia.wangcaicat.bean.MyKey;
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

public class DaijinquanActivity extends MyKJActivity {
	LinearLayout accountMenus;
	MyPopupWindow popupWindow;
	private LayoutInflater mInflater;
	private TextView mState;

	// 理财详情参数
	int selectedM = 0;
	private Float selectedShouyi;
	private Float selectedShouyiAmount;
	private int selectedMKind = 0;
	private int selectedMKindId = 0;
	private String selectedMKindText = "";
	private Double selectedMAmount = 0.0;

	@SuppressLint("InflateParams")
	private View addRightLogBnt(int textResId, Boolean bottomLine,
			final int productId) {
		// Each call appends one entry to accountMenus; the same accountMenus view is what the
		// header popup shows.
		View view = mInflater.inflate(R.layout.layout_header_menu, null);
		TextView titleText = (TextView) view.findViewById(R.id.header_menu_txt);
		final String text = getResources().getString(textResId);
		titleText.setText(text);
		accountMenus.addView(view);
		// set line
		if (!bottomLine)
			view.findViewById(R.id.header_menu_line).setVisibility(View.GONE);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView state = (TextView) findViewById(R.id.top_right);
				state.setText(text);
				try {
					// Guarded because popupWindow may be null if no popup has been shown yet.
					popupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The chosen id is stored as text so setRootView can restore the filter label on
				// the next open; the object below is created and discarded, kept only for its
				// constructor's effect.
				CacheKeysHelper.save(MyKey.daijinquan_log_state, Integer.toString(productId));
				CacheKeysHelper.save("tiyanjin_product_seleed", 2);
				@SuppressWarnings("unused")
				GetTiyanjinLogInfo infoTiyan = new GetTiyanjinLogInfo(
				DaijinquanActivity.this, 0, MyKey.tiyanjinPageNums, 2,null,true);
			}
		});
		return view;
	}


	// 返回定存宝购买页
	final void goBackDingcunbaoBuyPage() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("openStyle", "dingcunbao_buy");
		bundle.putSerializable("seleceed_m", selectedM);// 所选产品id
		bundle.putSerializable("selected_shouyi", selectedShouyi);// 所选产品收益
		bundle.putSerializable("selected_shouyi_amount", selectedShouyiAmount);// 所选产品收益数字
		bundle.putSerializable("selected_m_amount", selectedMAmount); // 所选理财产品
		bundle.putSerializable("selected_m_kind", selectedMKind);// 所选理财产品
		bundle.putSerializable("selected_m_kind_id", selectedMKindId);// 所选理财产品
		bundle.putSerializable("selected_m_kind_text", selectedMKindText);// 所选理财产品

		Intent intent = new Intent();
		// The extras reuse the same keys setRootView reads, so the selection survives the round
		// trip; finishing afterwards takes this page off the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtras(bundle);
		intent.setClass(DaijinquanActivity.this, HuoqibaoActivity.class);
		DaijinquanActivity.this.startActivity(intent);
		DaijinquanActivity.this.finish();
	}

	/**
	 * 启动gif动画效果
	 */
	@SuppressLint("NewApi")
	private void initView() {
		ImageView imgView = (ImageView) this.findViewById(R.id.dijinquan_title_img);
		// The cast requires the image's background to be an AnimationDrawable; otherwise this
		// throws while setting up the page.
		AnimationDrawable animationDrawable = (AnimationDrawable) imgView.getBackground();
		animationDrawable.start();
		mState = (TextView) this.findViewById(R.id.date_txt);
	}

	/**
	 * Maps a filter id to its label resource; ids other than 0, 1 and 2 fall back to the default
	 * tab, e.g. 3 gives date_dingcunbao_tab.
	 */
	public int getChildProductText(int productId) {
		int productText = R.string.date_dingcunbao_tab;
		switch (productId) {
		case 0:// 全部
			productText = R.string.date_all_tab;
			break;
		case 1:// 已经使用
			productText = R.string.date_used_tab;
			break;
		case 2:// 过期作废
			productText = R.string.tiyanjin_outdate_tab;
			break;
		}
		return productText;
	}

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.layout_daijinquan);

		// 移除DJQ动画图片
		((LinearLayout) findViewById(R.id.daijinquan_banner_cont)).removeAllViews();

		// 初始化DJQ列表
		initView();
		mInflater = LayoutInflater.from(this);

		// 添加所选种类
		Bundle bundle = this.getIntent().getExtras();
		// Each extra is read in its own try, so a missing or unparsable one keeps only that
		// field's default; with no extras at all, every read fails and all defaults stay.
		try {
			selectedM = MyString.toInt(bundle.getSerializable("seleceed_m").toString());
		} catch (Exception e) {
		}
		try {
			selectedShouyi = MyString.toFloat(bundle.getSerializable("selected_shouyi").toString());
		} catch (Exception e) {
		}
		try {
			selectedShouyiAmount = MyString.toFloat(bundle.getSerializable("selected_shouyi_amount").toString());
		} catch (Exception e) {
		}
		
		try {
			selectedMKind = MyString.toInt(bundle.getSerializable("selected_m_kind").toString());
		} catch (Exception e) {
		}
		try {
			selectedMKindId = MyString.toInt(bundle.getSerializable("selected_m_kind_id").toString());
		} catch (Exception e) {
		}
		try {
			selectedMKindText = bundle.getSerializable("selected_m_kind_text").toString();
		} catch (Exception e) {
		}
		try {
			selectedMAmount = Double.parseDouble(bundle.getSerializable("selected_m_amount").toString());
		} catch (Exception e) {
		}

		// 初始化DJQ弹出的
		accountMenus = (LinearLayout) mInflater.inflate(R.layout.layout_header_menu_list, null);
		// Menu order is 3, 1, 0, 2, and 3 uses the default label because getChildProductText has
		// no case for it.
		addRightLogBnt(getChildProductText(3),true,3);
		addRightLogBnt(getChildProductText(1),true,1);
		addRightLogBnt(getChildProductText(0),true,0);
		addRightLogBnt(getChildProductText(2),true,2);

		// 设置页面titile
		MyPage.setHeaderEvent(
				this,
				getResources().getString(R.string.integralcenter_daijinquan_title),
				getResources().getString(R.string.date_dingcunbao_tab),
				new MyHeaderBackHelp() {
					public void backClick(Activity a) {

						if (selectedM > 0) {
							goBackDingcunbaoBuyPage();
						} else {
							a.finish();
						}
					}

					@Override
					public Boolean isShowRightImage(ImageView rightImage) {
						return true;
					}

					public void rightClick(final Activity activity) {
						// The returned window is kept so a menu tap can dismiss it; the popup is
						// 90dp wide and shifted 29dp left and 3dp up from the header icon.
						popupWindow = new MyPopupWindow(getApplicationContext()).showPopupWindow(activity,new MyPopupContext() {

									@Override
									public View setContextView() {
										return accountMenus;
									}

									@Override
									public int getStyle() {
										return 0;
									}

									@Override
									public View getBntTrigger() {
										return activity.findViewById(R.id.header_right_icon_bnt);
									}

									@Override
									public int getWidth() {
										return DensityUtil.dip2px(DaijinquanActivity.this, 90);
									}

									@Override
									public int getHeight() {
										return 0;
									}

									@Override
									public int getXoff() {
										return 0 - DensityUtil.dip2px(DaijinquanActivity.this, 29);
									}

									@Override
									public int getYoff() {
										return 0 - DensityUtil.dip2px(DaijinquanActivity.this, 3);
									}

									@Override
									public void showed(View view,
											final MyPopupWindow pw) {
									}
								});
					}
				});
		ImmersedBar.finished(this);

		// Defaults to 3 when no filter has been cached or the cached value fails to parse.
		int activeTab = 3;
		try {
			activeTab = MyString.toInt(CacheKeysHelper
					.getValue(MyKey.daijinquan_log_state));
		} catch (Exception e) {
		}
		((TextView) findViewById(R.id.top_right)).setText(getResources().getString(getChildProductText(activeTab)));

	}

	@Override
	public void onBackPressed() {
		// Same rule as the header back button, so both exits behave alike.
		if (selectedM > 0) {
			goBackDingcunbaoBuyPage();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Without a logged-in user nothing is loaded and the login page is opened instead.
		if (UserHelper.getLoginUserInfo(this) == null) {
			MyPage.goLogin(this, false);
		} else {
		    CacheKeysHelper.save("tiyanjin_product_seleed", 2);
			@SuppressWarnings("unused")
			GetTiyanjinLogInfo infoTiyan = new GetTiyanjinLogInfo(
			DaijinquanActivity.this, 0, MyKey.tiyanjinPageNums, 2,null,true);
		}
	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);
	}

}

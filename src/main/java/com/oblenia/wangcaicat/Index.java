package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.adapter.ViewPagerAdapter;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 首页 (tab 0). Shows the product summary of GetMyAccountPageInfo state 1 from the cache, the
 * scrolling ad images, whose click asks the server where to go, and the prompt above the bottom
 * navigation.
 */
public class Index extends MySubFragment {
	Activity currentAty;
	private View view;
	private LayoutInflater mInflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field: the home page looks its views up in its own tree, because the other
		// tabs share the activity.
		view = inflater.inflate(R.layout.index, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		currentAty = this.getActivity();
		// Type 1 only makes the status bar translucent: the status-bar spacers of the tab host
		// belong to the other tabs.
		ImmersedBar.finished(currentAty, 1);
		mInflater = LayoutInflater.from(currentAty);

		initBanner();

		// 活期宝购买, the same way as the products tab
		((Button) view.findViewById(R.id.index_huoqibao_buy)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyPage.goBuyHuoqibao(currentAty, 0, false);
			}
		});

		// Cached values first, so the page is never blank while the request runs.
		updatePageData();
		getProductSummary();
	}

	/**
	 * One page per cached ad image. Without cached images one default page is shown. Any page
	 * asks the server (state 16, index_image_click) for the address to open.
	 */
	@SuppressLint("InflateParams")
	private void initBanner() {
		List<View> views = new ArrayList<View>();
		CacheKeysHelper.setCurrentAty(currentAty);
		int count = MyString.toInt(CacheKeysHelper.getValue(MyKey.indexPageImageUrlCount));
		// Image i is kept under the key indexPageImageUrl + "_" + i, i from 0.
		for (int i = 0; i < count; i++) {
			String url = CacheKeysHelper.getValue(MyKey.indexPageImageUrl + "_" + i);
			if (url.equals(""))
				continue;
			ImageView img = new ImageView(currentAty);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			loadBannerImage(img, url, i);
			views.add(img);
		}
		if (views.size() == 0) {
			views.add(mInflater.inflate(R.layout.index_banner_default, null));
		}
		for (View page : views) {
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyPage.runServerTimeHelper(currentAty, new RunServerTimeHelper() {
						@Override
						public void ok(Activity currentActivity, String url) {
							MyPage.goLinks(currentActivity, url, false);
						}

						@Override
						public void errNet(Activity currentActivity) {
							CustomAlert.show(currentActivity,
									currentActivity.getResources().getString(R.string.networkAbnormal),
									currentActivity.getResources().getString(R.string.pleaseTryAgain));
						}
					});
				}
			});
		}
		ViewPager vp = (ViewPager) view.findViewById(R.id.index_banner);
		vp.setAdapter(new ViewPagerAdapter(views, currentAty));
	}

	/**
	 * Downloads the image into the cache folder and shows it; a failed download leaves the page
	 * empty.
	 */
	private void loadBannerImage(final ImageView img, String url, int i) {
		final String savePath = currentAty.getCacheDir().getAbsolutePath() + "/"
				+ MyKey.indexPageImageUrl + "_" + i;
		new KJHttp().download(savePath, url, new HttpCallBack() {
			@Override
			public void onSuccess(byte[] t) {
				super.onSuccess(t);
				img.setImageBitmap(BitmapFactory.decodeFile(savePath));
			}
		});
	}

	/**
	 * 首页产品概况. The reply is cached by GetMyAccountPageInfo, which then calls
	 * updateZuhebaoShouyi; within an hour of the last reply no request is sent.
	 */
	final void getProductSummary() {
		try {
			new GetMyAccountPageInfo(currentAty, this, 1, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Called by GetMyAccountPageInfo while it handles a state 1 reply. It calls this before it
	 * stores dingcunbao_product_types, so the page is redrawn after the reply handler returns.
	 */
	public void updateZuhebaoShouyi() {
		new Handler().post(new Runnable() {
			public void run() {
				try {
					updatePageData();
				} catch (Exception e) {
				}
			}
		});
	}

	final void updatePageData() {
		updatePageHuoqibaoData();
		updateDingcunbaoTypes();
		updateLoadPrompt();
	}

	private void updatePageHuoqibaoData() {
		CacheKeysHelper.setCurrentAty(currentAty);
		// 活期宝收益
		Float shouyi = MyString.toFloat(CacheKeysHelper.getValue(MyKey.huoqibaoShouyiCacheKey));
		((TextView) view.findViewById(R.id.index_huoqibao_shouyi)).setText(MyPage.numToString(shouyi, 2));

		// A missing key stops the remaining fields, which keep their previous text.
		try {
			MyJSONObject returnMsg = new MyJSONObject(CacheKeysHelper.getValue(MyKey.huoqibaoQitaCacheKey));
			// 随心取
			((TextView) view.findViewById(R.id.index_huoqibao_min)).setText(String.format(
					currentAty.getResources().getString(R.string.product_page_0_str_1), returnMsg.getString("min")));
			// 利率
			((TextView) view.findViewById(R.id.index_huoqibao_max)).setText(String.format(
					currentAty.getResources().getString(R.string.product_page_0_str_2),
					MyPage.numToString(returnMsg.getString("max"), 2)));
		} catch (Exception e) {
		}
	}

	/**
	 * One row per dingcunbao term, in the order of the cached types; a row opens the purchase of
	 * its term.
	 */
	@SuppressLint("InflateParams")
	private void updateDingcunbaoTypes() {
		CacheKeysHelper.setCurrentAty(currentAty);
		// 定存宝随心存
		try {
			MyJSONObject qita = new MyJSONObject(CacheKeysHelper.getValue(MyKey.dingcunbaoQitaCacheKey));
			((TextView) view.findViewById(R.id.index_dingcunbao_min)).setText(String.format(
					currentAty.getResources().getString(R.string.product_page_0_str_1), qita.getString("min")));
		} catch (Exception e) {
		}

		try {
			MyJSONObject objects = new MyJSONObject(CacheKeysHelper.getValue(MyKey.dingcunbaoShouyiCacheKey));
			LinearLayout types = (LinearLayout) view.findViewById(R.id.index_dingcunbao_types);
			types.removeAllViews();
			Iterator<String> iterator = objects.keys();
			while (iterator.hasNext()) {
				MyJSONObject object = objects.getJSONObject(iterator.next());
				final int toM = MyString.toInt(object.getString("m"));
				final Float toShouyi = MyString.toFloat(object.getString("shouyi"));

				View row = mInflater.inflate(R.layout.index_dingcunbao_item, null);
				((TextView) row.findViewById(R.id.index_dcb_item_title)).setText(object.getString("title"));
				// m months are shown as m*30 days, as on the products tab.
				((TextView) row.findViewById(R.id.index_dcb_item_days)).setText(String.format(
						currentAty.getResources().getString(R.string.product_index_2), toM * 30));
				((TextView) row.findViewById(R.id.index_dcb_item_shouyi)).setText(MyPage.numToString(toShouyi, 2) + "%");
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goDingcunbaoBuy(toM, toShouyi);
					}
				});
				types.addView(row);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 底部导航上面的提示语, saved from state 16 replies. Hidden while there is none.
	 */
	private void updateLoadPrompt() {
		CacheKeysHelper.setCurrentAty(currentAty);
		String loadPrompt = CacheKeysHelper.getValue(MyKey.load_prompt);
		TextView prompt = (TextView) view.findViewById(R.id.index_load_prompt);
		prompt.setText(loadPrompt);
		prompt.setVisibility(loadPrompt.equals("") ? View.GONE : View.VISIBLE);
	}

	/**
	 * Opens the dingcunbao purchase with the extras and types of the products tab's "show"
	 * button. The amount of the term comes from the products tab's cache, 0 without it.
	 */
	final void goDingcunbaoBuy(int m, Float shouyi) {
		Float shouyiAmount = 0f;
		try {
			String userFinanceObject = CacheKeysHelper.getValue(MyKey.dingcunbaoCacheCacheKey);
			shouyiAmount = MyString.toFloat(new MyJSONObject(userFinanceObject).getString("m" + m));
		} catch (Exception e) {
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("openStyle", "dingcunbao_buy");
		bundle.putSerializable("seleceed_m", m);
		bundle.putSerializable("selected_shouyi", shouyi);
		bundle.putSerializable("selected_shouyi_amount", shouyiAmount);
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtras(bundle);
		intent.setClass(currentAty, HuoqibaoActivity.class);
		currentAty.startActivity(intent);
	}

	/**
	 * Called by TabBotomActivity each time the home tab is shown again.
	 */
	public void onRestart() {
		try {
			ImmersedBar.finished(currentAty, 1);
			updatePageData();
			getProductSummary();
		} catch (Exception e) {
		}
	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(getActivity());
	}
}

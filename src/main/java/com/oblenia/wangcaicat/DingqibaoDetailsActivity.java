package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.event.UpdatePageEvent;
import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyPage;

/**
 * 产品详情, opened from the products tab: the totals and the description and problem pages of
 * GetMyAccountPageInfo state 2, shown from the cache and refreshed by the reply.
 */
public class DingqibaoDetailsActivity extends MyKJActivity {
	/**
	 * The description and problem pages, each holding the LinearLayout tiyanjinpage that
	 * UpdatePageEvent.updateDesPage fills.
	 */
	public View layoutPageOne, layoutPageTwo;

	/**
	 * 累计交易额 and 累计收益 from the cache; GetMyAccountPageInfo calls this when a reply has
	 * stored them. A missing or non-numeric value keeps the text shown before.
	 */
	public void updateHuoQibaoDetailsInfo() {
		CacheKeysHelper.setCurrentAty(this);
		try {
			((TextView) findViewById(R.id.dqb_details_t_jiaoyi)).setText(MyPage.numToString(
					CacheKeysHelper.getValue("huoqibao_details_cacheKey_t_jiaoyi"), 2));
		} catch (Exception e) {
		}
		try {
			((TextView) findViewById(R.id.dqb_details_t_shouyi)).setText(MyPage.numToString(
					CacheKeysHelper.getValue("huoqibao_details_cacheKey_t_shouyi"), 2));
		} catch (Exception e) {
		}
	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);
	}

	@SuppressLint("InflateParams")
	@Override
	public void setRootView() {
		super.setRootView();
		// The layout must be set before the pages are added and the cached values shown.
		setContentView(R.layout.dingqibao_details);

		MyPage.setHeaderEvent(this, getResources().getString(R.string.dingcunbao_xiangqing));
		ImmersedBar.finished(this);

		// 产品说明, 常见问题
		LayoutInflater mInflater = LayoutInflater.from(this);
		LinearLayout pages = (LinearLayout) findViewById(R.id.dqb_details_pages);
		layoutPageOne = mInflater.inflate(R.layout.details_des_page, null);
		((TextView) layoutPageOne.findViewById(R.id.details_page_title)).setText(
				getResources().getString(R.string.product_description));
		pages.addView(layoutPageOne);
		layoutPageTwo = mInflater.inflate(R.layout.details_des_page, null);
		((TextView) layoutPageTwo.findViewById(R.id.details_page_title)).setText(
				getResources().getString(R.string.common_problem));
		pages.addView(layoutPageTwo);

		// Cached values first; the reply redraws both parts.
		updateHuoQibaoDetailsInfo();
		UpdatePageEvent.updateDesPage(this, this, CacheKeysHelper.getValue(MyKey.huoqibaoDetailsCacheKey), 3);

		new GetMyAccountPageInfo(this, this, 2, 0);
	}
}

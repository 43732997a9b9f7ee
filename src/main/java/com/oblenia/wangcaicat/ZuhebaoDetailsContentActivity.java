/*
 * Shows one 组合宝 product taken from the TiyanjinLogList extra "product_data". onActivityCreated
 * reads the product, closes the page when it is absent, fills the name, rate, term, plan amount
 * and remaining amount, then adds two description pages that UpdatePageEvent.updateDesPage fills
 * from the JSON built by getDesPages. The buy button opens HuoqibaoActivity with openStyle
 * "zuhebao_buy" and the same product object.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.bean.TiyanjinLogList;
import com.oblenia.wangcaicat.event.UpdatePageEvent;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;

import org.json.JSONObject;

/**
 * 组合宝详情: the product in the "product_data" extra, its description and problem pages, and the
 * way to its purchase.
 */
public class ZuhebaoDetailsContentActivity extends MySubFragment {
	/**
	 * The description and problem pages, each holding the LinearLayout tiyanjinpage that
	 * UpdatePageEvent.updateDesPage fills.
	 */
	public View layoutPageOne, layoutPageTwo;
	/**
	 * Set once in onActivityCreated. getDesPages and the buy listener read it, and neither runs
	 * while it is null, because the page finishes before either is reached.
	 */
	TiyanjinLogList postData;
	Activity currentAty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.zuhebao_details_content, container, false);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		currentAty = this.getActivity();

		MyPage.setHeaderEvent(currentAty, currentAty.getResources().getString(R.string.page_zuhebao_title));
		ImmersedBar.finished(currentAty);

		// No product, nothing to show.
		try {
			// A missing bundle or an object of another type throws here, which leaves postData
			// null and closes the page below.
			postData = (TiyanjinLogList) currentAty.getIntent().getExtras().getSerializable("product_data");
		} catch (Exception e) {
			postData = null;
		}
		if (postData == null) {
			currentAty.finish();
			// The return keeps the view setup below from dereferencing a null postData after
			// finish has been requested.
			return;
		}

		// 名称, as in the product row
		((TextView) currentAty.findViewById(R.id.zhb_details_name)).setText(String.format(
				currentAty.getResources().getString(R.string.def_textview_dingqibao_list_zuhebao_combinationbao),
				postData.getConditionTwo(), postData.getTitle()));
		// 回报率; a null or empty rate shows as 0.00%
		((TextView) currentAty.findViewById(R.id.zhb_details_hbv)).setText(
				MyPage.numToString(MyString.toFloat(postData.getConditionSix()), 2) + "%");
		// 投资期限
		((TextView) currentAty.findViewById(R.id.zhb_details_qx)).setText(String.format(
				currentAty.getResources().getString(R.string.page_hsbi_tz_buy_tzqx), postData.getStateText()));
		// 计划金额
		((TextView) currentAty.findViewById(R.id.zhb_details_amount)).setText(
				MyPage.numToString(MyString.toFloat(postData.getAmount()), 0));
		// 可投
		((TextView) currentAty.findViewById(R.id.zhb_details_cashable)).setText(String.format(
				currentAty.getResources().getString(R.string.def_textview_dingqibao_list_zuhebao_cashable),
				MyPage.numToString(MyString.toFloat(postData.getConditionFour()), 2)));

		// 产品说明, 常见问题
		LayoutInflater mInflater = LayoutInflater.from(currentAty);
		// Both pages are inflated without a parent and appended in this order, so the description
		// page sits above the problem page.
		LinearLayout pages = (LinearLayout) currentAty.findViewById(R.id.zhb_details_pages);
		layoutPageOne = mInflater.inflate(R.layout.details_des_page, null);
		((TextView) layoutPageOne.findViewById(R.id.details_page_title)).setText(
				currentAty.getResources().getString(R.string.product_description));
		pages.addView(layoutPageOne);
		layoutPageTwo = mInflater.inflate(R.layout.details_des_page, null);
		((TextView) layoutPageTwo.findViewById(R.id.details_page_title)).setText(
				currentAty.getResources().getString(R.string.common_problem));
		pages.addView(layoutPageTwo);
		// This runs only after both pages have been added, since updateDesPage fills the
		// tiyanjinpage layout inside each of them.
		UpdatePageEvent.updateDesPage(currentAty, this, getDesPages(), 0);

		// 申购
		Button buy = (Button) currentAty.findViewById(R.id.zhb_details_buy);
		buy.setText(currentAty.getResources().getString(R.string.purchase_one_btn));
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The purchase reuses the host activity shared by the other products, selected by
				// openStyle. This details page is not finished, so it stays behind the purchase
				// page.
				Bundle bundle = new Bundle();
				bundle.putSerializable("openStyle", "zuhebao_buy");
				bundle.putSerializable("product_data", postData);
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.putExtras(bundle);
				intent.setClass(currentAty, HuoqibaoActivity.class);
				currentAty.startActivity(intent);
			}
		});
	}

	/**
	 * The "description" and "problem" objects of the product's extensions_data, alone: updateDesPage
	 * stops at the first other key, such as "fengxianjihua". A missing one is left out; with
	 * neither, null, and the pages stay empty.
	 */
	private String getDesPages() {
		MyJSONObject ext;
		try {
			// When extensions_data cannot be parsed, null is returned and both pages stay empty.
			ext = new MyJSONObject(postData.getExtensionsData());
		} catch (Exception e) {
			return null;
		}
		// The object is built fresh, so other keys of extensions_data never reach updateDesPage.
		JSONObject des = new JSONObject();
		try {
			des.put("description", ext.getJSONObject("description"));
		} catch (Exception e) {
		}
		try {
			des.put("problem", ext.getJSONObject("problem"));
		} catch (Exception e) {
		}
		// For example, extensions_data holding only "problem" yields {"problem":{...}}. With
		// neither key, the length is 0, and null is returned rather than "{}".
		return des.length() == 0 ? null : des.toString();
	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this.getActivity());
	}
}

/*
 * Shows a savings-product screen with an account header restyled for this product, the stored
 * amount from the cached account, and one row per product type that opens a log screen for that
 * type. setRootView sets the layout, header and status bar, then calls initView, which binds and
 * styles the header views and builds the list from the types ZuhebaoProductHelp already holds for
 * kind 1. initView then starts GetZuhebaoProductData for the same kind 1, and its success callback
 * runs initListData again. Rows therefore appear from held data first and are refilled once the
 * request succeeds. The views list carries the rows from one build to the next.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.bean.ZuhebaoProductTypes;
import com.oblenia.wangcaicat.event.GetZuhebaoProductData;
import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.UserHelper;
import com.oblenia.wangcaicat.helper.ZuhebaoProductHelp;

import java.util.ArrayList;
import java.util.List;

public class DingcunbaoActivity extends MyKJActivity {

	// ---- Account Info View Field Define Start ----
	private LinearLayout accountFather;
	private View accountLineae, accountVertLineae;
	// 昨日收益
	private TextView tvYesterdayEarnings;
	private TextView tvYesterdayEarningsText;
	private TextView tvYesterdayEarningsLeijiText;
	private TextView tvTotalEarnings, tvTotalEarningsCurrency;
	private TextView tvTotalText;
	private TextView tvTotal;
	private TextView tvBalanceTotalText;

	private TextView tvBalanceTotal;
	private RelativeLayout tvImage;

	// ---- End ----

	// List item views, reused when the list is refreshed
	private List<View> views = new ArrayList<View>();

	/**
	 * Builds or refreshes one row per product type. Each call attaches the rows not yet in the
	 * layout, and every row's click follows its current type.
	 */
	@SuppressLint("InflateParams")
	final void initListData() {
		// The rows are added to this container, so the activity's content view must already be
		// set; setRootView does that before initView runs.
		LinearLayout conLayout = (LinearLayout) this.findViewById(R.id.myinvest_list);
		LayoutInflater mInflater = LayoutInflater.from(this);
		// A null result skips the whole loop, so rows built earlier stay exactly as they were.
		List<ZuhebaoProductTypes> types = ZuhebaoProductHelp.getProductTypes(1);
		View view = null;
		// num keeps views in step with types, so the type at position i always fills the row at
		// views[i].
		int num = 0;
		if (null != types) {
			for (final ZuhebaoProductTypes type : types) {
				view = null;
				// Once num passes the number of rows built so far, the lookup throws and the empty
				// catch leaves view null, which leads to inflation below. For example, a first
				// call with 3 types inflates 3 rows; a later call with 4 types reuses those 3 and
				// inflates one more.
				try {
					view = views.get(num);
				} catch (Exception e) {
				}
				if (null == view) {
					// The row is inflated with no parent and stays that way until it is added at
					// the end of the loop, which is what the getParent check relies on.
					view = mInflater.inflate(R.layout.zuhebao_list_item, null);
					views.add(view);

				}
				num++;
				// These parts are hidden on every pass, so a reused row keeps them hidden too.
				view.findViewById(R.id.line_vert).setVisibility(View.GONE);
				((RelativeLayout) view.findViewById(R.id.use_dividendss_father)).setVisibility(View.GONE);
				((TextView) view.findViewById(R.id.product_name)).setText(type.getTitle());
				((TextView) view.findViewById(R.id.product_status)).setText(this.getResources().getString(R.string.MyShouyi));
				((TextView) view.findViewById(R.id.use_dividendss_text)).setText(this.getResources().getString(R.string.LeijiShouyi));
				// Each number is set in its own try block, so one failing value leaves only that
				// text unchanged (empty on a new row, the old value on a reused row) while the
				// other values still fill.
				try {
					((TextView) view.findViewById(R.id.use_dividendss)).setText(MyPage.numToString(type.getUseDividendss(), 4));
				} catch (Exception e) {
				}
				try {
					((TextView) view.findViewById(R.id.use_amount)).setText(MyPage.numToString(type.getUseAmount(), 4));
				} catch (Exception e) {
				}
				try {
					((TextView) view.findViewById(R.id.invest_tyanjinjin_number)).setText(MyPage.numToString(type.getRbenefit(), 4));
				} catch (Exception e) {
				}
				// A second pass rewrites rows in place and replaces their listeners; only rows
				// inflated during it are attached.
				LinearLayout con = (LinearLayout) view.findViewById(R.id.myinvist_info_father);
				// The listener captures this pass's type, so a tap opens the log for whichever
				// type last filled the row.
				con.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("product_id", type.getListId());
						// The fixed type 1 matches the kind passed to getProductTypes and to the
						// data request.
						bundle.putSerializable("product_id_type", 1);
						bundle.putSerializable("product_name", type.getTitle());
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						intent.putExtras(bundle);
						intent.setClass(DingcunbaoActivity.this, ZuhebaoLogActivity.class);
						startActivity(intent);
					}
				});
				if (view.getParent() == null)
					conLayout.addView(view);

			}
		}
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	private void initView() {
		// Every lookup needs the layout set in setRootView; without it the views are null and the
		// styling calls below throw.
		tvImage = (RelativeLayout) this.findViewById(R.id.tv_image);
		accountFather = (LinearLayout) this.findViewById(R.id.account_father);
		accountLineae = (View) this.findViewById(R.id.account_line_horiz);
		accountVertLineae = (View) this.findViewById(R.id.account_line_vert);

		tvYesterdayEarnings = (TextView) this.findViewById(R.id.tv_yesterday_earnings);
		tvYesterdayEarningsText = (TextView) this.findViewById(R.id.tv_yesterday_earnings_text);
		tvYesterdayEarningsLeijiText = (TextView) this.findViewById(R.id.tv_yesterday_earnings_leiji_text);
		tvTotalEarnings = (TextView) this.findViewById(R.id.tv_total_earnings);
		tvTotalEarningsCurrency = (TextView) this.findViewById(R.id.tv_total_earnings_currency);

		tvTotalText = (TextView) this.findViewById(R.id.tv_total_text);

		tvTotal = (TextView) this.findViewById(R.id.tv_total);

		tvBalanceTotalText = (TextView) this.findViewById(R.id.tv_balance_total_text);

		tvBalanceTotal = (TextView) this.findViewById(R.id.tv_balance_total);

		accountFather.setBackgroundResource(R.drawable.invest_staus_2);
		accountLineae.setBackgroundResource(R.drawable.invest_line_horiz);
		accountVertLineae.setBackgroundResource(R.drawable.invest_line_horiz);
		tvYesterdayEarnings.setTextColor(this.getResources().getColor(R.color.font_color));
		tvYesterdayEarningsText.setTextColor(this.getResources().getColor(R.color.font_color_7));
		tvYesterdayEarningsLeijiText.setTextColor(this.getResources().getColor(R.color.font_color_7));
		tvTotalEarnings.setTextColor(this.getResources().getColor(R.color.font_color_7));
		tvTotalEarningsCurrency.setTextColor(this.getResources().getColor(R.color.font_color_7));
		tvTotalText.setTextColor(this.getResources().getColor(R.color.font_color_7));
		tvTotal.setTextColor(this.getResources().getColor(R.color.font_color));
		tvBalanceTotalText.setTextColor(this.getResources().getColor(R.color.font_color_7));
		tvBalanceTotal.setTextColor(this.getResources().getColor(R.color.font_color));

		tvImage.setVisibility(View.GONE);

		tvTotalText.setText(this.getResources().getString(R.string.total_investment));
		tvBalanceTotalText.setText(this.getResources().getString(R.string.MyDingYi));

		// The balance is filled only when both a logged-in user and a cached account exist;
		// otherwise it keeps the layout's text.
		User user = UserHelper.getLoginUserInfo(this);
		if (null != user) {
			MyAccount myAccount = MyAccountHelper.getInfo(this, user.getUid());
			if (null != myAccount) {
				tvBalanceTotal.setText(MyPage.numToString(myAccount.getDingqibao(), 4));
			}
		}
		// Building from held data first lets the list show before the network reply arrives.
		initListData();
		// The empty, failure and network-error callbacks do nothing, so the rows already shown
		// remain as they are.
		new GetZuhebaoProductData(this, new MyCallback() {
			@Override
			public void isEmpty() {
			}

			@Override
			public void success(Object object) {
				// The rows built above are updated rather than added again.
				initListData();
			}

			@Override
			public void failure() {
			}

			@Override
			public void networkConnectionError() {
			}
		}, 1);

	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);
	}

	@Override
	public void setRootView() {
		super.setRootView();
		// This has to come before initView, because initView looks up views in this layout.
		this.setContentView(R.layout.dingcunbao_layout);

		MyPage.setHeaderEvent(this, this.getResources().getString(R.string.Dingcunbao));

		// 透明状态栏
		ImmersedBar.finished(DingcunbaoActivity.this, 0);

		initView();

		// These labels are set after initView because the fields are only assigned there.
		tvYesterdayEarningsText.setText(this.getResources().getString(R.string.MyShouyi));
		tvYesterdayEarningsLeijiText.setText(this.getResources().getString(R.string.LeijiShouyi));
	}

}

/*
 * Shows a Zuhebao summary and one clickable row for each product type returned by
 * ZuhebaoProductHelp.getProductTypes(0). setRootView sets the layout and header, then calls
 * initView. initView styles the summary block in gray, fills the balance from the logged-in user's
 * stored account, draws the rows, and starts a GetZuhebaoProductData request whose success draws
 * them again. Rows are kept by position in views, so a redraw rewrites existing rows rather than
 * stacking new ones. Tapping a row opens ZuhebaoLogActivity for that product.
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
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;
import com.oblenia.wangcaicat.helper.ZuhebaoProductHelp;

import java.util.ArrayList;
import java.util.List;

public class ZuhebaoActivity extends MyKJActivity {
	
	private TextView tvYesterdayEarnings;
	private TextView tvYesterdayEarningsText;
	private TextView tvYesterdayEarningsLeijiText;
	private TextView tvTotalEarnings;
	private TextView tvTotalEarningsCurrency;
	private TextView tvBalanceTotalText;
	private TextView tvBalanceTotal;
	private LinearLayout accountFather;
	private RelativeLayout tvImage;
	private View accountLineae;
	private View accountVertLineae;
	
	private TextView tvTotalText;
	private TextView tvTotal;
	
	/**
	 * Row views indexed by the position of their product type. Index k in initListData reads this
	 * list, so the second pass finds the row built for the same position. It then rewrites that
	 * row and does not inflate a duplicate.
	 */
	private List<View> views = new ArrayList<View>();
	
	
	/**
	 * Fills one row per product type, reusing rows from earlier calls. A null list returns without
	 * touching rows already on screen.
	 */
	@SuppressLint("InflateParams")
	final void initListData() {
		LinearLayout mListLayout = (LinearLayout) findViewById(R.id.zuhebao_list_box);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		List<ZuhebaoProductTypes> zpt = ZuhebaoProductHelp.getProductTypes(0);
		if(zpt != null) {
			int k = 0;		
			for(final ZuhebaoProductTypes data : zpt) {
				
				View layout = null;
				// For a position not seen before, get throws IndexOutOfBoundsException. The empty
				// catch leaves layout null, so a new row is inflated and appended to views.
				try {
					layout = this.views.get(k);
				} catch(Exception e) {
				}			
				if(layout == null) {
					// Inflated without a parent, then attached to the list box only when
					// getParent() is null. That check keeps a reused row from being added twice.
					layout  = inflater.inflate(R.layout.a_zuhebao_list_item, null);
					this.views.add(layout);
				}
				k++;
				
				TextView title = (TextView) layout.findViewById(R.id.zpt_item_title);
				
				title.setText(data.getTitle());
				
				// A null dividend string keeps 0, so a missing value counts as zero in the sum
				// below.
				Float useDividends = 0f;
				if(data.getUseDividendss() != null) {
					useDividends = MyString.toFloat(data.getUseDividendss());
				}
				Float useedDividends = 0f;
				if(data.getUseedDividendss() != null) {
					useedDividends = MyString.toFloat(data.getUseedDividendss());
				}
				
				// The usedividends field shows the sum of both values. For example, 1.5 and 2.25
				// pass 3.75 to numToString with 4. A sum of zero or less shows the literal "0.00".
				if(useDividends + useedDividends > 0) {
					((TextView) layout.findViewById(R.id.zpt_item_usedividends)).setText(MyPage.numToString(useDividends+useedDividends,4));
				} else {
					((TextView) layout.findViewById(R.id.zpt_item_usedividends)).setText("0.00");
				}
				
				if(useedDividends > 0) {
					((TextView) layout.findViewById(R.id.zpt_item_useed_dividends)).setText(MyPage.numToString(useedDividends,4));
				} else {
					((TextView) layout.findViewById(R.id.zpt_item_useed_dividends)).setText("0.00");
				}
				
				
				Float useMonet = 0f;
				if(data.getUseAmount() != null) {
					useMonet = MyString.toFloat(data.getUseAmount());
				}
				// Zero, negative or missing amounts fall back to the literal "0.00" rather than
				// going through numToString.
				if(useMonet > 0) {
					((TextView) layout.findViewById(R.id.zpt_item_use_monet)).setText(MyPage.numToString(useMonet,4));
				} else {
					((TextView) layout.findViewById(R.id.zpt_item_use_monet)).setText("0.00");
				}
				
				
				int useIssues = data.getUseIssues();//使用期数
				// Non-positive issue counts display as "0".
				if(useIssues > 0) {
					((TextView) layout.findViewById(R.id.zpt_item_use_issues)).setText(Integer.toString(useIssues));
				} else {
					((TextView) layout.findViewById(R.id.zpt_item_use_issues)).setText("0");
				}
				
				// Listeners are bound on every pass, so a click sends the id and title of the
				// row's current data.
				((LinearLayout) layout.findViewById(R.id.zpt_item_father)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();			//数据源  
						bundle.putSerializable("product_id", data.getListId());
						// ZuhebaoLogActivity reads this as productIdType, where 0 selects the
						// Zuhebao-specific header text.
						bundle.putSerializable("product_id_type", 0);
						bundle.putSerializable("product_name", data.getTitle());
						Intent intent = new Intent();
						// FLAG_ACTIVITY_NO_USER_ACTION stops this activity's onUserLeaveHint from
						// firing when the log screen opens.
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						intent.putExtras(bundle);
						intent.setClass(ZuhebaoActivity.this, ZuhebaoLogActivity.class);
						
						ZuhebaoActivity.this.startActivity(intent);
					}
				});
				
				//显示
				if(layout.getParent() == null)
					mListLayout.addView(layout);
			}
		}
		
	}
	
	/**
	 * Looks up and styles the summary views, so it must run after setContentView. It then draws
	 * the list once and again when the product request succeeds.
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	private void initView() {
		accountFather = (LinearLayout) findViewById(R.id.account_father);
		accountLineae = findViewById(R.id.account_linae);
		accountVertLineae = findViewById(R.id.account_vert_linae);
		
		tvYesterdayEarnings = (TextView) findViewById(R.id.tv_yesterday_earnings);
		tvYesterdayEarningsText = (TextView) findViewById(R.id.tv_yesterday_earnings_text);
		tvYesterdayEarningsLeijiText = (TextView) findViewById(R.id.tv_yesterday_earnings_leiji_text);
		tvTotalEarnings = (TextView) findViewById(R.id.tv_total_earnings);
		tvTotalEarningsCurrency = (TextView) findViewById(R.id.tv_total_earnings_currency);
		
		tvTotalText = (TextView) findViewById(R.id.tv_total_text);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		tvBalanceTotalText = (TextView) findViewById(R.id.tv_balance_total_text);
		tvBalanceTotal = (TextView) findViewById(R.id.tv_balance_total);
		tvImage = (RelativeLayout) findViewById(R.id.tv_image);
		
		// The box, divider and vertical line all use the gray backgrounds, paired with the gray
		// and white text colours below.
		accountFather.setBackgroundResource(R.drawable.account_father_bg_gray);
		accountLineae.setBackgroundResource(R.drawable.account_vert_gray);
		accountVertLineae.setBackgroundResource(R.drawable.account_vert_gray);
		
		tvYesterdayEarnings.setTextColor(this.getResources().getColor(R.color.account_root_gray_title_white));
		tvYesterdayEarningsText.setTextColor(this.getResources().getColor(R.color.account_root_gray_title_gray));
		tvYesterdayEarningsLeijiText.setTextColor(this.getResources().getColor(R.color.account_root_gray_title_gray));
		tvTotalEarnings.setTextColor(this.getResources().getColor(R.color.account_root_gray_title_gray));
		tvTotalEarningsCurrency.setTextColor(this.getResources().getColor(R.color.account_root_gray_title_gray));
		
		tvTotalText.setTextColor(this.getResources().getColor(R.color.account_root_gray_title_gray));
		tvTotal.setTextColor(this.getResources().getColor(R.color.account_root_gray_title_white));
		tvBalanceTotalText.setTextColor(this.getResources().getColor(R.color.account_root_gray_title_gray));
		tvBalanceTotal.setTextColor(this.getResources().getColor(R.color.account_root_gray_title_white));
		tvImage.setVisibility(View.GONE);
		
		tvTotalText.setText(this.getResources().getString(R.string.myhfb_title));
		tvBalanceTotalText.setText(this.getResources().getString(R.string.zhb_balance));
		
		//个体元素设置
		User user = UserHelper.getLoginUserInfo(this);
		// With no logged-in user or no stored account, the balance text keeps its layout value.
		if(user != null) {
			MyAccount myaccontInfo = MyAccountHelper.getInfo(this,user.getUid());
			if(myaccontInfo != null)
				((TextView) findViewById(R.id.tv_balance_total)).setText(MyPage.numToString(myaccontInfo.getZuhebao(),4));
		}
			
		// Cached product types are drawn first; the fetch below then updates the same rows in
		// place.
		initListData();
		
		// Only success redraws; empty, failure and network-error callbacks leave the rows as
		// already drawn. The trailing 0 matches the 0 passed to getProductTypes.
		new GetZuhebaoProductData(this, new MyCallback() {
			public void isEmpty() {}
			public void failure() {}
			public void success(Object data) {
				initListData();
			}
			public void networkConnectionError() { }
		},0);
		
	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);
	}
	
	@Override
	public void setRootView() {
		super.setRootView();	
		setContentView(R.layout.a_zuhebao);
		MyPage.setHeaderEvent(this, getResources().getString(R.string.page_zuhebao_title));
    	
    	// 导航条
        ImmersedBar.finished(this);
        
        initView();
        
        // These two labels are set after initView returns, because initView is what assigns the
        // TextView fields.
        tvYesterdayEarningsText.setText(this.getResources().getString(R.string.zuhebao_dividends_text));
        tvYesterdayEarningsLeijiText.setText(this.getResources().getString(R.string.zuhebao_yongjin_lj));
        
	}
	
	
}

/*
 * An activity for the account log with four tabs: all, Hqb, Dcb and Zhb. They share one
 * AccountLogContentActivity fragment placed in flAccountLog. The chosen tab index and a title
 * selection are stored through CacheKeysHelper, so onStart reopens the last tab and forces a
 * reload. setChioceItem recolours the tabs and sets the title. It starts GetAccountLogInfo only
 * when the tab differs from the stored one or a reload is forced.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.event.GetAccountLogInfo;
import com.oblenia.wangcaicat.extend.MyFragmentActivity;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.bean.MyKey;

/**
 * 账户日志主页
 */
public class AccountLogActivity extends MyFragmentActivity implements
		View.OnClickListener {
	/**
	 * One content fragment serves all four tabs; it is taken back from the fragment manager after
	 * a recreation, else created in onCreate.
	 */
	private AccountLogContentActivity accountLogContentActivity;
	/**
	 * Becomes true after the first load request and is not cleared here; from then on
	 * setChioceItem ignores calls while the pbAccountlog image is visible.
	 */
	private Boolean isClicked = false;

	/**
	 * Taps pass forceLoad false and mode 0; for example, tapping the tab already stored loads
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlAll:
			setChioceItem(0, false, 0);
			break;
		case R.id.rlHqb:
			setChioceItem(1, false, 0);
			break;
		case R.id.rlDcb:
			setChioceItem(2, false, 0);
			break;
		case R.id.rlZhb:
			setChioceItem(3, false, 0);
			break;
		}
	}

	@SuppressLint("Recycle")
	@Override
	protected void onCreate(Bundle args) {
		super.onCreate(args);
		// init must follow setContentView because it looks up the tab rows in this layout.
		setContentView(R.layout.activity_account_log);
		init();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// After a recreation the restored fragment is reused.
		accountLogContentActivity = (AccountLogContentActivity) getSupportFragmentManager().findFragmentById(R.id.flAccountLog);
		if (accountLogContentActivity == null) {
			accountLogContentActivity = new AccountLogContentActivity();
			transaction.add(R.id.flAccountLog, accountLogContentActivity);
			transaction.show(accountLogContentActivity);
		} else {
			transaction.hide(accountLogContentActivity);
			transaction.show(accountLogContentActivity);
		}
		transaction.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 加载
		String CACHE_KEY = "account_log_product_id";
		String product_id = CacheKeysHelper.getValue(CACHE_KEY);
		// Defaults to tab 0 when nothing is stored; an out-of-range stored number makes
		// setChioceItem reset the tabs and return without loading.
		int iProductID = 0;
		if (product_id != null) {
			iProductID = MyString.toInt(product_id);
		}
		// mode -1 takes the title from the stored selection instead of the index, and forceLoad
		// true reloads even when the index matches the stored id.
		setChioceItem(iProductID, true, -1);
	}

	@SuppressLint("NewApi")
	public void setChioceItem(int index, Boolean forceLoad, int mode) {

		// On the first call isClicked is false, so this check is skipped and the first load always
		// goes through.
		if (isClicked && ((ImageView) findViewById(R.id.pbAccountlog)).getVisibility() == View.VISIBLE) {
			return;
		}

		TextView tvAll = (TextView) findViewById(R.id.tvAll);
		TextView tvHqb = (TextView) findViewById(R.id.tvHqb);
		TextView tvDcb = (TextView) findViewById(R.id.tvDcb);
		TextView tvZhb = (TextView) findViewById(R.id.tvZhb);

		View vAll = findViewById(R.id.vAll);
		View vHqb = findViewById(R.id.vHqb);
		View vDcb = findViewById(R.id.vDcb);
		View vZhb = findViewById(R.id.vZhb);

		// 设置默认颜色
		tvAll.setTextColor(getResources().getColor(R.color.log_tab_text_normal));
		tvHqb.setTextColor(getResources().getColor(R.color.log_tab_text_normal));
		tvDcb.setTextColor(getResources().getColor(R.color.log_tab_text_normal));
		tvZhb.setTextColor(getResources().getColor(R.color.log_tab_text_normal));

		vAll.setBackgroundResource(R.color.log_tab_line_normal);
		vHqb.setBackgroundResource(R.color.log_tab_line_normal);
		vDcb.setBackgroundResource(R.color.log_tab_line_normal);
		vZhb.setBackgroundResource(R.color.log_tab_line_normal);

		// This method only saves 0 or 3 under this key; with mode -1 the stored value is read and
		// saved back unchanged.
		String CACHE_KEY_SELECED = "account_log_product_seleed";
		String strProStr = CacheKeysHelper.getValue(CACHE_KEY_SELECED);
		int pro_seleed = 0;
		if (strProStr != null) {
			pro_seleed = MyString.toInt(strProStr);
		}
		// Errors in the title step are dropped, so the tab highlight below still runs.
		try {
			// Example: tapping tab 2 shows the buy text and stores 3; on the next onStart, mode -1
			// reads 3 and shows getChildProductText(3).
			if (mode == -1) {
				TextView tvMainTabText = (TextView) findViewById(R.id.tvTitle);
				tvMainTabText.setText(getResources().getString(
						GetAccountLogInfo.getChildProductText(pro_seleed)));
				CacheKeysHelper.save(CACHE_KEY_SELECED, pro_seleed);
			} else {
				if (index == 0) {
					TextView tvMainTabText = (TextView) findViewById(R.id.tvTitle);
					tvMainTabText.setText(getResources().getString(
							R.string.all));
					CacheKeysHelper.save(CACHE_KEY_SELECED, 0);
				} else if (index >= 1 && index <= 3) {
					TextView tvMainTabText = (TextView) findViewById(R.id.tvTitle);
					tvMainTabText.setText(getResources().getString(
							R.string.buy));
					CacheKeysHelper.save(CACHE_KEY_SELECED, 3);
				}
			}
			
		} catch (Exception e) {
		}

		if (index == 0) {
			tvAll.setTextColor(getResources().getColor(R.color.tab_text_selected));
			vAll.setBackgroundResource(R.color.tab_text_selected);
		} else if (index == 1) {
			tvHqb.setTextColor(getResources().getColor(R.color.tab_text_selected));
			vHqb.setBackgroundResource(R.color.tab_text_selected);
		} else if (index == 2) {
			tvDcb.setTextColor(getResources().getColor(R.color.tab_text_selected));
			vDcb.setBackgroundResource(R.color.tab_text_selected);
		} else if (index == 3) {
			tvZhb.setTextColor(getResources().getColor(R.color.tab_text_selected));
			vZhb.setBackgroundResource(R.color.tab_text_selected);
		} else {
			// Any index outside 0 to 3 leaves every tab in the normal colour and skips loading.
			return;
		}

		String CACHE_KEY = "account_log_product_id";
		String product_id = CacheKeysHelper.getValue(CACHE_KEY);
		// Example: the stored id is "2". Tapping tab 2 loads nothing. Tapping tab 1 saves "1" and
		// starts GetAccountLogInfo with 0 and MyKey.accountPageNums.
		if (product_id == null
				|| index != MyString.toInt(product_id)
				|| forceLoad == true) {
			CacheKeysHelper.save(CACHE_KEY, Integer.toString(index));
			new GetAccountLogInfo(this, 0, MyKey.accountPageNums);
			// Arms the busy check at the top of this method for later calls.
			isClicked = true;
		}
	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);
	}

	/**
	 * Routes all four tab rows to onClick.
	 */
	private void init() {
		RelativeLayout rlAll = (RelativeLayout) findViewById(R.id.rlAll);
		RelativeLayout rlHqb = (RelativeLayout) findViewById(R.id.rlHqb);
		RelativeLayout rlDcb = (RelativeLayout) findViewById(R.id.rlDcb);
		RelativeLayout rlZhb = (RelativeLayout) findViewById(R.id.rlZhb);

		rlAll.setOnClickListener(this);
		rlHqb.setOnClickListener(this);
		rlDcb.setOnClickListener(this);
		rlZhb.setOnClickListener(this);
	}
}

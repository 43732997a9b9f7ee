/*
 * Hosts a bottom bar of four tabs that swap fragments inside the R.id.content container. Tab taps
 * and onStart both go through setChioceItem, which resets every tab's icon and text colour and
 * hides the fragments already created. It then adds the chosen fragment on first use, or shows it
 * and calls its onRestart, and caches the index under selected_product_index so onStart can
 * restore it. The account tab needs a logged-in user; without one the login page opens instead.
 * Back is handled as press-twice-to-exit, and a handler clears the shared isExit flag after two
 * seconds.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.extend.MyFragmentActivity;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.MyActivityManager;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

public class TabBotomActivity extends MyFragmentActivity implements
		View.OnClickListener {
	private ImageView home_page_image;
	private ImageView licai_product_image;
	private ImageView my_accounts_image;
	private ImageView iv_gengduo_image;
	private TextView home_page_text;
	private TextView licai_product_text;
	private TextView my_accounts_text;
	private TextView tv_gengduo_text;
	private RelativeLayout home_page_layout;
	private RelativeLayout licai_product_layout;
	private RelativeLayout my_accounts_layout;
	private RelativeLayout gengduo_layout;

	/**
	 * Each tab fragment stays null until its tab is first selected. setChioceItem and
	 * hideFragments read null as "never added to the transaction".
	 */
	private ProductIndexPage productIndexPage;
	private Index indexActivity;
	private AccountActivity accountActivity;
	private GengduoActivity gengduoActivity;
	/**
	 * 用于对Fragment进行管理
	 */
	FragmentManager fManager;

	/**
	 * Index of the current tab, from 0 to 3. onStart overwrites it from the cache before every
	 * selection.
	 */
	int selected = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Calls MyActivityManager with group number 2 before registering this activity under the
		// same group.
		MyActivityManager.exitActivitys(2);
		MyActivityManager.addActivity(this, 2);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		fManager = getSupportFragmentManager();
		initViews();
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 取消退出
			isExit = false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false skips the default back handling. Back never finishes the activity
		// directly; only the second press inside exit does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 再按一次退出程序
	static boolean isExit = false;

	/**
	 * Example: the first press sets isExit and shows a toast. A second press within 2 seconds
	 * finishes the activity, calls MyActivityManager.exit and ends the process with
	 * System.exit(0). isExit is static, so every instance of this class shares it.
	 */
	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.tap_exit),
					Toast.LENGTH_SHORT).show();
			// 利用handler延迟发送更改状态信息
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			try {
				// Any exception from finish is swallowed so the process shutdown below is still
				// reached.
				finish();
			} catch (Exception e) {

			}

			MyActivityManager.exit();

			System.exit(0);
		}
	}

	/**
	 * Without the super call the support FragmentManager saves nothing to restore. After
	 * recreation the fragment fields start null and setChioceItem adds new fragments.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 不调用super, 不保存状态
	}

	@Override
	protected void onStart() {
		super.onStart();

		try {
			// The cached value is text. For example "1" becomes 1, and a missing key leaves the
			// previous selection unchanged.
			String tmp = CacheKeysHelper.getValue("selected_product_index");
			
			if(tmp != null) {
				selected = MyString.toInt(tmp);
			}

			// Any index outside 0..3, such as 5 or -1, falls back to the home tab, as does any
			// exception while reading.
			if (selected < 0 || selected > 3)
				selected = 0;
		} catch (Exception e) {
			selected = 0;
		}

		// Runs on every onStart, so returning to this screen re-selects the saved tab and calls
		// that fragment's onRestart.
		setChioceItem(selected);
	}

	/**
	 * 初始化组件
	 */
	public void initViews() {
		home_page_image = (ImageView) findViewById(R.id.home_page_image);
		licai_product_image = (ImageView) findViewById(R.id.licai_product_image);
		my_accounts_image = (ImageView) findViewById(R.id.my_accounts_image);
		iv_gengduo_image = (ImageView) findViewById(R.id.iv_gengduo_image);

		home_page_text = (TextView) findViewById(R.id.home_page_text);
		licai_product_text = (TextView) findViewById(R.id.licai_product_text);
		my_accounts_text = (TextView) findViewById(R.id.my_accounts_text);
		tv_gengduo_text = (TextView) findViewById(R.id.tv_gengduo_text);

		home_page_layout = (RelativeLayout) findViewById(R.id.home_page_layout);
		licai_product_layout = (RelativeLayout) findViewById(R.id.licai_product_layout);
		my_accounts_layout = (RelativeLayout) findViewById(R.id.my_accounts_layout);
		gengduo_layout = (RelativeLayout) findViewById(R.id.gengduo_layout);

		// All four layouts share one onClick, which tells them apart by view id.
		home_page_layout.setOnClickListener(this);
		licai_product_layout.setOnClickListener(this);
		my_accounts_layout.setOnClickListener(this);
		gengduo_layout.setOnClickListener(this);
	}

	/**
	 * 底部TAB点击事件, 切换到对应的选项
	 */
	@Override
	@SuppressLint("CutPasteId")
	public void onClick(View v) {
		// Maps each tab layout to its index: home 0, product 1, account 2, more 3. Other ids do
		// nothing.
		switch (v.getId()) {
		case R.id.home_page_layout:
			setChioceItem(0);
			break;
		case R.id.licai_product_layout:
			setChioceItem(1);
			break;
		case R.id.my_accounts_layout:
			setChioceItem(2);
			break;
		case R.id.gengduo_layout:
			setChioceItem(3);
			break;

		}
	}

	/**
	 * 定义一个切换TAB重置所有TAB的方法
	 */
	public void clearChioce() {
		// Puts every tab in its normal look. setChioceItem then highlights only the chosen one.
		home_page_image.setImageResource(R.drawable.tab_home_normal);
		home_page_text.setTextColor(getResources().getColor(
				R.color.my_tab_text_color_before));
		licai_product_image.setImageResource(R.drawable.tab_licai_normal);
		licai_product_text.setTextColor(getResources().getColor(
				R.color.my_tab_text_color_before));
		my_accounts_image.setImageResource(R.drawable.tab_my_normal);
		my_accounts_text.setTextColor(getResources().getColor(
				R.color.my_tab_text_color_before));
		iv_gengduo_image.setImageResource(R.drawable.tab_gengduo_normal);
		tv_gengduo_text.setTextColor(getResources().getColor(
				R.color.my_tab_text_color_before));
	}

	/**
	 * 切换TAB并根据需要添加相应的Fragment
	 */
	public void setChioceItem(int index) {
		try {
			// The login state is read on each switch, so the account tab picks up a login that
			// happened meanwhile.
			User currentUser = UserHelper.getLoginUserInfo(this);

			FragmentTransaction tranction = fManager.beginTransaction();

			clearChioce();// 重置选项
			// When no user is logged in and the account tab is chosen, nothing is hidden. The
			// current tab stays visible while the login page opens.
			if (currentUser != null || index != 2)
				hideFragments(tranction);

			switch (index) {
			case 0:
				home_page_image.setImageResource(R.drawable.tab_home_selected);
				home_page_text.setTextColor(getResources().getColor(
						R.color.tab_text_selected));
				// The first selection adds the fragment. Later selections show it again and call
				// its onRestart to refresh it.
				if (indexActivity == null) {
					indexActivity = new Index();
					tranction.add(R.id.content, indexActivity);
				} else {
					tranction.show(indexActivity);
					indexActivity.onRestart();
				}
				// 隐藏标题
				LinearLayout header = (LinearLayout) this
						.findViewById(R.id.my_header);
				// The shared header is hidden for tabs 0 to 2 and shown only for tab 3.
				header.setVisibility(View.GONE);

				// The saved index is what onStart reads back.
				CacheKeysHelper.save("selected_product_index", 0);
				break;
			case 1:
				licai_product_image.setImageResource(R.drawable.tab_licai_selected);
				licai_product_text.setTextColor(getResources().getColor(
						R.color.tab_text_selected));
				if (productIndexPage == null) {
					productIndexPage = new ProductIndexPage();
					tranction.add(R.id.content, productIndexPage);
				} else {
					tranction.show(productIndexPage);
					productIndexPage.onRestart();
				}
				// 隐藏标题
				LinearLayout header1 = (LinearLayout) this
						.findViewById(R.id.my_header);
				header1.setVisibility(View.GONE);

				CacheKeysHelper.save("selected_product_index", 1);
				break;
			case 2:
				my_accounts_image.setImageResource(R.drawable.tab_my_selected);
				my_accounts_text.setTextColor(getResources().getColor(
						R.color.tab_text_selected));
				// With no user, this returns before the index is saved and before commit, so the
				// transaction is never committed. The account tab's icon and text colour set above
				// stay applied.
				if (currentUser == null) {
					MyPage.goLogin(this, false);
					return;
				}

				if (accountActivity == null) {
					accountActivity = new AccountActivity();
					tranction.add(R.id.content, accountActivity);
				} else {
					tranction.show(accountActivity);
					accountActivity.onRestart();
				}
				// 隐藏标题
				LinearLayout header2 = (LinearLayout) this
						.findViewById(R.id.my_header);
				header2.setVisibility(View.GONE);

				CacheKeysHelper.save("selected_product_index", 2);
				break;
			case 3:
				iv_gengduo_image.setImageResource(R.drawable.tab_gengduo_selected);
				tv_gengduo_text.setTextColor(getResources().getColor(
						R.color.tab_text_selected));
				if (gengduoActivity == null) {
					gengduoActivity = new GengduoActivity();
					tranction.add(R.id.content, gengduoActivity);
				} else {
					tranction.show(gengduoActivity);
					gengduoActivity.onRestart();
				}
				// 显示标题
				LinearLayout header3 = (LinearLayout) this
						.findViewById(R.id.my_header);
				header3.setVisibility(View.VISIBLE);

				CacheKeysHelper.save("selected_product_index", 3);
				break;

			}
			// Any exception during the switch is swallowed, so a failure leaves the transaction
			// uncommitted.
			tranction.commit();
		} catch (Exception exception) {

		}
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments already created are hidden, because hiding a null fragment is not
		// possible.
		if (productIndexPage != null) {
			transaction.hide(productIndexPage);
		}
		if (indexActivity != null) {
			transaction.hide(indexActivity);
		}
		if (accountActivity != null) {
			transaction.hide(accountActivity);
		}
		if (gengduoActivity != null) {
			transaction.hide(gengduoActivity);
		}
	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);
	}

}

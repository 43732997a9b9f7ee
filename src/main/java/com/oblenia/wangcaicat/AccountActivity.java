/*
 * A fragment that shows the account page by putting the activity_account content inside an elastic
 * scroll view. In onStart it sends a user with no login info to the login page. Otherwise it wires
 * taps on the balance, product, log, reward and FAQ rows to open their screens. Pull-to-refresh,
 * onResume and onRestart each start a GetMyAccountPageInfo request, and all of its callbacks run
 * OnReceiveData, which redraws the page through MyPage and ends the refresh. onCreateView must
 * come before onActivityCreated, which looks up the scroll view in the stored root view.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.ElasticScrollView;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.LunBoSecond;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.UserHelper;

public class AccountActivity extends MySubFragment implements
		ElasticScrollView.OnRefreshListener {

	private ElasticScrollView elasticScrollView;
	private LayoutInflater inflater;
	/**
	 * Host activity, set again in onActivityCreated and onStart; every click handler, lookup and
	 * page refresh here goes through it.
	 */
	Activity currentAty;
	/**
	 * Root inflated in onCreateView; it stays null until then, and onActivityCreated needs it to
	 * find the scroll view.
	 */
	private View view;

	/**
	 * 初始化函数
	 */
	private void initFun() {
		// 累计收益
		LinearLayout llBalance = (LinearLayout) currentAty
				.findViewById(R.id.tvBalanceTitle);
		// The rows are found on the activity, not on the fragment root, so the content must
		// already be attached; onStart runs after onActivityCreated has added it, and each start
		// sets the listeners again.
		llBalance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.setClass(currentAty, BalanceActivity.class);
				currentAty.startActivity(intent);
			}
		});

		// 活期宝（余额）
		LinearLayout llHqbTitleRight = (LinearLayout) currentAty
				.findViewById(R.id.tvHqbTitleRight);
		llHqbTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.setClass(currentAty, HuoqibaoActivity.class);
				currentAty.startActivity(intent);
			}
		});

		// 定存宝（余额）
		LinearLayout llDcbTitleRight = (LinearLayout) currentAty
				.findViewById(R.id.tvDcbTitleRight);
		llDcbTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.setClass(currentAty, DingcunbaoActivity.class);
				currentAty.startActivity(intent);
			}
		});

		// 组合宝（余额）
		LinearLayout llZhbTitleRight = (LinearLayout) currentAty
				.findViewById(R.id.tvZhbTitleRight);
		llZhbTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.setClass(currentAty, ZuhebaoActivity.class);
				currentAty.startActivity(intent);
			}
		});

		// 账户日志
		LinearLayout llAccountLog = (LinearLayout) currentAty
				.findViewById(R.id.tvAccountLog);
		llAccountLog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.setClass(currentAty, AccountLogActivity.class);
				currentAty.startActivity(intent);

			}
		});

		// 活动奖励
		LinearLayout rlHuodongjiangli = (LinearLayout) currentAty
				.findViewById(R.id.rlHuodongjiangli);
		rlHuodongjiangli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.setClass(currentAty, HuodongActivity.class);
				currentAty.startActivity(intent);

			}
		});

		// 常见问题
		LinearLayout llCjwt = (LinearLayout) currentAty
				.findViewById(R.id.WCcjwt);
		llCjwt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.setClass(currentAty, LunBoSecond.class);
				currentAty.startActivity(intent);

			}
		});
	}

	// 设置刷新time
	protected void OnReceiveData() {
		// If refreshAccountPage throws, onRefreshComplete is skipped and the exception is dropped.
		try {
			MyPage.refreshAccountPage(currentAty);
			elasticScrollView.onRefreshComplete();
		} catch (Exception e) {

		}
	}

	/**
	 * Inflates the content into the scroll view, registers this fragment for pull-to-refresh,
	 * sends a logged-out user to login and wires the recharge button, which works whether or not a
	 * user is logged in.
	 */
	@Override
	@SuppressLint("InflateParams")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		currentAty = this.getActivity();
		ImmersedBar.finished(currentAty, 3);
		inflater = LayoutInflater.from(currentAty);
		elasticScrollView = (ElasticScrollView) view
				.findViewById(R.id.adScrollView);
		// Inflated with no parent because addChild is what places it inside the scroll view.
		LinearLayout llcontent = (LinearLayout) inflater.inflate(
				R.layout.activity_account, null);
		elasticScrollView.addChild(llcontent);

		elasticScrollView.setonRefreshListener(this);
		// Here goLogin gets true while onStart passes false; on a first show with no user, both
		// calls run, this one first.
		if (UserHelper.getLoginUserInfo(currentAty) == null) {
			MyPage.goLogin(currentAty, true);
		}
		// 充值
		TextView tvRecharge = (TextView) currentAty
				.findViewById(R.id.tvRecharge);
		tvRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyPage.goRecharge(currentAty, 0, "", "", 0f, false);
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.elastic_scroll_view, container,
				false);
		return view;
	}

	/**
	 * Every outcome of the request, success or not, calls OnReceiveData, so the redraw and the end
	 * of the pull state are tried whatever the network result.
	 */
	@Override
	public void onRefresh() {
		new GetMyAccountPageInfo(currentAty, false, new MyCallback() {
			@Override
			public void success(Object entity) {
				OnReceiveData();
			}

			@Override
			public void failure() {
				OnReceiveData();
			}

			@Override
			public void isEmpty() {
				OnReceiveData();
			}

			@Override
			public void networkConnectionError() {
				OnReceiveData();
			}

			public void onFinished() {
				OnReceiveData();
			}
		});
	}

	public void onRestart() {
		try {
			// OnReceiveData also runs at once, drawing the page from the data present now before
			// the request reports back.
			onRefresh();
			OnReceiveData();
		} catch (Exception e) {

		}
		// Outside the try, so the status bar call runs even if the refresh throws.
		ImmersedBar.finished(currentAty, 3);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Same order as onRestart: start the request, redraw now, then again when the callback
			// fires.
			onRefresh();
			OnReceiveData();
		} catch (Exception e) {

		}
		ImmersedBar.finished(currentAty, 3);
	}

	@Override
	public void onScroll(int top) {
	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this.getActivity());
	}

	/**
	 * The login check runs on every start; only a logged-in user gets the row listeners and the
	 * page request.
	 */
	@Override
	public void onStart() {
		super.onStart();
		currentAty = this.getActivity();
		if (UserHelper.getLoginUserInfo(currentAty) == null) {
			MyPage.goLogin(currentAty, false);
		} else {
			initFun();
			// The request is created without a callback from here, so this call does not itself
			// run OnReceiveData.
			new GetMyAccountPageInfo(currentAty);
		}
	}
}

/*
 * Fragment that collects a recharge amount and starts a recharge request for the logged-in user.
 * onActivityCreated loads the cached account and sends the user to login, or to
 * AuthenticationActivity when no real name is confirmed. It then sets up the header, the bottom
 * button and an amount prefilled from the extras. Pressing the button calls goRecharge, which
 * checks the amount, shows a progress dialog and sends the request through GetMyAccountPageInfo.
 * On state 1 the returned stateText is opened through MyPage.goLinks; otherwise it is shown in an
 * alert.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyHeaderBackHelp;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

public class RechargeActivity extends MySubFragment {

	/**
	 * Host activity, captured in onCreateView and used for every resource lookup, dialog and
	 * navigation call.
	 */
	Activity currentAty;
	private EditText rechargeAmountObject;
	/**
	 * Last parsed amount; reset to 0 at the start of each goRecharge.
	 */
	private Float rcAmount = (float) 0;
	private WebView webViewLinks;
	private MyAccount myaccontInfo;
	private Button bottomBtn;
	CustomProgress customProgressDialog;
	Boolean isLoading = false;
	private Boolean isWebShow = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		currentAty = this.getActivity();
		return inflater
				.inflate(R.layout.my_page_recharge, container, false);
	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this.getActivity());
	}

	/**
	 * Returns the logged-in user or null. myaccontInfo is set only if MyAccountHelper has an
	 * account for that uid, else it keeps its earlier value. With no user it also calls
	 * MyPage.goLogin with false.
	 */
	private User getAccountInfos() {
		User user = UserHelper.getLoginUserInfo(currentAty);
		if (user != null) {
			MyAccount myAccount = MyAccountHelper.getInfo(currentAty,
					user.getUid());
			if (myAccount != null) {
				myaccontInfo = myAccount;
			}
		}
		else {
			MyPage.goLogin(currentAty, false);
		}

		return user;
	}

	// 充值
	final void goRecharge() {

		if (isLoading) {
			return;
		}
		// If the text cannot be parsed, the exception is swallowed and rcAmount stays 0, so empty
		// input fails the check below.
		rcAmount = (float) 0;
		try {
			rcAmount = MyString.toFloat(rechargeAmountObject.getText()
					.toString());
		}
		catch (Exception e) {
		}
		// Amounts under 1 are rejected, e.g. 0.5 or 0, while 1 and 1.5 pass.
		if (rcAmount < 1) {
			CustomAlert.show(currentAty, currentAty.getResources().getString(R.string.template_header_text_charge_name),
					currentAty.getResources().getString(R.string.confirm_btn_text_ok));
			return;
		}

		customProgressDialog = CustomProgress
				.show(currentAty
						, currentAty.getString(R.string.tips_doing),
						true,
						false,
						new DialogInterface.OnCancelListener() {
							public void onCancel(
									DialogInterface dialog) {
							}
						});

		org.kymjs.kjframe.http.HttpParams params = new org.kymjs.kjframe.http.HttpParams();
		params.put("isChongzhi", 1);
		// The amount is sent as text, e.g. "100.0" for input 100.
		params.put("amount", Float.toString(rcAmount));

		int today_time = 0;
		try {
			// Seconds since the epoch, narrowed to int.
			today_time = (int) (System.currentTimeMillis() / 1000);
		}
		catch (Exception e) {
			today_time = 0;
		}
		params.put("today_time", today_time);


		new GetMyAccountPageInfo(currentAty, currentAty,
				12, params,
				new MyCallback() {
					@Override
					public void isEmpty() {
						// Closes the progress dialog and clears isLoading; failure, the non-1
						// success branch and networkConnectionError all call it.
						customProgressDialog.dismiss();

						isLoading = false;
					}

					@Override
					public void failure() {
						this.isEmpty();
					}

					@Override
					public void success(Object message) {
						// state defaults to 0 and msg to empty, so a reply missing those fields is
						// treated as a failure with a blank alert message.
						int state = 0;
						String msg = "";
						try {
							state = MyString.toInt(((MyJSONObject) message)
									.getString("state"));

							msg = ((MyJSONObject) message)
									.getString("stateText").toString();
							((MyJSONObject) message).getString("jsUrl")
									.toString();

						}
						catch (Exception e) {
						}
						if (state != 1) {
							isEmpty();
							CustomAlert.show(currentAty, currentAty.getResources().getString(R.string.template_header_text_charge_name), msg);
							return;
						}

						// 启动链接
						customProgressDialog.dismiss();

						// On state 1, the stateText value is passed to MyPage.goLinks as the link.
						MyPage.goLinks(RechargeActivity.this.currentAty, msg,
								false);

					}

					@Override
					public void networkConnectionError() {
						this.isEmpty();
						CustomAlert.show(currentAty, currentAty.getResources().getString(R.string.template_alert_dialog_text_error_name)
								, currentAty.getResources().getString(R.string.error_mgs_net_msg));
						return;
					}
				});

	}

	@SuppressLint("UseValueOf")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getAccountInfos();
		// Checked again after getAccountInfos because a logged-in user may still have no cached
		// account.
		if (myaccontInfo == null) {
			MyPage.goLogin(currentAty, true);
		}
		// When MyAccountHelper.isUsedTrueName returns false, the user is sent to
		// AuthenticationActivity with openFrom "recharge" and this activity is finished.
		if (!MyAccountHelper.isUsedTrueName(myaccontInfo)
				) {
			Bundle args = new Bundle();

			args.putSerializable("openFrom", "recharge");
			Intent intent = new Intent();
			// This Android flag stops onUserLeaveHint from being called on this activity as it is
			// paused for the new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.setClass(currentAty, AuthenticationActivity.class);
			intent.putExtras(args);
			currentAty.startActivity(intent);
			currentAty.finish();
			return;
		}
		MyPage.setHeaderEvent(currentAty,
				currentAty.getResources().getString(R.string.template_header_text_charge_name),
				"click", new MyHeaderBackHelp() {
					@Override
					public void rightClick(Activity currentActivity) {
						currentActivity.finish();
					}

					@Override
					public Boolean isShowRightImage(ImageView imageView) {
						return false;
					}
				});
		ImmersedBar.finished(currentAty);
		bottomBtn = (Button) currentAty.findViewById(R.id.bottom_button_01);
		bottomBtn.setText(currentAty.getResources().getString(R.string.my_account_bottom_btn_text_recharge));

		Intent intent = currentAty.getIntent();
		Bundle bundle = intent.getExtras();

		rechargeAmountObject = (EditText) currentAty
				.findViewById(R.id.my_page_recharge_input_recharge_account);
		try {
			rcAmount = MyString.toFloat(bundle
					.getSerializable("rechargeAmount")
					.toString());

			if (rcAmount > 0) {
				// The prefill keeps only the whole part, so 12.7 shows 12; zero, negative or
				// missing values leave the field empty.
				rechargeAmountObject.setText(""
						+ (new Float(rcAmount)).intValue());
			}
		}
		catch (Exception e) {
		}

		// This is the same view as bottomBtn, looked up again to attach the click handler.
		Button rechargeBtn = (Button) currentAty
				.findViewById(R.id.bottom_button_01);
		rechargeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goRecharge();
			}
		});
	}


}

/*
 * Redeem form that shows the stored huoqibao balance and submits an amount plus a payment
 * password. onStart redirects to login when no user is stored; otherwise it fills the balance from
 * MyAccountHelper and starts a GetMyAccountPageInfo request. onActivityCreated binds the two
 * inputs and the button to redeemHuoqibao. redeemHuoqibao checks the inputs locally, shows a
 * progress dialog and sends the request through GetMyAccountPageInfo with the argument 6.
 * Depending on the returned state, it then shows the error text or opens a message page.
 */
package com.oblenia.wangcaicat;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.event.PostEvent;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.kymjs.kjframe.http.HttpParams;

public class HuoqibaoRedeemActivity extends MySubFragment {
	private User user;
	CustomProgress customProgressDialog;
	/**
	 * Blocks a second redeem request while one is pending; it is set before the request and
	 * cleared in isEmpty, which every callback calls.
	 */
	Boolean isLoading = false;
	private EditText redeemAmount;
	private EditText payPasswd;
	Activity currentAty;
	String title;
	/**
	 * Starts at 0 and keeps the last successfully converted amount; both the check and the success
	 * message read it.
	 */
	Float redeemAmountText = (float) 0.00;
	private String payPasswdText;

	final void redeemHuoqibao() {
		// If the conversion throws, redeemAmountText keeps its previous value, which is 0 on the
		// first attempt.
		try {
			redeemAmountText = MyString.toFloat(redeemAmount.getText()
					.toString());
		} catch (Exception e) {

		}

		payPasswdText = payPasswd.getText().toString();

		String msg = "";
		Boolean isMsg = false;

		// Checks run in order and only the first failure is reported: a non-positive amount shows
		// payAmount_error; otherwise a password shorter than 6 characters, e.g. 5, shows
		// forgot_paypassword_error.
		if (redeemAmountText <= 0) {
			isMsg = true;
			msg = currentAty.getResources().getString(R.string.payAmount_error);
		}

		if (!isMsg && payPasswdText.length() < 6) {
			isMsg = true;
			msg = currentAty.getResources().getString(
					R.string.forgot_paypassword_error);
		}
		if (isMsg) {
			CustomAlert.show(currentAty, title, msg);
		}

		else {
			if (!isLoading) {
				isLoading = true;
				// isEmpty closes this dialog; its cancel listener does nothing, so cancelling the
				// dialog neither stops the request nor clears isLoading.
				customProgressDialog = CustomProgress.show(currentAty,
						currentAty.getString(R.string.loading), true,
						false, new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {

							}
						});
				HttpParams params = new HttpParams();
				params.put("validate_type", 3);
				params.put("validate", 3);
				// The amount is sent as Float.toString, e.g. 100.5 becomes "100.5", and the
				// password is sent only after passing through PostEvent.getMD5.
				params.put("amount", Float.toString(redeemAmountText));
				params.put("pay_passwd", PostEvent.getMD5(payPasswdText));

				new GetMyAccountPageInfo(currentAty, currentAty, 6, params,
						new MyCallback() {

							@Override
							public void isEmpty() {
								customProgressDialog.dismiss();
								isLoading = false;
							}

							@Override
							public void success(Object obj) {

								// isEmpty runs first to close the dialog and release isLoading
								// before any alert or navigation.
								isEmpty();
								int state = 0;
								String stateText = "";

								// If obj is not a MyJSONObject or a key is missing, the exception
								// is swallowed and the defaults stay: state 0 and an empty
								// stateText.
								try {
									MyJSONObject myJSONObject = (MyJSONObject) obj;
									state = MyString.toInt(myJSONObject
											.getString("state"));
									stateText = myJSONObject
											.getString("stateText");
								} catch (Exception e) {

								}
								// State 0 shows the returned stateText as an alert. Any other
								// value opens the message page with the succeed title, the
								// uncollected-interest note, and redeem_succeed_message filled
								// with the amount from MyPage.numToString(…, 2).
								if (state == 0) {
									CustomAlert.show(currentAty, title,
											stateText);
								} else {
									MyPage.goMessagePage(
											currentAty,
											title,
											1,
											currentAty
													.getResources()
													.getString(
															R.string.redeem_succeed_text),
											currentAty
													.getResources()
													.getString(
															R.string.return_uncollected_interest_text),
											String.format(currentAty
													.getResources()
													.getString(
															R.string.redeem_succeed_message),
													MyPage.numToString(
															Float.toString(redeemAmountText),
															2)), "", 0);
								}

							}

							@Override
							public void networkConnectionError() {
								// A network error closes the dialog and shows network_error under
								// the tip_text title instead of this screen's title.
								isEmpty();
								CustomAlert.show(currentAty, getResources()
										.getString(R.string.tip_text),
										getResources().getString(
												R.string.network_error));
							}

							@Override
							public void failure() {
								isEmpty();
							}

						});

			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.currentAty = this.getActivity();

		// title is read once here and reused for the header and every alert, so redeemHuoqibao
		// relies on this having run first.
		title = currentAty.getResources().getString(
				R.string.money_redeem_string);
		MyPage.setHeaderEvent(currentAty, title);
		ImmersedBar.finished(currentAty);
		redeemAmount = (EditText) currentAty.findViewById(R.id.redeemAmount);
		payPasswd = (EditText) currentAty.findViewById(R.id.payPasswd);

		// 确定按钮
		Button redeemBtn = (Button) currentAty.findViewById(R.id.redeemBtn);
		redeemBtn.setText(currentAty
				.getResources()
				.getString(R.string.redeem_btn_text));
		View.OnClickListener redeemBtnEvent = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				redeemHuoqibao();
			}
		};
		redeemBtn.setOnClickListener(redeemBtnEvent);

		ImmersedBar.finished(currentAty);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.huoqibao_redeem_layout,
				container, false);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start: the cached balance is shown at once, then GetMyAccountPageInfo is
		// started with this fragment and the arguments 4 and 0.
		this.currentAty = this.getActivity();
		this.user = UserHelper.getLoginUserInfo(currentAty);
		if (this.user == null) {
			MyPage.goLogin(currentAty, false);
		} else {
			updateBuyRedeemInfo();
			new GetMyAccountPageInfo(currentAty, this, 4, 0);
		}
	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this.getActivity());
	}

	public void updateBuyRedeemInfo() {
		// Reads the cached account for the logged-in uid and writes its huoqibao value, formatted
		// by MyPage.numToString(…, 4), into accountBalance. A null account leaves the text
		// unchanged, and any exception, such as from a null user, is swallowed.
		try {
			MyAccount myAccount = MyAccountHelper.getInfo(currentAty,
					user.getUid());
			if (myAccount != null) {
				TextView accountBalanceText = (TextView) currentAty
						.findViewById(R.id.accountBalance);
				accountBalanceText.setText(MyPage.numToString(
						myAccount.getHuoqibao(), 4));
			}
		} catch (Exception ex) {
		}
	}

}

/*
 * Fragment that collects bank card details and binds the card before a withdrawal. onCreateView
 * stores the host activity, which every later step uses. onActivityCreated restores form values
 * from the intent extras and runs ckPageSate, which sends the user to real-name authentication,
 * pay-password setup or the withdrawal page as needed, and then wires the choosers and the submit
 * button. Submitting validates the form, asks for confirmation, posts the card through
 * GetMyAccountPageInfo, and on a non-zero state caches the returned default bank per user and
 * opens the withdrawal page.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.AlertHelper;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.kymjs.kjframe.http.HttpParams;

public class TixianActivity extends MySubFragment {
	EditText zhihangInfoObject;
	EditText bankCodeObject;
	private MyAccount myaccontInfo;
	/**
	 * Form values passed in through the extras and handed back to MyPage.goTixian when a chooser
	 * opens. Ids of 0 mean "not chosen", which sumbitTixian rejects.
	 */
	String bankCode = "";
	String kaihuzhihang = "";
	int cityId = 0;
	String cityName = "";
	int shengId = 0;
	String shengName = "";
	int bankId = 0;
	String bankName = "";

	private TextView kaihucityObject;
	private TextView kaihuyhObject;

	/**
	 * Set in onCreateView. Every other method uses it, so onCreateView must run first.
	 */
	Activity currentAty;
	String title;

	/**
	 * The checks run in order: real-name authentication first, then the pay password. Each failing
	 * check opens its page with openFrom "tixian" and finishes the host activity.
	 */
	private void ckPageSate() {
		// 获取用户信息
		getAccountInfos();

		// 判断是否认证
		if (!MyAccountHelper.isUsedTrueName(myaccontInfo)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("openFrom", "tixian");
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtras(bundle);
			intent.setClass(currentAty, AuthenticationActivity.class);
			currentAty.startActivity(intent);
			currentAty.finish();
			return;
		}

		// 是否设置了支付密码
		if (!MyAccountHelper.isSetPayPasswd(myaccontInfo)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("openStyle", 2);
			bundle.putSerializable("openFrom", "tixian");
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtras(bundle);
			intent.setClass(currentAty, FindPayPasswdActivity.class);
			currentAty.startActivity(intent);
			currentAty.finish();
			return;
		}

		// When a default bank is already known, this goes straight to the withdrawal page,
		// skipping the binding form.
		if (MyPage.getDefaultBnak(currentAty) != null) {
			MyPage.goTixianSubmit(currentAty, 0, "", "", 0.0F, true);
		}
	}

	/**
	 * Keeps the previously loaded account when the new lookup returns null. Login opens only when
	 * no account was ever loaded. ckPageSate ignores the returned user.
	 */
	private User getAccountInfos() {
		User userInfos = UserHelper.getLoginUserInfo(currentAty);

		if (userInfos != null) {
			// 得到我的帐户数据
			MyAccount accountInfos = MyAccountHelper.getInfo(currentAty,
					userInfos.getUid());

			if (accountInfos != null) {
				myaccontInfo = accountInfos;
			}
		}

		if (myaccontInfo == null)
			MyPage.goLogin(currentAty, true);

		return userInfos;
	}

	/**
	 * Stops a second submit while a request is in flight. isEmpty clears it, and every callback
	 * path calls isEmpty.
	 */
	Boolean isLoading = false;

	final void sumbitBangdingIdCards(final CustomAlert alert) {
		if (isLoading)
			return;

		isLoading = true;

		// The typed card number and branch are read at send time. City, province and bank come
		// from the ids chosen earlier.
		HttpParams params = new HttpParams();
		params.put("bank_num", bankCodeObject.getText().toString());
		params.put("branch", zhihangInfoObject.getText().toString());
		params.put("city", cityId);
		params.put("province", shengId);
		params.put("bank", bankId);

		// 14 is the request code given to GetMyAccountPageInfo for this call.
		new GetMyAccountPageInfo(currentAty, currentAty, 14, params,
				new MyCallback() {

					@Override
					public void success(Object result) {
						// Dismisses the confirm dialog and clears isLoading before the result is
						// read.
						isEmpty();

						int state = 0;
						String stateText = "";
						try {
							// If the reply cannot be parsed, state stays 0, so it is handled like
							// a rejection and shows an empty stateText.
							state = MyString.toInt(((MyJSONObject) result)
									.getString("state"));
							stateText = ((MyJSONObject) result)
									.getString("stateText");
						} catch (Exception ex) {
						}

						// State 0 shows the server's stateText. Any other state counts as a
						// successful binding.
						if (state == 0) {
							CustomAlert.show(currentAty, title, stateText);
						} else {
							User userInfos = UserHelper.getLoginUserInfo(currentAty);
							
							if(userInfos != null) {
								try {
									MyJSONObject dBank = ((MyJSONObject) result)
											.getJSONObject("defaultBnak");
									// The default bank JSON is cached under the defaultBnaks key
									// joined to the uid, for example uid 42 gives that key plus
									// "_42". This keeps separate values for each user.
									CacheKeysHelper.save(MyKey.defaultBnaks  + "_" + userInfos.getUid(), dBank.toString());
	
									MyPage.goTixianSubmit(currentAty, 0, "", "",
											0.0F, true);
								} catch (Exception e2) {
								}
							}
						}

					}

					@Override
					public void failure() {
						isEmpty();
					}

					@Override
					public void isEmpty() {
						// Shared cleanup for success, failure and network error.
						alert.dismiss();
						isLoading = false;
					}

					@Override
					public void networkConnectionError() {
						isEmpty();
						// A network error shows a fixed failure message after the cleanup.
						CustomAlert.show(
								currentAty,
								currentAty.getResources().getString(
										R.string.join_string),
								currentAty.getResources().getString(
										R.string.refret_data_failure_string));
					}
				});
	}

	final void sumbitTixian() {
		String alertMessage = "";

		// Only the first failing check sets the message. For example, bankId 3 with cityId 0 shows
		// the city message. The branch needs at least 2 characters and the card number at least
		// 10.
		if (bankId < 1) {
			alertMessage = currentAty.getResources().getString(
					R.string.please_choose_a_bank_card);
		}

		if (alertMessage.equals("") && cityId < 1) {
			alertMessage = currentAty.getResources().getString(
					R.string.bank_city_null_error_message);
		}

		if (alertMessage.equals("")
				&& zhihangInfoObject.getText().toString().length() < 2) {
			alertMessage = currentAty.getResources().getString(
					R.string.user_ic_card_null);
		}

		if (alertMessage.equals("")
				&& bankCodeObject.getText().toString().length() < 10) {
			alertMessage = currentAty.getResources().getString(
					R.string.bank_card_code_null);
		}

		if (!alertMessage.equals("")) {
			CustomAlert.show(currentAty, title, alertMessage);
		} else {
			// Summary shown in the confirm dialog: bank, province and city, branch and card
			// number, one per line.
			String content = currentAty.getResources().getString(
					R.string.xuanze_yinhang)
					+ ":    "
					+ bankName
					+ "\n"
					+ currentAty.getResources().getString(
							R.string.bank_card_bank_address)
					+ ":    "
					+ shengName
					+ " "
					+ cityName
					+ "\n"
					+ currentAty.getResources().getString(
							R.string.bank_card_bank_address_info)
					+ ":    "
					+ zhihangInfoObject.getText().toString()
					+ "\n"
					+ currentAty.getResources().getString(
							R.string.bank_card_code)
					+ ":    "
					+ bankCodeObject.getText().toString() + "\n";

			// Only OK sends the request. Cancel and dismiss do nothing.
			CustomAlert.confirm(currentAty, title, content, new AlertHelper() {

				@Override
				public void ok(CustomAlert alert) {
					sumbitBangdingIdCards(alert);
				}

				@Override
				public void init(CustomAlert alert) {
					// Sets the dialog's alert_content view to a fixed string resource.
					TextView messageObject = (TextView) alert
							.findViewById(R.id.alert_content);
					messageObject
							.setText(currentAty
									.getResources()
									.getString(
											R.string.user_name_xianshi_is_true_name_words_true_name_add_bank_card));

				}

				@Override
				public void dismiss(CustomAlert alert) {

				}

				@Override
				public void cancel(CustomAlert alert) {

				}
			});
		}
	}

	@Override
	@SuppressLint("UseValueOf")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		zhihangInfoObject = (EditText) currentAty
				.findViewById(R.id.zhihangInfo);
		bankCodeObject = (EditText) currentAty.findViewById(R.id.bank_code);

		kaihucityObject = (TextView) currentAty
				.findViewById(R.id.kaihucity_name);
		kaihuyhObject = (TextView) currentAty.findViewById(R.id.kaihu_bank);

		// Each extra is read in its own try. A missing key, or missing extras, leaves only that
		// field at its default and does not stop the rest.
		Bundle bundleInfo = currentAty.getIntent().getExtras();
		try {
			bankCode = bundleInfo.getSerializable("bankCode").toString();

			bankCodeObject.setText(bankCode);
		} catch (Exception e) {
		}

		try {
			kaihuzhihang = bundleInfo.getSerializable("kaihuzhihang")
					.toString();

			zhihangInfoObject.setText(kaihuzhihang);
		} catch (Exception e) {
		}

		try {
			cityId = MyString.toInt(bundleInfo.getSerializable("cityId")
					.toString());
		} catch (Exception e) {
		}

		try {
			cityName = bundleInfo.getSerializable("cityName").toString();
		} catch (Exception e) {
		}

		try {
			shengId = MyString.toInt(bundleInfo.getSerializable("shengId")
					.toString());
		} catch (Exception e) {
		}

		try {
			shengName = bundleInfo.getSerializable("shengName").toString();

			// Province and city are displayed only once a city id above 0 has been restored.
			if (cityId > 0) {
				kaihucityObject.setText(shengName + " " + cityName);
			}
		} catch (Exception e) {
		}

		try {
			bankId = MyString.toInt(bundleInfo.getSerializable("bankId")
					.toString());
		} catch (Exception e) {
		}

		try {
			bankName = bundleInfo.getSerializable("bankName").toString();

			// An empty bank name shows the "choose a bank" prompt instead.
			if (bankName.equals(""))
				kaihuyhObject.setText(currentAty.getResources().getString(
						R.string.xuanze_yinhang));
			else
				kaihuyhObject.setText(bankName);
		} catch (Exception e) {
		}

		// Runs after the extras are read. It may finish the host activity, and setup below still
		// runs.
		ckPageSate();

		title = currentAty.getResources().getString(
				R.string.tixian_string_page_name);

		MyPage.setHeaderEvent(currentAty, title);

		ImmersedBar.finished(currentAty);

		// 开户银行
		RelativeLayout rlKaihubank = (RelativeLayout) currentAty
				.findViewById(R.id.rlKaihubank);

		// Copies the typed card number and branch into fields first, so goTixian receives the
		// current input along with the chosen bank and region.
		rlKaihubank.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				bankCode = bankCodeObject.getText().toString();
				kaihuzhihang = zhihangInfoObject.getText().toString();

				Boolean getAllProvinces = true;
				MyPage.goTixian(currentAty, bankId, bankName, bankCode, (float) 0,
						kaihuzhihang, cityId, cityName, shengId, shengName,
						"BankNames", getAllProvinces);
			}
		});

		// 银行卡归属地
		RelativeLayout rlBankSeat = (RelativeLayout) currentAty
				.findViewById(R.id.rlBankSeat);

		rlBankSeat.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				bankCode = bankCodeObject.getText().toString();
				kaihuzhihang = zhihangInfoObject.getText().toString();

				Boolean getAllProvinces = true;
				// Same as the bank chooser, but passes "allProvinces" instead of "BankNames".
				MyPage.goTixian(currentAty, bankId, bankName, bankCode, (float) 0,
						kaihuzhihang, cityId, cityName, shengId, shengName,
						"allProvinces", getAllProvinces);
			}
		});

		TextView borderLeftObject = (TextView) currentAty
				.findViewById(R.id.border_left);
		borderLeftObject.setTextColor(currentAty.getResources().getColor(
				R.color.tab_text_selected));

		Button showKeyBoardBtn = (Button) currentAty.findViewById(R.id.showKeyBoard);
		showKeyBoardBtn.setText(currentAty.getResources().getString(
				R.string.bind_bank_card_button));

		// The submit button is relabelled as bind-card and starts validation.
		showKeyBoardBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sumbitTixian();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		// Captured here because onActivityCreated and the callbacks use currentAty instead of
		// calling getActivity.
		currentAty = getActivity();
		return inflater.inflate(R.layout.activity_tixian, group, false);
	}

	@Override
	public void setCurrentActivity() {
		// Registers the host activity with MySubFragment.
		super.setCurrentActivity(getActivity());
	}

}

/*
 * Runs the purchase page for one dingcunbao term. It reads the term, yield, expected return and
 * chosen voucher from the intent extras into fields and draws them once in onActivityCreated. Each
 * onStart checks the login and refreshes the balance. The submit button checks the typed amount
 * against that balance and sends a state 11 request. isLoading and a non-cancelable progress
 * dialog block a second submit until the reply's callback clears them. Choosing a voucher passes
 * the same fields on to DaijinquanActivity and closes this page.
 */
package com.oblenia.wangcaicat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.kymjs.kjframe.http.HttpParams;

/**
 * 定存宝购买 (openStyle "dingcunbao_buy"). The term, its yield and the chosen voucher come in the
 * extras of the products tab, the home page, UpdatePageEvent or DaijinquanActivity.
 */
public class DingcunbaoBuyActivity extends MySubFragment {

	Activity currentAty;
	CustomProgress customProgressDialog;
	EditText buyInputObject;
	/**
	 * Set only when a purchase is submitted, and cleared in the reply callback, so a second tap on
	 * submit returns early while a request runs.
	 */
	Boolean isLoading = false;

	private User user;
	/**
	 * Null until updateBuyDesInfo finds an account; while null, the balance check in
	 * getBestNewData is skipped.
	 */
	private MyAccount myaccontInfo;

	// 理财详情参数, with the keys and types of DaijinquanActivity
	int selectedM = 0;
	private Float selectedShouyi = 0f;
	private Float selectedShouyiAmount = 0f;
	private Double selectedMAmount = 0.0;
	private int selectedMKind = 0;
	/**
	 * 0 means no voucher: the page shows the no-voucher text, and 0 is sent as mission_id.
	 */
	private int selectedMKindId = 0;
	private String selectedMKindText = "";

	/**
	 * Each sender puts these in other types (Integer, Float, Double or String), so each is read
	 * through toString and parsed on its own; a missing or malformed one keeps its default.
	 */
	private void readExtras() {
		Bundle bundle = currentAty.getIntent().getExtras();
		try {
			// Index and goDaijinquan put the term under this same key, so it must stay spelled
			// this way. Without extras the bundle is null, the exception is caught and selectedM
			// stays 0, so onActivityCreated closes the page.
			selectedM = MyString.toInt(bundle.getSerializable("seleceed_m").toString());
		} catch (Exception e) {
		}
		try {
			selectedShouyi = MyString.toFloat(bundle.getSerializable("selected_shouyi").toString());
		} catch (Exception e) {
		}
		try {
			selectedShouyiAmount = MyString.toFloat(bundle.getSerializable("selected_shouyi_amount").toString());
		} catch (Exception e) {
		}
		try {
			// Double.parseDouble throws on an empty or malformed value, so the default 0.0 is
			// kept.
			selectedMAmount = Double.parseDouble(bundle.getSerializable("selected_m_amount").toString());
		} catch (Exception e) {
		}
		try {
			selectedMKind = MyString.toInt(bundle.getSerializable("selected_m_kind").toString());
		} catch (Exception e) {
		}
		try {
			selectedMKindId = MyString.toInt(bundle.getSerializable("selected_m_kind_id").toString());
		} catch (Exception e) {
		}
		try {
			selectedMKindText = bundle.getSerializable("selected_m_kind_text").toString();
		} catch (Exception e) {
		}
	}

	/**
	 * 选择代金券. Both ways back from the voucher list (a voucher, or back with a term) start a
	 * new purchase page with these keys, so this one is finished.
	 */
	final void goDaijinquan() {
		CacheKeysHelper.setCurrentAty(currentAty);
		// setCurrentAty is called first, as before every CacheKeysHelper use in these pages.
		CacheKeysHelper.save(MyKey.daijinquan_log_state, 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seleceed_m", selectedM);
		bundle.putSerializable("selected_shouyi", selectedShouyi);
		bundle.putSerializable("selected_shouyi_amount", selectedShouyiAmount);
		bundle.putSerializable("selected_m_amount", selectedMAmount);
		bundle.putSerializable("selected_m_kind", selectedMKind);
		bundle.putSerializable("selected_m_kind_id", selectedMKindId);
		bundle.putSerializable("selected_m_kind_text", selectedMKindText);
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NO_USER_ACTION keeps this switch from counting as the user leaving, so
		// onUserLeaveHint is not called.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtras(bundle);
		intent.setClass(currentAty, DaijinquanActivity.class);
		currentAty.startActivity(intent);
		currentAty.finish();
	}

	/**
	 * isSale 0 only refreshes the balance; isSale 1 submits the purchase of the typed amount for
	 * the term, with the chosen voucher (0 for none).
	 */
	final void getBestNewData(final int isSale) {
		final float buyAmount = isSale == 1 ? MyString.toFloat(buyInputObject.getText().toString()) : 0;

		if (isSale == 1) {
			if (isLoading) {
				return;
			}
			// An amount such as 0.5, an empty field or any text that parses below 1 is refused
			// before a request is made.
			if (buyAmount < 1) {
				CustomAlert.show(currentAty, currentAty.getResources().getString(R.string.dingcunbao_buy_title),
						currentAty.getResources().getString(R.string.pleaseInputBuyAmount));
				return;
			}
			// The amount may equal the balance but not exceed it.
			if (myaccontInfo != null && buyAmount - MyString.toFloat(myaccontInfo.getBalance()) > 0) {
				// Example: a balance of 100 and an amount of 100.5 give 0.5 > 0, so this alert
				// shows the balance to 4 decimals and the amount to 2.
				CustomAlert.show(currentAty, currentAty.getResources().getString(R.string.dingcunbao_buy_title),
						String.format(currentAty.getResources().getString(R.string.buyPageUsableCantBeyond),
								MyPage.numToString(myaccontInfo.getBalance(), 4),
								MyPage.numToString(buyAmount, 2)));
				return;
			}
			// The flag is set before the dialog is shown. Both are undone in isEmpty.
			isLoading = true;
			customProgressDialog = CustomProgress.show(currentAty, currentAty.getString(R.string.applysomething),
					true, false, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
						}
					});
		}

		HttpParams params = new HttpParams();
		// A balance refresh sends only the term; a purchase adds the three fields below.
		params.put("m", selectedM);
		if (isSale == 1) {
			// Float.toString sends 1000 as "1000.0".
			params.put("buy_amount", Float.toString(buyAmount)); // 购买金额
			params.put("mission_id", selectedMKindId); // 所选代金券
			params.put("is_buy", 1);
		}
		new GetMyAccountPageInfo(currentAty, currentAty, 11, params, new MyCallback() {
			// Shared cleanup for every outcome; the balance stored by the reply is redrawn.
			public void isEmpty() {
				// The dialog exists only once a purchase has been submitted, so a refresh that
				// comes before that leaves isLoading alone.
				if (customProgressDialog != null) {
					isLoading = false;
					customProgressDialog.dismiss();
				}
				// Redraws the balance, which the reply may have changed.
				updateBuyDesInfo();
			}

			public void failure() {
				isEmpty();
			}

			public void success(Object data) {
				isEmpty();

				if (isSale == 1) {
					// The defaults make an unreadable reply show as a refusal with the
					// format-error text. If state parses but stateText is missing, the default
					// text is kept.
					int state = 0;
					String stateText = currentAty.getResources().getString(R.string.systemBuyformatError);
					try {
						state = Integer.parseInt(((MyJSONObject) data).getString("state"));
						stateText = ((MyJSONObject) data).getString("stateText");
					} catch (Exception e) {
					}

					// State 0 shows the server text as a refusal. Any other state opens the
					// success page with the submitted amount.
					if (state == 0) {
						CustomAlert.show(currentAty,
								currentAty.getResources().getString(R.string.dingcunbao_buy_title), stateText);
					} else {
						// The page opens only for a state other than 0. It shows the submitted
						// amount to 2 decimals and passes the server text through.
						MyPage.goMessagePage(currentAty,
								currentAty.getResources().getString(R.string.dingcunbao_buy_title), 1,
								currentAty.getResources().getString(R.string.HuoqiBuySuccess0),
								currentAty.getResources().getString(R.string.HuoqiBuySuccess1),
								String.format(currentAty.getResources().getString(R.string.HuoqiBuySuccess2),
										MyPage.numToString(buyAmount, 2)),
								stateText, 0);
					}
				}
			}

			public void networkConnectionError() {
				isEmpty();
				// A failed purchase is reported; a failed background refresh stays silent.
				if (isSale == 1) {
					CustomAlert.show(currentAty, currentAty.getResources().getString(R.string.networkAbnormal),
							currentAty.getResources().getString(R.string.pleaseTryAgain));
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		currentAty = this.getActivity();

		MyPage.setHeaderEvent(currentAty, currentAty.getResources().getString(R.string.dingcunbao_buy_title));
		ImmersedBar.finished(currentAty);

		// Must come after currentAty is set, because it reads that activity's intent.
		readExtras();
		// Without a term nothing can be bought.
		if (selectedM < 1) {
			// This returns before any view is filled or listener set.
			currentAty.finish();
			return;
		}

		// 投资期限: m months shown as m*30 days, as on the products tab
		((TextView) currentAty.findViewById(R.id.dcb_buy_qx)).setText(String.format(
				currentAty.getResources().getString(R.string.page_hsbi_tz_buy_tzqx),
				String.format(currentAty.getResources().getString(R.string.product_index_2), selectedM * 30)));
		// 预期年化收益
		((TextView) currentAty.findViewById(R.id.dcb_buy_shouyi)).setText(MyPage.numToString(selectedShouyi, 2) + "%");
		// 到期收益
		((TextView) currentAty.findViewById(R.id.dcb_buy_shouyi_amount)).setText(String.format(
				currentAty.getResources().getString(R.string.dingcunbao_buy_page_daoqi_shouyi),
				MyPage.numToString(selectedShouyiAmount, 2)));

		// 起投金额 as the input hint
		buyInputObject = (EditText) currentAty.findViewById(R.id.dcb_buy_input);
		// Read from the cached dingcunbao settings, for example "100.5" gives a hint of 100. A
		// missing or unreadable cache gives 0.
		int minBuy = 0;
		try {
			MyJSONObject obj = new MyJSONObject(CacheKeysHelper.getValue(MyKey.dingcunbaoQitaCacheKey));
			minBuy = MyString.toFloat(obj.getString("min")).intValue();
		} catch (Exception e) {
		}
		// floatText_4 is given an int here.
		buyInputObject.setHint(String.format(currentAty.getResources().getString(R.string.floatText_4), minBuy));

		// 代金券
		((TextView) currentAty.findViewById(R.id.dcb_buy_daijinquan_text)).setText(selectedMKindId > 0
				? selectedMKindText
				: currentAty.getResources().getString(R.string.dingcunbao_buy_no_daijinquan));
		((LinearLayout) currentAty.findViewById(R.id.dcb_buy_daijinquan)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// goDaijinquan ends this page, so an amount typed here is not carried over.
				goDaijinquan();
			}
		});

		((Button) currentAty.findViewById(R.id.dcb_buy_submit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submits with the current text of the input, which is read again on each tap.
				getBestNewData(1);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The false flag leaves attaching the view to the fragment framework.
		return inflater.inflate(R.layout.activity_dingcunbao_buy, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs on each return to the page, so the login check and the balance refresh
		// repeat each time.
		currentAty = this.getActivity();

		user = UserHelper.getLoginUserInfo(currentAty);
		if (user == null) {
			// The user stays null, and no balance is loaded or requested.
			MyPage.goLogin(currentAty, true);
		} else {
			updateBuyDesInfo();
			// Shows the cached balance first, then asks the server for a fresh one.
			getBestNewData(0);
		}
	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this.getActivity());
	}

	/**
	 * 更新账户余额信息
	 */
	public void updateBuyDesInfo() {
		try {
			// If user is null, getUid throws, the exception is caught, and both myaccontInfo and
			// the balance text keep their previous values.
			myaccontInfo = MyAccountHelper.getInfo(currentAty, user.getUid());
			if (myaccontInfo != null) {
				((TextView) currentAty.findViewById(R.id.dcb_buy_balance)).setText(MyPage.numToString(myaccontInfo.getBalance(), 4));
			}
		} catch (Exception e) {
		}
	}
}

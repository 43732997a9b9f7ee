/*
 * Lists the logged-in user's bank cards so one can be picked for a withdrawal. setRootView reads
 * the incoming withdrawal fields from the intent extras, adds a row for the default card, then
 * calls getMyAllBanks. That method draws the other cards from cached data right away. It also
 * fetches the full list from the server, caching it and building the rows only if nothing was
 * cached before. Each row's click, the header button and Back all hand a card id, name, account
 * text and amount to MyPage.goTixianSubmit.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyHeaderBackHelp;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

import java.util.Iterator;

public class MyBankActivity extends MyKJActivity {

	private LayoutInflater mInflater;
	private LinearLayout cbox;
	/**
	 * Id of the default card, 0 when it is missing or unreadable; insertPageForMyBankLine skips
	 * the card with this id so it is not listed twice.
	 */
	int defaultBnakAccId;
	/**
	 * tixianBankId, bankName, bankCode and amount keep the values passed in through the extras, so
	 * the header button and Back can hand them on unchanged.
	 */
	int tixianBankId = 0;
	String bankName = "";
	Float amount = (float) 0;
	String bankCode = "";
	MyJSONObject defaultBnakObject;
	private String title;

	/**
	 * Set while the all-banks request is in flight so repeat calls to getMyAllBanks do not start a
	 * second one; cleared by the callback's isEmpty.
	 */
	Boolean isLoading = false;

	private void getMyAllBanks() {
		MyJSONObject jsAllBanks = MyPage.getAllBnak(this);
		if (jsAllBanks != null) {
			// A cached list already exists, so rows are drawn now without waiting for the network.
			this.insertPageForMyBankLine();
		}

		if (!this.isLoading) {
			this.isLoading = true;
			org.kymjs.kjframe.http.HttpParams params = new org.kymjs.kjframe.http.HttpParams();
			params.put("is_get_all_bank", 1);
			new GetMyAccountPageInfo(this, this,
					15, params,
					new MyCallback() {

						@Override
						public void isEmpty() {
							MyBankActivity.this.isLoading = false;
						}

						@Override
						public void failure() {
							// failure, success and networkConnectionError all route through
							// isEmpty, so isLoading is cleared on every outcome.
							this.isEmpty();
						}

						@Override
						public void success(Object message) {
							this.isEmpty();

							// state stays 0 when the field is missing or cannot be parsed, which
							// ends handling here.
							int state = 0;
							try {
								state = MyString.toInt(((MyJSONObject) message)
										.getString("state"));
							} catch (Exception e) {
							}
							if (state == 0) {
								return;
							}

							User user = UserHelper
									.getLoginUserInfo(MyBankActivity.this);
							if (user == null) {
								return;
							}

							try {
								MyJSONObject defaultJs = ((MyJSONObject) message)
										.getJSONObject("allBnakData");

								// The allBnakData object is cached per user under defaultBnaks +
								// "_all_" + uid; for uid 42 the key ends in "_all_42".
								CacheKeysHelper.save(MyKey.defaultBnaks
										+ "_all_" + user.getUid(),
										defaultJs.toString());
								// Rows are built here only when nothing was cached at the start;
								// otherwise they were already added and a second pass would
								// duplicate them.
								if (jsAllBanks == null) {
									MyBankActivity.this
											.insertPageForMyBankLine();
								}
							} catch (Exception e) {
							}

						}

						@Override
						public void networkConnectionError() {
							isEmpty();
						}
					});
		}
	}

	@SuppressLint("InflateParams")
	final void insertPageForMyBankLine() {
		MyJSONObject allBanks = MyPage.getAllBnak(this);
		if (allBanks != null) {
			try {
				Iterator<String> keys = allBanks.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					MyJSONObject element = allBanks.getJSONObject(key);
					final int accId = MyString.toInt(element
							.getString("id"));
					final String bank_account = element.getString("account");
					final String bank_name = element.getString("bank");

					if (defaultBnakAccId != accId) {

						View bankLine = mInflater.inflate(
								R.layout.my_page_bank_line, null);
						try {
							TextView  tvName = (TextView) bankLine
									.findViewById(R.id.my_page_bank_line_bk_name);
							tvName.setText(bank_name);
							TextView  tvBD = (TextView) bankLine
									.findViewById(R.id.my_page_bank_line_bk_bd);
							tvBD.setText(bank_account);
						} catch (Exception e) {
						}

						RelativeLayout lineBk = (RelativeLayout) bankLine
								.findViewById(R.id.my_page_rl_bank_info);
						lineBk.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The row passes its own id, bank name and account, together with
								// the amount received through the extras.
								MyPage.goTixianSubmit(MyBankActivity.this, accId
										, bank_name, bank_account, amount,
										true);
							}
						});
						cbox.addView(bankLine);
					}

				}
			}
			catch (Exception e) {
			}
		}
	}


	@Override
	public void onBackPressed() {
		// Back does not simply close the screen: it passes the incoming id, bankName, bankCode (in
		// the account position) and amount to MyPage.goTixianSubmit.
		MyPage.goTixianSubmit(MyBankActivity.this, tixianBankId, bankName
				, bankCode, amount, true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sends a logged-out user to MyPage.goIndex each time the screen starts.
		User user = UserHelper.getLoginUserInfo(this);
		if (user == null) {
			MyPage.goIndex(this, true);
			return;
		}

	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);
	}

	@SuppressLint("InflateParams")
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.my_bank_select);
		// 顶部
		title = getResources().getString(
				R.string.template_header_text_back_my_bank_title);
		MyPage.setHeaderEvent(this, title, "click",
				new MyHeaderBackHelp() {
					@Override
					public void rightClick(Activity currentActivity) {
						MyPage.goTixianSubmit(MyBankActivity.this, tixianBankId
								, bankName, bankCode, amount, true);
					}

					@Override
					public Boolean isShowRightImage(ImageView imageView) {
						return false;
					}
				});
		ImmersedBar.finished(this);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();

		// Each extra is read in its own try, so a missing key or an absent extras bundle leaves
		// only that field at its default.
		try {
			bankCode = bundle
					.getSerializable("bankCode")
					.toString();
		}
		catch (Exception e) {
		}

		try {
			bankName = bundle
					.getSerializable("bankName")
					.toString();
		}
		catch (Exception e) {
		}
		try {
			amount = MyString.toFloat(bundle
					.getSerializable("amount")
					.toString());
		}
		catch (Exception e) {
		}
		try {
			tixianBankId = MyString.toInt(bundle
					.getSerializable("tixianBankId")
					.toString());
		}
		catch (Exception e) {
		}
		cbox = (LinearLayout) findViewById(R.id.my_bank_select_wrapper);
		defaultBnakObject = MyPage.getDefaultBnak(this);
		// MyPage.goTixian is called when there is no default card, but setup continues; the
		// getString calls below then throw and are caught, leaving defaultBnakAccId at 0.
		if (defaultBnakObject == null) {
			MyPage.goTixian(this, true); // 默认无银行卡
		}
		mInflater = LayoutInflater.from(this);
		View mBankLine = mInflater.inflate(
				R.layout.my_page_bank_line, null);
		// Reset before parsing so a failed read leaves 0, which the filter in
		// insertPageForMyBankLine treats as the default id.
		defaultBnakAccId = 0;
		try {
			TextView  tvName = (TextView) mBankLine
					.findViewById(R.id.my_page_bank_line_bk_name);
			tvName.setText(defaultBnakObject.getString("bank"));
			TextView  tvBD = (TextView) mBankLine
					.findViewById(R.id.my_page_bank_line_bk_bd);
			tvBD.setText(defaultBnakObject.getString("account"));
			defaultBnakAccId = MyString.toInt(defaultBnakObject
					.getString("id"));
		}
		catch (Exception e) {
		}
		RelativeLayout mBankLineRLayout = (RelativeLayout) mBankLine
				.findViewById(R.id.my_page_rl_bank_info);
		mBankLineRLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					MyPage.goTixianSubmit(MyBankActivity.this, defaultBnakAccId
							, defaultBnakObject.getString("bank"),
							defaultBnakObject.getString("account"), amount,
							true);
				}
				catch (Exception e) {
				}
			}
		});
		// The default card row goes in first, so it sits above the rows appended through
		// getMyAllBanks.
		cbox.addView(mBankLine);
		getMyAllBanks();

	}



}

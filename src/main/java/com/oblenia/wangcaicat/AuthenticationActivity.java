/*
 * Runs the real-name check: it collects a true name and an ID number, sends them through
 * AuthenticationEvent and stores the confirmed values with MyAccountHelper.saveShiming.
 * setRootView leaves for the index page when the account already has a true name or when no
 * account info is stored. The openFrom extra decides where to go after success, and for "tixian"
 * it also adds an extra row to the layout. The listener's errorType is shared by the click, the
 * request callbacks and the alert. When the alert is dismissed, focus moves to the name field for
 * 1 and to the ID field otherwise.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.AuthenticationEvent;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.helper.AlertHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.kymjs.kjframe.http.HttpParams;

/**
 * 实名认证
 */
public class AuthenticationActivity extends MyKJActivity {

	EditText etUsername, etUserNum;
	/**
	 * Stays null when no one is logged in or no info is stored.
	 */
	private MyAccount myaccontInfo;
	/**
	 * Stays empty unless the intent carries an openFrom extra.
	 */
	String openFrom = "";
	
	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);
	}
	private LayoutInflater mInflater;

	@SuppressLint("InflateParams")
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_authentication);
		MyPage.setHeaderEvent(this, getResources().getString(R.string.frmTitle_Truename));
		ImmersedBar.finished(this);
		User loginUserInfo = UserHelper.getLoginUserInfo(this);
		if(loginUserInfo != null) {
			MyAccount info = MyAccountHelper.getInfo(this,loginUserInfo.getUid());
			if(info != null) {
				myaccontInfo = info;
			}
		}
		// An account that already has a true name does not need to go through this screen.
		if(MyAccountHelper.isUsedTrueName(myaccontInfo)) {
			MyPage.goIndex(this, true);
			return;
		}
		Bundle bundle = this.getIntent().getExtras();
		// A missing bundle or key throws here. The exception is swallowed and openFrom stays
		// empty.
		try {
			openFrom = bundle.getSerializable("openFrom").toString();
		}catch(Exception e) {
			
		}
		
		etUsername = (EditText) findViewById(R.id.etTrueName);
		etUserNum = (EditText) findViewById(R.id.etIdNumber);
		// Only in the withdrawal flow, add one activity_lixibal row to zcbalanceList with its
		// label recolored.
		if(openFrom.equals("tixian")) {
			mInflater = LayoutInflater.from(this);
			LinearLayout zcbalance = (LinearLayout) findViewById(R.id.zcbalanceList);
			View spanZcbalanceH = this.mInflater.inflate(R.layout.activity_lixibal, null);
			TextView tborder = (TextView)spanZcbalanceH.findViewById(R.id.lixibal_kuaijiye_11);
			tborder.setTextColor(this.getResources().getColor(R.color.cfc3030));
			zcbalance.addView(spanZcbalanceH);
		}
		if(myaccontInfo == null) {
			MyPage.goIndex(this, true);
			return;
		}
		Button btContinue2 = (Button) findViewById(R.id.btContinue2);
		btContinue2.setOnClickListener(new View.OnClickListener() {
			// Chooses which field gets focus after an alert: 1 means the name field, and any other
			// value means the ID field. It is reset to 0 on each click.
			int errorType;
			@Override
			public void onClick(View v) {
				String username = etUsername.getText().toString();
				String userNum = etUserNum.getText().toString();
				errorType = 0;
				// The name is checked first, so when both fields are empty only the name error is
				// shown.
				if (username.equals("")) {
					errorType = 1;
					alertText(getResources().getString(R.string.TrueName_Tip_true_name));
				} else if (userNum.equals("")) {
					errorType = 2;
					alertText(getResources().getString(R.string.TrueName_Tip_id_num));
				} else {
					HttpParams httpParams = new HttpParams();
			        httpParams.put("idname",username);
			        httpParams.put("idnum",userNum);
			        final CustomProgress progress = CustomProgress.show(AuthenticationActivity.this, getString(R.string.request_tip_ok), true, false,new DialogInterface.OnCancelListener() {
			   		 @Override
			   		 public void onCancel(DialogInterface dialog) {
			   		 }
			        });
			        new AuthenticationEvent(AuthenticationActivity.this,httpParams,new MyCallback() {
						@Override
						public void success(Object obj) {
							// The dialog is dismissed before parsing, so it still closes if
							// parsing throws.
							progress.dismiss();
							try {
								MyJSONObject datas = ((MyJSONObject) obj);
							    int event_state = datas.getInt("event_state");
								String event_state_text = datas.getString("event_state_text");
								// A rejected request sets errorType to 1, so closing the alert
								// focuses the name field.
								if(event_state != 1) {
									errorType = 1;
									alertText(event_state_text);
								} else {
									String idName = datas.getString("idname");
									String idNum = datas.getString("idnum");
									// The values saved are the ones the server returned, not the
									// typed text.
									Boolean isCheck = MyAccountHelper.saveShiming(AuthenticationActivity.this,idName, idNum);
									if(isCheck) {
										// With "recharge" this opens recharge and does not finish
										// here. With "tixian" it opens the withdrawal screen and
										// then finishes. Any other value only finishes.
										if(openFrom.equals("recharge")) {
											MyPage.goRecharge(AuthenticationActivity.this, 0, "", "", 0f, true);
										} else {
											if(openFrom.equals("tixian")) {
												MyPage.goTixian(AuthenticationActivity.this,true);
											}
											AuthenticationActivity.this.finish();
										}	
									} else {
										errorType = 2;
										String msg = AuthenticationActivity.this.getResources().getString(R.string.TrueName_Error_savefail);
										alertText(msg);
									}
								}
							
							}catch(Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void failure() {
							// failure is handled the same way as isEmpty. errorType is still 0
							// from the click, so closing the alert focuses the ID field.
							isEmpty();
						}
						@Override
						public void isEmpty() {
							progress.dismiss();
							alertText(AuthenticationActivity.this.getResources().getString(R.string.TrueName_Error_savefail));
						}
						@Override
						public void networkConnectionError() {
							progress.dismiss();
							// This alert has no dismiss handler, so focus does not move.
							CustomAlert.show(AuthenticationActivity.this, AuthenticationActivity.this.getResources().getString(R.string.frmTitle_Truename), AuthenticationActivity.this.getResources().getString(R.string.frm_network_error));
						}
					},0);
				}

			}

			// Every alert from this listener goes through here so that its dismiss can apply
			// errorType.
			private void alertText(String msg) {
				CustomAlert.showAlert(AuthenticationActivity.this, AuthenticationActivity.this.getResources().getString(R.string.frmTitle_Truename),msg,new AlertHelper() {
					@Override
					public void init(CustomAlert customer) {
						
					}
					
					@Override
					public void ok(CustomAlert customer) {
					}
					
					@Override
					public void cancel(CustomAlert customer) {
					}
					
					@Override
					public void dismiss(CustomAlert customer) {
						
						if(errorType == 1) {
							etUsername.setFocusable(true);
							etUsername.setFocusableInTouchMode(true);
							etUsername.requestFocus();
						
							
						}else {
							etUserNum.setFocusable(true);
							etUserNum.setFocusableInTouchMode(true);
							etUserNum.requestFocus();
							
						}
						
					}
				});
			}
		});
	}

}

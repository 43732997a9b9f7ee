/*
 * Builds the "more" settings tab as a fragment. It reads the logged-in user and that user's stored
 * account, then fills three sections with eight rows and a fourth section with a login or logout
 * button. Account state lives in myaccontInfo and userStr, which getAccountInfos refreshes and the
 * rows read, so it runs before initViews. onActivityCreated sets up the activity, the inflater and
 * the logout section, then posts initViews, and onRestart posts a refresh of both. Each row's
 * click opens a page chosen by its index, and the pay-password and gesture-password rows first run
 * a popup or a server check.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.MyPopupWindow;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.event.PostEvent;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.AlertHelper;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyPopupContext;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.kymjs.kjframe.http.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class GengduoActivity extends MySubFragment {
	/**
	 * Null when nobody is logged in or the user has no stored account; each row's text, visibility
	 * and click target branch on this.
	 */
	MyAccount myaccontInfo;
	User user;
	/**
	 * Set on the first onActivityCreated, so the login/logout section is added to gengduo_views4
	 * only once per fragment instance.
	 */
	private Boolean isAddedLogout=false;
	LayoutInflater mInflater;
	Activity currentAty;
	/**
	 * Holds rows in creation order, so position i holds the row built for index i;
	 * createCurPageTab reuses an existing entry instead of inflating a second copy.
	 */
	private List<LinearLayout> views = new ArrayList<LinearLayout>();
	/**
	 * Account label shown in the gesture-password question dialog; filled by getAccountInfos.
	 */
	String userStr="";
	/**
	 * 获取当前客户端版本信息
	 */
	private PackageManager manager;
	private PackageInfo info = null;
	/**
	 * userStr takes the login name if it has at most 10 characters, otherwise the user's phone. If
	 * that is still longer than 10 (an 11-digit phone, for example), the stored account's phone is
	 * used. With no logged-in user, userStr keeps its earlier value and myaccontInfo is cleared.
	 */
	final User  getAccountInfos(){
		User userInfo= UserHelper.getLoginUserInfo(currentAty);
		if(userInfo!=null){
			userStr=userInfo.getName();
			if(userStr.length()>10){
				userStr=userInfo.getPhone();
			}
			MyAccount accountInfo= MyAccountHelper.getInfo(currentAty, userInfo.getUid());
			if(accountInfo!=null){
				myaccontInfo=accountInfo;
				if(userStr.length()>10){
					userStr=myaccontInfo.getPhone();
				}
			}else{
				myaccontInfo=null;
			}
		}else{
			myaccontInfo=null;
		}
		return userInfo;
		
	}
	/**
	 * Indices 0 to 7 are created in ascending order, which keeps them aligned with positions in
	 * views; rows 0 to 2 go to the first section, 3 to 5 to the second and 6 to 7 to the third.
	 */
	final void initViews(){
		LinearLayout section1=(LinearLayout) currentAty.findViewById(R.id.gengduo_views1);
		LinearLayout section2=(LinearLayout) currentAty.findViewById(R.id.gengduo_views2);
		LinearLayout section3=(LinearLayout) currentAty.findViewById(R.id.gengduo_views3);
		createCurPageTab(section1, R.drawable.icon_gengduo_autonym, R.string.gengduo_autonym, 0);
		createCurPageTab(section1, R.drawable.icon_gengduo_email, R.string.gengduo_email, 1);
		createCurPageTab(section1, R.drawable.icon_gengduo_changephone, R.string.gengduo_changephone, 2);
		createCurPageTab(section2, R.drawable.icon_gengduo_changepasswd, R.string.gengduo_changepasswd, 3);
		createCurPageTab(section2, R.drawable.icon_gengduo_paypasswd, R.string.gengduo_paypasswd, 4);
		createCurPageTab(section2, R.drawable.icon_gengduo_shoushimima, R.string.gengduo_shoushimima, 5);
		createCurPageTab(section3, R.drawable.icon_gengduo_usehelp, R.string.gengduo_usehelp, 6);
		createCurPageTab(section3, R.drawable.icon_gengduo_versionupdate, R.string.gengduo_versionupdate, 7);
	}
	/**
	 * 返回当前客户端的版本名
	 */
	public String getVersionName() {
		// Reads the installed package's info with no extra flags; its version name becomes row 7's
		// right-hand text when no update label is cached.
		manager = currentAty.getPackageManager();
		try {
			info = manager.getPackageInfo(currentAty.getPackageName(), 0);
		} catch (Exception e) {}
		return info.versionName;
	}
	@SuppressLint("InflateParams")
	private void createCurPageTab(LinearLayout section,int iconId,int tabName,final int index){
		LinearLayout view=null;
		// On the first build views is shorter than index, so get throws, the exception is
		// swallowed and view stays null; for example the first call with index 0 on an empty list
		// inflates a row and appends it at position 0, and a later initViews finds it there.
		try{
		 view=views.get(index);
		}catch(Exception e){}
		try{
		if(view==null){
			view=(LinearLayout)mInflater.inflate(
				R.layout.tab_item_gengduo, null);
			// Inflated with no parent and then added, so the row takes its layout params from
			// section.
			section.addView(view);
			views.add(view);
		}
		
		// Row 1 is hidden whatever the account state, and its click and text branches below do
		// nothing.
		if(index==1){
			view.setVisibility(View.GONE);
		}
		if(index==5){
			// Row 5 shows only when the stored account has gesture flag 1; with no account it is
			// hidden.
			if(myaccontInfo!=null && myaccontInfo.getGesturePasswd()==1){
				view.setVisibility(View.VISIBLE);
			}else{
				view.setVisibility(View.GONE);
			}
		}
		ImageView icon=(ImageView) view
				.findViewById(R.id.left_icon);
		TextView itemText=(TextView) view
				.findViewById(R.id.left_txt);
		icon.setImageResource(iconId);
		itemText.setText(currentAty.getResources().getString(tabName));
		
		
		
		LinearLayout panel=(LinearLayout) view
				.findViewById(R.id.gotoPanel);
		// A new listener replaces the old one each time the row is rebuilt; myaccontInfo is read
		// at click time, not at build time.
		panel.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View view) {
				// Without an account only the help and version rows open their pages; every other
				// row sends the user to login.
				if(myaccontInfo==null){
					if(index==6){
						MyPage.goContactUs(currentAty, 0, false);
					}else if(index==7){
						MyPage.goUpdateApp(currentAty, 0, false);
					}else{
						MyPage.goLogin(currentAty, false);
					}
				}else{
					if(index==0){
						// Row 0 opens verification only while the real name is not yet used; after
						// that the tap does nothing.
						if(!MyAccountHelper.isUsedTrueName(myaccontInfo)){
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							intent.setClass(currentAty,AuthenticationActivity.class);
							currentAty.startActivity(intent);																
						}
					}else if(index==1){
						
					}else if(index==2){
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						intent.setClass(currentAty, UpdatePhoneActivity.class);
						currentAty.startActivity(intent);
					}else if(index==3){
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						intent.setClass(currentAty, UpdateLoginPasswdActivity.class);
						currentAty.startActivity(intent);
					}else if(index==4){
						// With a pay password already set, a popup offers change options;
						// otherwise FindPayPasswdActivity opens with openStyle 2.
						if(MyAccountHelper.isSetPayPasswd(myaccontInfo)){
							updatePayPasswdPage();
						}else{
							Bundle bundle = new Bundle();
							bundle.putSerializable("openStyle", 2);
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							intent.putExtras(bundle);
							intent.setClass(currentAty, FindPayPasswdActivity.class);
							currentAty.startActivity(intent);
						}
					}else if(index==5){
						// Row 5 asks a security question before ShoushimimaActivity can be opened.
						CustomAlert.confirm(currentAty,
								getResources().getString(R.string.gengduo_shoushimima_noline_title),
										"click_event", new AlertHelper() {
											@Override
											public void init(CustomAlert alert) {
												// Hides the dialog's default button row and swaps in
												// the question layout, whose message is formatted
												// with userStr.
												LinearLayout noline_btns=(LinearLayout) alert.findViewById(R.id.custom_alert_confirm_noline_btns);
												noline_btns.setVisibility(View.GONE);
												LinearLayout usetype=(LinearLayout) alert.findViewById(R.id.custom_alert_confirm_usetype);
												usetype.removeAllViews();
												View v=alert.getLayoutInflater().inflate(R.layout.event_questions, null);
												TextView msg=(TextView) v.findViewById(R.id.chongzhi_event_title2);
												msg.setText(String.format(getResources().getString(R.string.gengduo_shoushimima_noline_msg),userStr));
												usetype.addView(v);
												usetype.setVisibility(View.VISIBLE);
											}
											@Override
											public void ok(final CustomAlert alert) {
												EditText txtAnswer=(EditText) alert.findViewById(R.id.chongzhi_event_question_answer);
												// Answers under six characters are rejected locally
												// and never sent; the loading spinner is hidden so
												// the dialog can be used again.
												if(txtAnswer.getText().toString().length()<6){
													Toast.makeText(getContext(),
														getResources().getString(
														R.string.questionAnswer_error
														), Toast.LENGTH_SHORT).show();
													ImageView loader=(ImageView) alert.findViewById(R.id.custom_loading);
													loader.setVisibility(View.GONE);
												}else{
													// Only the MD5 of the answer is sent, together with
													// click_type 1, through request code 18.
													HttpParams params = new HttpParams();
													params.put("click_type", 1);
													params.put("answer", PostEvent.getMD5(txtAnswer.getText().toString()));
													new GetMyAccountPageInfo(currentAty,currentAty,
															18 ,params,new MyCallback() {
														@Override
														public void success(Object obj) {
															// A missing or unparsable state leaves 0, which is
															// handled as a wrong answer through isEmpty.
															int state=0;
															try{
																state=MyString.toInt(((MyJSONObject)obj).getString("state"));
															}catch(Exception e){}
															if(state==0){
																this.isEmpty();
															}else{
																// The gesture flag is cleared in memory and in the
																// local database row for the user's uid before
																// ShoushimimaActivity opens; user is non-null here
																// because myaccontInfo is only set when a user was
																// found.
																myaccontInfo.setGesturePasswd(0);
																MyKJDB.create(currentAty).update(myaccontInfo, "uid="+Integer.toString(user.getUid()));
																alert.dismiss();
																Intent intent = new Intent();
																intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
																intent.setClass(currentAty,ShoushimimaActivity.class);
																currentAty.startActivity(intent);	
															}
														}
														@Override
														public void isEmpty() {
															Toast.makeText(currentAty,
																	getResources().getString(
																	R.string.questionAnswer_error_max
																	), Toast.LENGTH_SHORT).show();
																ImageView loader=(ImageView) alert.findViewById(R.id.custom_loading);
																loader.setVisibility(View.GONE);
														}
														@Override
														public void failure() {
															// A failed request shows the same error as a wrong
															// answer.
															this.isEmpty();
														}
														// Connection errors show their own message and hide
														// the spinner, leaving the dialog open.
														public void networkConnectionError() {
															Toast.makeText(currentAty,
																	getResources().getString(
																	R.string.networkConnectionError
																	), Toast.LENGTH_SHORT).show();
																ImageView loader=(ImageView) alert.findViewById(R.id.custom_loading);
																loader.setVisibility(View.GONE);
														}
													});
												}
											}
											@Override
											public void dismiss(CustomAlert alert) {}
											@Override
											public void cancel(CustomAlert alert) {}
							});
					}else if(index==6){
						MyPage.goContactUs(currentAty, 0, false);
					}else if(index==7){
						MyPage.goUpdateApp(currentAty, 0, false);
					}
				}
			}
		/**
		 * 更改交易密码
		 */
		private void updatePayPasswdPage() {

			// The popup is full width, style 1 and anchored to newtab_my_account, and it returns 0
			// for height and both offsets.
			MyPopupWindow popup=new MyPopupWindow(getContext());
			popup.showPopupWindow(currentAty, new MyPopupContext() {
				@Override
				public int getWidth() {
					return ViewGroup.LayoutParams.MATCH_PARENT;
				}

				@Override
				public int getStyle() {
					return 1;
				}

				@Override
				public View getBntTrigger() {
					return currentAty.findViewById(R.id.newtab_my_account);
				}

				@SuppressLint("InflateParams")
				@Override
				public View setContextView() {
					final LinearLayout layout = (LinearLayout) mInflater.inflate(
							R.layout.gengduo_updatepaypasswd, null);
					
					TextView fujiaoyan=(TextView) layout.findViewById(R.id.gengduo_updatepaypasswd_fujiaoyan);
					fujiaoyan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Passes openStyle 1 to UpdatePhoneActivity, while the find-password
							// link below opens FindPayPasswdActivity with no extras.
							Bundle bundle = new Bundle();
							bundle.putSerializable("openStyle", 1);
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							intent.putExtras(bundle);
							intent.setClass(currentAty, UpdatePhoneActivity.class);
							currentAty.startActivity(intent);
						}
					});
					
					
					TextView findpsw=(TextView) layout.findViewById(R.id.gengduo_updatepaypasswd_findpsw);
					findpsw.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							intent.setClass(currentAty, FindPayPasswdActivity.class);
							currentAty.startActivity(intent);
						}
					});
					return layout;
				}

				@Override
				public int getHeight() {
					return 0;
				}

				@Override
				public int getXoff() {
					return 0;
				}

				@Override
				public int getYoff() {
					return 0;
				}

				@Override
				public void showed(View itemView,final MyPopupWindow popup) {
					// The close button is wired in showed, which receives the popup instance
					// needed to dismiss it.
					View closedSet = itemView.findViewById(R.id.gengduo_updatepaypasswd_btn_close);
					closedSet.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							popup.dismiss();
						}
					});
				}
			});
			
		}
		});
		ImageView goto_icon=(ImageView)view.findViewById(R.id.goto_icon);
		TextView right_txt=(TextView) view
				.findViewById(R.id.right_txt);
		// Without an account only rows 0 and 7 show right-hand text; row 0 keeps the layout's own
		// text and only takes the danger color.
		if(myaccontInfo==null){
			right_txt.setVisibility(View.GONE);
			goto_icon.setVisibility(View.VISIBLE);
			if(index==0){
				right_txt.setVisibility(View.VISIBLE);
				right_txt.setTextColor(currentAty.getResources().getColor(R.color.text_danger));
			}else if(index==7){
				right_txt.setVisibility(View.VISIBLE);
				// A non-empty cached update label wins over the version name and keeps the current
				// color; an empty or missing label falls back to getVersionName in the attention
				// color.
				if(CacheKeysHelper.getValue(MyKey.app_update_alert_label)!=null && !CacheKeysHelper.getValue(MyKey.app_update_alert_label).equals("")){
					right_txt.setText(CacheKeysHelper.getValue(MyKey.app_update_alert_label));
				}else{
					right_txt.setText(getVersionName());
					right_txt.setTextColor(currentAty.getResources().getColor(R.color.text_attention));
				}
			}
		}else{
			// With an account every row except 6 shows right-hand text, and the arrow stays
			// visible unless row 0 is already verified.
			if(index==7){
				right_txt.setVisibility(View.VISIBLE);
			}else if(index==6){
				right_txt.setVisibility(View.GONE);
			}else{
				right_txt.setVisibility(View.VISIBLE);
			}
			goto_icon.setVisibility(View.VISIBLE);
			if(index==0){
				if(MyAccountHelper.isUsedTrueName(myaccontInfo)){
					// Verified users see their ID name and number formatted into
					// gengduo_autonym_info.
					right_txt.setText(String.format(currentAty.getResources().getString(R.string.gengduo_autonym_info)
									, myaccontInfo.getIdname(), myaccontInfo.getIdnum()));
					right_txt.setTextColor(currentAty.getResources().getColor(R.color.text_attention));
					goto_icon.setVisibility(View.GONE);
				}else{
					right_txt.setTextColor(currentAty.getResources().getColor(R.color.text_danger));
					right_txt.setText(currentAty.getResources().getString(R.string.gengduo_autonym_null));
				}
			}else if(index==1){
				
			}else if(index==2){
				right_txt.setText(myaccontInfo.getPhone());
				right_txt.setTextColor(currentAty.getResources().getColor(R.color.text_attention));
			}else if(index==4){
				if(MyAccountHelper.isSetPayPasswd(myaccontInfo)){
					right_txt.setText(getResources().getString(R.string.common_yishezhi));
					right_txt.setTextColor(currentAty.getResources().getColor(R.color.text_attention));
				}else{
					right_txt.setTextColor(currentAty.getResources().getColor(R.color.text_danger));
					right_txt.setText(currentAty.getResources().getString(R.string.gengduo_paypasswd_null));
				}
			}else if(index==5 || index==3){
				right_txt.setText(getResources().getString(R.string.common_yishezhi));
				right_txt.setTextColor(currentAty.getResources().getColor(R.color.text_attention));
			}else if(index==7){
				if(CacheKeysHelper.getValue(MyKey.app_update_alert_label)!=null && !CacheKeysHelper.getValue(MyKey.app_update_alert_label).equals("")){
					right_txt.setText(CacheKeysHelper.getValue(MyKey.app_update_alert_label));
				}else{
					right_txt.setText(getVersionName());
					right_txt.setTextColor(currentAty.getResources().getColor(R.color.text_attention));
				}
			}
		}
		
		
		
		}catch(Exception e){}
	}
	@SuppressLint("InflateParams")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// currentAty and mInflater are set here and used by the other methods, so initViews and
		// onRestart must not run before onActivityCreated.
		currentAty=getActivity();
		CacheKeysHelper.setCurrentAty(currentAty);
		ImmersedBar.finished(currentAty,4);
		mInflater=LayoutInflater.from(currentAty);
		
		user=this.getAccountInfos();
			try{
				if(!isAddedLogout){
					isAddedLogout=true;
					LinearLayout section=(LinearLayout)mInflater.inflate(
							R.layout.tab_item_logout, null);
					LinearLayout section4=(LinearLayout) currentAty.findViewById(R.id.gengduo_views4);
					section4.addView(section);
					TextView login_out_btn=(TextView)section.findViewById(R.id.login_out_btn);
					// The button's text and action are fixed when it is first added: login when
					// there is no user, a logout confirmation otherwise.
					if(user==null){
						login_out_btn.setText(currentAty.getResources().getString(R.string.gengduo_login_btn));
						login_out_btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								MyPage.goLogin(currentAty, false);
							}
						});
					}else{
						login_out_btn.setText(currentAty.getResources().getString(R.string.gengduo_login_out));
						login_out_btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								CustomAlert.confirm(currentAty, currentAty.getResources().getString(
										R.string.gengduo_login_out), currentAty.getResources().getString(
												R.string.gengduo_login_out_info),
												new AlertHelper() {
									@Override
									public void init(CustomAlert alert) {}
									@Override
									public void ok(CustomAlert alert) {
										// Only a successful logout moves to the index page;
										// otherwise the dialog's ok does nothing more.
										if(UserHelper.logout()){
											MyPage.goIndex(currentAty, false);
										}
									}
									@Override
									public void dismiss(CustomAlert alert) {}
									@Override
									public void cancel(CustomAlert alert) {}
								});
							}
						});
					}
				}
			// initViews runs on a later turn of the main looper, after onActivityCreated returns.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					initViews();
				}
			});
			}catch(Exception e){}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container.
		return inflater.inflate(
				R.layout.gengduo_index, container, false);
	}
	/**
	 * Re-reads the account and rebuilds the rows in place, reusing the entries in views; it relies
	 * on currentAty set in onActivityCreated.
	 */
	public void onRestart(){
		ImmersedBar.finished(currentAty,4);
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				user=getAccountInfos();
				initViews();
			}
		});
		
		
	}
	@Override
	public void setCurrentActivity() {
		// Hands the host activity to MySubFragment's setter.
		super.setCurrentActivity(getActivity());
	}
	
}

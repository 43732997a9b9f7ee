/*
 * Validates the username and password fields of LoginActivity, posts the username with an MD5 of
 * the password, and handles the login reply. The constructor shows a progress dialog. If either
 * field is empty, it dismisses the dialog, shows an alert and focuses that field; otherwise it
 * passes the dialog to PostEvent.post. The static response logs the user in through UserHelper,
 * then stores account page data, the gesture-password state and a MyAccount record, each in its
 * own try so one failure does not block the rest, and finally opens the account page.
 */
package com.oblenia.wangcaicat.event;

import android.app.Activity;
import android.content.DialogInterface;

import com.oblenia.wangcaicat.LoginActivity;
import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpParams;

//登录
public class LoginFailureHandler {

	public LoginFailureHandler(final LoginActivity activity) {
		
		//******Begin Post
		/*将Post请求参数，放到POSTEVENT类中 scope为请求回调的对应方法*/
		PostEvent.setActivityObject(activity);
		PostEvent.setScope("login");
		PostEvent.setPostClassName(this);
		
		
		//默认加载圈
	    CustomProgress progressDialog = CustomProgress.show(activity, activity.getString(R.string.seeding), true, 
	    		false, new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								
							}
	
				});
	    
	    String title = activity.getString(R.string.loginfail);
	    //通过获取文本框里的数据 and data check
	    String userName = activity.etUsername.getText().toString();
	    String password = activity.etPassword.getText().toString();
	    // Empty means zero length; a value made only of spaces passes this check.
	    if (userName == null || userName.length() <= 0) {
	    	progressDialog.dismiss();
	    	CustomAlert.show(activity, title, activity.getString(R.string.lessUsername));
	    	activity.etUsername.setFocusable(true);
	    	activity.etUsername.requestFocus();
	    } else if (password == null || password.length() <= 0) {
	    	progressDialog.dismiss();
	    	CustomAlert.show(activity, title, activity.getString(R.string.lessPassword));
	    	activity.etPassword.setFocusable(true);
	    	activity.etPassword.requestFocus();
	    } else {
	    	//请求参数
	    	HttpParams params = new HttpParams();
	    	params.put("username", userName);	//用户名
	    	params.put("password", PostEvent.getMD5(password)); //密码采用MD5加密
	    	
	    	//Post请求
	    	new PostEvent().post(progressDialog, params);
	    }
	}
	
	public static void response(Activity activity, MyJSONObject responseJSONObject, Boolean result) {
		
		//登录标题
		String title = activity.getString(R.string.loginfail);
		// A failed request shows the try-later alert and stops.
		if (result == false) {
			CustomAlert.show(activity, title, activity.getString(R.string.nonetWithTryLater));
			return;
		}
		
		//请求成功回调
		if (result == true) {
			try {
				String responseCode = responseJSONObject.getString("responseCode");
				if (MyString.toInt(responseCode) == 1) {
					
					MyJSONObject responseMsg_json = responseJSONObject
							.getJSONObject("responseMsg");
					
					//登录
					UserHelper.login(responseMsg_json);
					
					//获得当前登录的User,请将该方法放置到登录的条件下 
					User user = UserHelper.getLoginUserInfo(activity);
					
					// If no user can be read back after login, an error alert is shown and the
					// account page is not opened.
					if (user == null) {
						CustomAlert.show(activity, title, activity.getString(R.string.errorNoData));
						
					} else {
						//此处加载其他相关数据，如用户基本信息等
						try {
							// Stores 0 under this user's account cache key.
							CacheKeysHelper.save("myaccount_cacheKey0_" + user.getUid(), "0");
						} catch (Exception e) {}
						
						//保存账户首页数据
						try {
							GetMyAccountPageInfo.saveMyAccountPageData(activity, responseMsg_json);
						} catch (Exception e) {}
						

						
						try {
							//设置当前界面
							CacheKeysHelper.setCurrentAty(activity);
						} catch (Exception e) {}
						
						try {
							String gesture_passwd_str = responseMsg_json.getString("gesture_passwd_str");
							CacheKeysHelper.save(MyKey.go_shoushimima_state + "_" + user.getUid(), gesture_passwd_str);
						} catch (Exception e) {}
						
						try {
							MyAccount myAccount = MyAccountHelper.getInfo(activity, user.getUid());
							
							// A missing or unparsable gesture_passwd leaves 0, which stores
							// go_shoushimima as true; any other value stores false.
							int gesture_passwd_int = 0;
							try {
								gesture_passwd_int = MyString.toInt(responseMsg_json.getString("gesture_passwd"));
							} catch (Exception e) {}
							
							if (gesture_passwd_int == 0) {
								CacheKeysHelper.save(MyKey.go_shoushimima, "true");
							} else {
								CacheKeysHelper.save(MyKey.go_shoushimima, "false");
							}
							
							KJDB kjdb = MyKJDB.create(activity);
							// Updates the existing MyAccount row for this uid, or inserts a new
							// one with the uid and gesture flag.
							if (myAccount != null) {
								//有则更新
								myAccount.setGesturePasswd(gesture_passwd_int);
								kjdb.update(myAccount, "uid=" + Integer.toString(user.getUid()));
							} else {
								//添加
								MyAccount myAccountNew = new MyAccount();
								myAccountNew.setUid(user.getUid());
								myAccountNew.setGesturePasswd(gesture_passwd_int);
								kjdb.save(myAccountNew);
							}
							
						} catch (Exception e) {}
						
						
						// Reached whenever a user exists, even if some storing steps above failed.
						MyPage.goMyAccount(activity, true);
						
					}
				} else {
					//登录失败
					CustomAlert.show(activity, title, activity.getString(R.string.nonetWithTryLater));
				}				
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed reply shows the parse-error alert instead of opening the account
				// page.
				CustomAlert.show(activity, title, activity.getString(R.string.dataParseError));
			}	
		}
	}
	
}

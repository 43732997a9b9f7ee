/*
 * Login screen whose back key and right header button both go to the index page. setRootView calls
 * MyActivityManager.exitActivitys(1) and then registers itself with addActivity(this,1). onStart
 * sends a user who is already logged in straight to the index. widgetClick hands the submit button
 * to LoginFailureHandler and opens UpdatePhoneForNewActivity with openStyle 1 for registration or
 * 2 for password recovery.
 */
package com.oblenia.wangcaicat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblenia.wangcaicat.event.LoginFailureHandler;
import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyActivityManager;
import com.oblenia.wangcaicat.helper.MyHeaderBackHelp;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.kymjs.kjframe.ui.BindView;

public class LoginActivity extends MyKJActivity {
	@Override
	public void onBackPressed() {
		/*结束当前activity进程*/
		MyActivityManager.exitActivitys(1);
		MyPage.goIndex(this,true);
	}
	/*
	 * 回显用户名
	 */
	@BindView(id = R.id.et_password, click = false)
	public EditText etPassword;
	@BindView(id = R.id.et_username, click = false)
	public EditText etUsername;
	@BindView(id = R.id.btn_login_sumbit, click = true)
	private Button mBtnLoginSumbit;
	/*
	 * 找回密码
	 */
	@BindView(id = R.id.find_passwd, click = true)
	private TextView findPasswdObject;

	/*
	 * 没有账号注册
	 */
	
	@BindView(id = R.id.registered, click = true)
	private TextView registeredObject;
	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_login_sumbit:
				// The new handler is not stored; only its construction with this activity is used.
				new LoginFailureHandler(LoginActivity.this);
			break;
		case R.id.registered:
				// Uses the same codeText and openStyle 1 extras as LinksActivity's register route,
				// so both reach the same registration flow.
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("codeText", "123456");
				mBundle.putSerializable("openStyle", 1);
				Intent batchsToObj = new Intent();
				batchsToObj.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			    batchsToObj.putExtras(mBundle);
				batchsToObj.setClass(LoginActivity.this,
						UpdatePhoneForNewActivity.class);
				startActivity(batchsToObj);
			break;
		case R.id.find_passwd:
			Bundle findPwd = new Bundle();
			findPwd.putSerializable("codeText", "123456");
			// openStyle 2 is the only difference from the registration extras.
			findPwd.putSerializable("openStyle", 2);
			Intent updatePhoneObj = new Intent();
			updatePhoneObj.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			updatePhoneObj.putExtras(findPwd);
			updatePhoneObj.setClass(LoginActivity.this, UpdatePhoneForNewActivity.class);
			startActivity(updatePhoneObj);
			break;

		}
	}

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.login_view);
		/*结束当前activity进程*/
		MyActivityManager.exitActivitys(1);

		MyPage.setHeaderEvent(this,getResources().getString(R.string.title_activity_login),"click",new MyHeaderBackHelp() {
			/**
			 * 右上角显示图片
			 * @param imageView
			 * @return 返回true时，在右上角显示右图片信息，false：代表显示标题文字信息。
			 */
			@Override
			public Boolean isShowRightImage(ImageView imageView) {
				return false;
			}
			@Override
			public void rightClick(Activity currentAty) {
				/*结束当前activity进程*/
				MyActivityManager.exitActivitys(1);
				MyPage.goIndex(LoginActivity.this,true);
			}
		});

		ImmersedBar.finished(this);
		/*向集合中添加activity*/
		MyActivityManager.addActivity(this,1);
	}

	/**
	 * 在activity开启时
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Checked on every start, not only on creation, so coming back here after logging in also
		// leaves for the index.
		if(UserHelper.getLoginUserInfo(this)!=null) {
			MyPage.goIndex(this,true);
			return;
		}
	}
}

/*
 * Gesture-password screen that sets a new gesture or asks for the existing one, depending on the
 * account's gesturePasswd value. setRootView inflates the layout and calls initPageView, which
 * loads the logged-in user and account, picks the prompt and grid answer, and wires the listener
 * classes. Those classes read and write this activity's package-private fields, so the fields are
 * shared state. The back key goes through a two-press exit.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.activity.Shoushimima.GestureLockViewGroup;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyActivityManager;
import com.oblenia.wangcaicat.helper.UserHelper;

public class ShoushimimaActivity extends MyKJActivity {

	/**
	 * Static so ExitHandler can clear it; true during the two seconds after the first back press.
	 */
	static boolean isExit = false; // 确定是否退出

	CustomProgress customProgressDialog;
	GestureLockViewGroup gtlv;
	TextView gtlvAbv;
	RelativeLayout gtlvBlw;
	private TextView gtlvBlwFp;
	private TextView gtlvBlwLg;
	
	MyAccount myaccontInfo;
	User user;
	
	Boolean isSetGstPwd = false;
	/**
	 * Minimum dots a drawing needs, checked in GestureLockListener.up; maxErrorNums is the
	 * mismatch limit given to the grid.
	 */
	int maxCkSelectedDian = 5;
	int maxErrorNums = 5;
	String userStr = "";
	/**
	 * Holds the MD5 of the drawn sequence between sending it and AnswerCallback caching it.
	 */
	String answerStr = "";
	
	// ------连按两次返回按钮退出应用----------------
		@SuppressLint("HandlerLeak")
		Handler mHandler = new ExitHandler(this);

		private void exit() {
			if (!isExit) {
				isExit = true;
				Toast.makeText(getApplicationContext(),
						this.getResources().getString(R.string.quit_app),
						Toast.LENGTH_SHORT).show();
				// First press arms the flag and clears it after 2000 ms, so only a second press
				// within that window exits.
				mHandler.sendEmptyMessageDelayed(0, 2 * 1000);
			} else {
				try {
					MyActivityManager.exit();
				} catch (Exception ex) {
				}
				try {
					finish();
				} catch (Exception e) {
				}
				// Each shutdown step is tried on its own so a failure in one still reaches
				// System.exit.
				System.exit(0);
			}
		}

	/**
	 * 初始化时获取账号信息
	 */
	private User getAccountInfos() {
		User user = UserHelper.getLoginUserInfo(this);
		if (user != null) {
			MyAccount maLocal = MyAccountHelper.getInfo(this, user.getUid());
			if (maLocal != null) {
				myaccontInfo = maLocal;
			} else {
				myaccontInfo = null;
			}
		}
		return user;
	}

	final void initPageView() {
		// MARK:初始化手势密码相关
		gtlvAbv = ((TextView) findViewById(R.id.gtlvAbv));
		user = getAccountInfos();
		if (user == null) {
			finish();
		} else {
			userStr = user.getName();
			// Names longer than 10 characters are replaced by the phone number, preferring the
			// account record's.
			if(userStr.length() > 10){
				//用phone对象
				userStr = myaccontInfo != null ? myaccontInfo.getPhone() : user.getPhone();
			}
			// With no account record myaccontInfo is null, the call throws, and isSetGstPwd keeps
			// its prior value, false on first load.
			try {
				int gesturePasswd = myaccontInfo.getGesturePasswd();
				if (gesturePasswd == 1) {
					isSetGstPwd = true;
				} else {
					isSetGstPwd = false;
				}
			} catch (Exception e) {
			}

			String gtlvAbvStr = String.format(
					getResources().getString(R.string.sett_ges_tip1), userStr);
			if (!isSetGstPwd) {
				gtlvAbvStr = String.format(
						getResources().getString(R.string.sett_ges_tip2),
						userStr);
			}
			gtlvAbv.setText(gtlvAbvStr);

			gtlvBlw = ((RelativeLayout) findViewById(R.id.gtlvBlw));
			gtlv = ((GestureLockViewGroup) findViewById(R.id.gesture_unlock));
			if (isSetGstPwd) {// 已经设置了密码需要先填写
				try {
					// renew gesture passwd
					gtlv.setAnswerForKey(CacheKeysHelper.getValue(MyKey.go_shoushimima_state
							+ "_" + user.getUid()));
				} catch (Exception e) {
					// none gesture passwd
				}
			} else {// 未设置密码 默认未输入任何点
				// Setup mode starts with no key and an empty answer, so up treats the next drawing
				// as the first.
				gtlv.setAnswerForKey("");
				try {
					int[] answer = {};
					gtlv.setAnswer(answer);
				} catch (Exception e) {
				}
			}
			gtlv.setOnGestureLockViewListener(new GestureLockListener(this));
			gtlvBlwFp = ((TextView) findViewById(R.id.gtlvBlwFp));
			gtlvBlwFp.setOnClickListener(new ForgetClickListener(this));

			gtlvBlwLg = ((TextView) findViewById(R.id.gtlvBlwLg));
			gtlvBlwLg.setOnClickListener(new LogoutClickListener(this));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnBool = true;
		// Back presses go to exit() instead of super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				exit();
			} catch (Exception ex) {
			}
			returnBool = false;
		} else {
			returnBool = super.onKeyDown(keyCode, event);
		}
		return returnBool;
	}

	/**
	 * Left empty so back handling stays with onKeyDown's exit().
	 */
	@Override
	public void onBackPressed() {

	}
	
	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(null);
	}
	
	@Override
	public void setRootView() {
		ImmersedBar.finished(this, 1);
		this.isActivityTimeListen = false;
		setContentView(R.layout.shousimimalayout);
		MyActivityManager.exitActivitys(3);
		MyActivityManager.addActivity(this, 3);
		initPageView();
	}
}

package com.oblenia.wangcaicat.extend;

import android.app.Activity;
import android.os.Bundle;

import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyActivityManager;

import org.kymjs.kjframe.KJActivity;

/**
 * Base of the KJActivity screens. Each screen names itself as the current activity of the
 * helpers, is registered with MyActivityManager (type 0), and, while isActivityTimeListen holds,
 * takes part in the gesture lock: leaving the app marks it, coming back opens the lock screen.
 * Every in-app start sets FLAG_ACTIVITY_NO_USER_ACTION, so onUserLeaveHint only fires when the
 * user leaves the app.
 */
public abstract class MyKJActivity extends KJActivity {

	// 是否监听离开/返回应用(手势密码)
	protected boolean isActivityTimeListen = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 数据库与当前界面在setRootView之前就绪
		MyKJDB.create(this);
		setCurrentActivity();
		MyActivityManager.addActivity(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCurrentActivity();
		if (isActivityTimeListen) {
			ImmersedBar.toShoushimima(this, MyKey.wait_exit_time);
		}
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		if (isActivityTimeListen) {
			ImmersedBar.toBackground(this);
		}
	}

	/**
	 * Subclasses call it first and then set their content view.
	 */
	@Override
	public void setRootView() {
	}

	public abstract void setCurrentActivity();

	/**
	 * A null activity keeps the one recorded before.
	 */
	public void setCurrentActivity(Activity activity) {
		CacheKeysHelper.setCurrentAty(activity);
	}
}

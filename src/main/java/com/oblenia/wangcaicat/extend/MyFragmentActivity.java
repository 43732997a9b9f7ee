package com.oblenia.wangcaicat.extend;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyActivityManager;

/**
 * Base of the screens that host fragments, with the same hooks as MyKJActivity: the current
 * activity of the helpers, MyActivityManager registration (type 0) and the gesture lock on
 * leaving and returning to the app (none of these screens turns it off).
 */
public abstract class MyFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyKJDB.create(this);
		setCurrentActivity();
		MyActivityManager.addActivity(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCurrentActivity();
		ImmersedBar.toShoushimima(this, MyKey.wait_exit_time);
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		ImmersedBar.toBackground(this);
	}

	public abstract void setCurrentActivity();

	/**
	 * A null activity keeps the one recorded before.
	 */
	public void setCurrentActivity(Activity activity) {
		CacheKeysHelper.setCurrentAty(activity);
	}
}

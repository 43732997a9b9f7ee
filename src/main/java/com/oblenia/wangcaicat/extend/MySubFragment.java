package com.oblenia.wangcaicat.extend;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.oblenia.wangcaicat.helper.CacheKeysHelper;

/**
 * Base of the fragments. The fragment names its activity as the current one of the helpers each
 * time it becomes visible: when created, resumed, or shown again after being hidden (tabs are
 * hidden and shown rather than paused). The gesture lock is left to the hosting activity.
 */
public abstract class MySubFragment extends Fragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setCurrentActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		setCurrentActivity();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			setCurrentActivity();
		}
	}

	/**
	 * Called by the host each time a hidden tab is shown again.
	 */
	public void onRestart() {
	}

	public abstract void setCurrentActivity();

	/**
	 * A null activity keeps the one recorded before.
	 */
	public void setCurrentActivity(Activity activity) {
		CacheKeysHelper.setCurrentAty(activity);
	}
}

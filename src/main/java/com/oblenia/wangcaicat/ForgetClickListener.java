/*
 * Handles the forgot link: with no gesture password set it only shows a tip alert; otherwise it
 * opens a confirm dialog whose behaviour comes from ForgetAlertHelper.
 */
package com.oblenia.wangcaicat;

import android.view.View;

import com.oblenia.wangcaicat.activity.CustomAlert;

class ForgetClickListener implements View.OnClickListener {
	final ShoushimimaActivity activity;
	ForgetClickListener(ShoushimimaActivity activity1){activity = activity1;}
	@Override
	public void onClick(View v) {
		if (!activity.isSetGstPwd) {
			CustomAlert.show(activity,
					activity.getResources().getString(R.string.tip), activity
							.getResources().getString(R.string.error_first_gp));
		} else {
			CustomAlert.confirm(activity,
					activity.getResources().getString(R.string.tip_choose),
					"click_event", new ForgetAlertHelper(this));
		}
	}
}

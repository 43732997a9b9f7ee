/*
 * Opens a logout confirmation dialog on click; the logout itself is left to LogoutAlertHelper's ok
 * handler.
 */
package com.oblenia.wangcaicat;

import android.view.View;

import com.oblenia.wangcaicat.activity.CustomAlert;

class LogoutClickListener implements View.OnClickListener {
	final ShoushimimaActivity activity;
	LogoutClickListener(ShoushimimaActivity activity1){activity = activity1;}
	@Override
	public void onClick(View v) {
			CustomAlert.confirm(
					activity,
					activity.getResources().getString(R.string.alert),
					activity.getResources().getString(R.string.sure_logout),
					new LogoutAlertHelper(this));
			return;
	}
}

/*
 * Confirm-dialog behaviour for logging out: only ok acts, opening the login page when
 * UserHelper.logout returns true; the other hooks do nothing.
 */
package com.oblenia.wangcaicat;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.helper.AlertHelper;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.UserHelper;

class LogoutAlertHelper implements AlertHelper {
	final LogoutClickListener clickListener;
	LogoutAlertHelper(LogoutClickListener clickListener1){clickListener = clickListener1;}
	@Override
	public void init(CustomAlert customAlert) {
		
	}

	@Override
	public void ok(CustomAlert customAlert) {
		boolean isLoggedOut=UserHelper.logout();
		// If logout returns false nothing further happens and the user stays on this screen.
		if(isLoggedOut){
		MyPage.goLogin(clickListener.activity, true);
		}
	}

	@Override
	public void cancel(CustomAlert customAlert) {
		
	}
	@Override
	public void dismiss(CustomAlert customAlert) {
		
	}
}

/*
 * Handles the server's check of the password typed in the forgot-gesture dialog. A nonzero state
 * clears the account's gesturePasswd in memory and in the database, reruns initPageView and
 * dismisses the dialog. State 0, an unparseable reply or failure shows the error_user_password
 * toast. Network errors show error_network instead; both error paths hide alertOkImageViewSub, as
 * ForgetAlertHelper does for short input.
 */
package com.oblenia.wangcaicat;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyString;

class VerifyCallback implements MyCallback {
	final ForgetAlertHelper forgetAlertHelper;
	final CustomAlert customAlert;
	VerifyCallback(ForgetAlertHelper forgetAlertHelper1,CustomAlert customAlert1){forgetAlertHelper = forgetAlertHelper1;
	customAlert = customAlert1;
	}
	@Override
	public void success(Object t) {
		int stateInt = 0;
		try {
			MyJSONObject jsonObj = (MyJSONObject) t;
			stateInt = MyString.toInt(jsonObj.getString("state"));
		} catch (Exception ex) {
		}
		// Same convention as AnswerCallback: zero, including any parse exception, counts as
		// rejection.
		if (stateInt == 0) {
			isEmpty();
		} else {
			forgetAlertHelper.clickListener.activity.myaccontInfo.setGesturePasswd(0);
			MyKJDB.create(forgetAlertHelper.clickListener.activity).update(forgetAlertHelper.clickListener.activity.myaccontInfo,
					"uid=" + Integer.toString(forgetAlertHelper.clickListener.activity.user.getUid()));	
			// Rerunning initPageView reloads the user and account and rebuilds the prompt, grid
			// and listeners.
			forgetAlertHelper.clickListener.activity.initPageView();
			customAlert.dismiss();
		}
	}

	@Override
	public void failure() {
		isEmpty();
	}

	@Override
	public void networkConnectionError() {
		Toast.makeText(
				forgetAlertHelper.clickListener.activity.getApplicationContext(),
				forgetAlertHelper.clickListener.activity.getResources().getString(
						R.string.error_network), Toast.LENGTH_SHORT)
				.show();
		((ImageView) customAlert.findViewById(R.id.alertOkImageViewSub))
				.setVisibility(View.GONE);
	}

	@Override
	public void isEmpty() {
		Toast.makeText(
				forgetAlertHelper.clickListener.activity.getApplicationContext(),
				forgetAlertHelper.clickListener.activity.getResources().getString(
						R.string.error_user_password), Toast.LENGTH_SHORT)
				.show();
		((ImageView) customAlert.findViewById(R.id.alertOkImageViewSub))
				.setVisibility(View.GONE);
	}
}

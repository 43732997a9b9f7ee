/*
 * Drives the forgot-gesture confirm dialog. init hides the dialog's info area and shows a
 * password-entry layout titled with the user's display string. ok checks the typed text: under six
 * characters gives an error toast and hides alertOkImageViewSub. Otherwise the MD5 of the text is
 * sent as "answer" with click_type 1 through GetMyAccountPageInfo request 18. VerifyCallback,
 * given this helper and the dialog, handles the reply.
 */
package com.oblenia.wangcaicat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.event.PostEvent;
import com.oblenia.wangcaicat.helper.AlertHelper;

import org.kymjs.kjframe.http.HttpParams;

class  ForgetAlertHelper implements AlertHelper {
	final ForgetClickListener clickListener;
	ForgetAlertHelper(ForgetClickListener clickListener1){clickListener = clickListener1;}
	@Override
	public void init(CustomAlert customAlert) {
		LinearLayout alertInfo = (LinearLayout) customAlert
				.findViewById(R.id.alertInfo);
		alertInfo.setVisibility(View.GONE);
		LinearLayout alertPage = (LinearLayout) customAlert
				.findViewById(R.id.alertPage);

		// create your layout view
		alertPage.removeAllViews();
		View view = customAlert.getLayoutInflater().inflate(
				R.layout.set_pwd_inputpwd, null);

		TextView pageAlterPwdTitle = (TextView) view
				.findViewById(R.id.userPwdTitle);
		pageAlterPwdTitle.setText(String.format(clickListener.activity.getResources().getString(R.string.sett_pwd_ip10), clickListener.activity.userStr));
		alertPage.addView(view);
		alertPage.setVisibility(View.VISIBLE);
	}

	@Override
	public void cancel(CustomAlert customAlert) {
	}

	@Override
	public void ok(CustomAlert customAlert) {
		EditText password = (EditText) customAlert
				.findViewById(R.id.sett_pwd_password);

		// The length is taken from the raw text without trimming, so six spaces pass this check.
		if (password.getText().toString().length() < 6) {
			Toast.makeText(
					clickListener.activity.getApplicationContext(),
					clickListener.activity.getResources().getString(R.string.error_up),
					Toast.LENGTH_SHORT).show();
			((ImageView) customAlert
					.findViewById(R.id.alertOkImageViewSub))
					.setVisibility(View.GONE);
		} else {
			// 发事件到后台
			HttpParams params = new HttpParams();
			params.put("click_type", 1);
			params.put("answer",
					PostEvent.getMD5(password.getText().toString()));
			new GetMyAccountPageInfo(clickListener.activity, clickListener.activity,
					18, params, new VerifyCallback(this,customAlert));
		}
	}

	@Override
	public void dismiss(CustomAlert customAlert) {
	}
}

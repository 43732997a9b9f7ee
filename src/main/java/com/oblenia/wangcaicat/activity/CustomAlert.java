package com.oblenia.wangcaicat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.helper.AlertHelper;

/**
 * The app's message and confirm dialog (layout custom_alert).
 * show: one OK button that closes the dialog. showAlert: the same, with the helper's callbacks.
 * confirm: OK and cancel; OK shows the busy image and calls the helper's ok, which closes the
 * dialog itself when it is done (or hides the busy image again and keeps it open). The message
 * "click_event" means the helper's init fills the dialog with its own content.
 */
public class CustomAlert extends Dialog {

	public CustomAlert(Context context) {
		super(context);
	}

	public static CustomAlert show(Activity activity, String title, String message) {
		return create(activity, title, message, null, false);
	}

	public static CustomAlert showAlert(Activity activity, String title, String message, AlertHelper helper) {
		return create(activity, title, message, helper, false);
	}

	public static CustomAlert confirm(Activity activity, String title, String message, AlertHelper helper) {
		return create(activity, title, message, helper, true);
	}

	private static CustomAlert create(Activity activity, String title, String message,
			final AlertHelper helper, final boolean isConfirm) {
		final CustomAlert alert = new CustomAlert(activity);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.custom_alert);

		((TextView) alert.findViewById(R.id.alert_title)).setText(title);
		// 自定义内容：由helper的init填充
		if (!"click_event".equals(message)) {
			((TextView) alert.findViewById(R.id.alert_content)).setText(message);
		}
		if (!isConfirm) {
			alert.findViewById(R.id.alert_btn_cancel).setVisibility(View.GONE);
		}

		alert.findViewById(R.id.alert_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isConfirm) {
					// 显示加载图标，由helper决定何时关闭
					if (alert.findViewById(R.id.custom_alert_confirm_usetype).getVisibility() == View.VISIBLE) {
						alert.findViewById(R.id.custom_loading).setVisibility(View.VISIBLE);
					} else {
						alert.findViewById(R.id.alertOkImageViewSub).setVisibility(View.VISIBLE);
					}
				}
				if (helper != null) {
					helper.ok(alert);
				}
				if (!isConfirm) {
					alert.dismiss();
				}
			}
		});
		alert.findViewById(R.id.alert_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (helper != null) {
					helper.cancel(alert);
				}
				alert.dismiss();
			}
		});
		// 返回键取消
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (helper != null) {
					helper.cancel(alert);
				}
			}
		});
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (helper != null) {
					helper.dismiss(alert);
				}
			}
		});
		alert.setCanceledOnTouchOutside(false);

		if (helper != null) {
			helper.init(alert);
		}
		alert.show();
		return alert;
	}
}

package com.oblenia.wangcaicat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblenia.wangcaicat.R;

/**
 * Modal loading dialog: a spinner with a message (layout progress_custom). The caller keeps it
 * and calls dismiss() when its request ends; PostEvent.post dismisses it as well.
 */
public class CustomProgress extends Dialog {

	public CustomProgress(Context context) {
		super(context);
	}

	public static CustomProgress show(Context context, CharSequence message,
			boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		CustomProgress dialog = new CustomProgress(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.progress_custom);
		TextView title = (TextView) dialog.findViewById(R.id.tv_custom_progress_title);
		if (message == null || message.length() == 0) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(message);
		}
		((ProgressBar) dialog.findViewById(R.id.custom_progressbar)).setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}

/*
 * Receives cancellation of the progress dialog shown while a new gesture is saved, and ignores it.
 */
package com.oblenia.wangcaicat;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final GestureLockListener gestureLockListener;
	CancelListener(GestureLockListener gestureLockListener1){gestureLockListener=gestureLockListener1;}
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}

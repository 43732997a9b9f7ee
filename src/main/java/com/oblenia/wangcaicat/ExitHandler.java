/*
 * Clears the shared isExit flag when exit()'s delayed message arrives, closing the double-press
 * window.
 */
package com.oblenia.wangcaicat;

import android.os.Handler;
import android.os.Message;

class ExitHandler extends Handler {
	final ShoushimimaActivity activity;
	ExitHandler(ShoushimimaActivity activity1){activity = activity1;}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ShoushimimaActivity.isExit = false;
	}
}

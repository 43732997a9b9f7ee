/*
 * Two-method callback: ok receives an activity and a URL string, errNet only the activity.
 */
package com.oblenia.wangcaicat;

import android.app.Activity;

public interface RunServerTimeHelper {

	public void ok(Activity currentActivity, String url);

	public void errNet(Activity currentActivity);

}

/*
 * Receives the server's reply to a newly confirmed gesture. success turns the reply's "state" into
 * cState, and every callback then ends in isEmpty, which first dismisses the progress dialog
 * GestureLockListener opened. On acceptance it caches the hashed gesture under a key built from
 * the user's uid, sets gesturePasswd to 1 in memory and in the local database, and finishes the
 * activity.
 */
package com.oblenia.wangcaicat;

import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyString;

class AnswerCallback implements MyCallback {
	/**
	 * 0 means no usable reply, 1 a reply whose state is zero, 2 a reply with any other state.
	 */
	private int cState = 0;
	final  GestureLockListener gestureLockListener;
	AnswerCallback(GestureLockListener gestureLockListener1){gestureLockListener=gestureLockListener1;}
	@Override
	public void success(Object t) {
		int stateInt = 0;
		try {
			MyJSONObject jsonObj = (MyJSONObject) t;
			// An exception from the cast or lookup is swallowed, leaving stateInt at 0, which
			// counts as a refusal.
			stateInt = MyString.toInt(jsonObj.getString("state"));
		} catch (Exception ex) {
		}

		if (stateInt == 0) {
			cState = 1;
		} else {
			cState = 2;
		}
		isEmpty();
	}

	@Override
	public void failure() {
		cState = 0;
		isEmpty();
	}

	@Override
	public void networkConnectionError() {
		cState = 0;
		isEmpty();
	}

	@Override
	public void isEmpty() {
		gestureLockListener.activity.customProgressDialog.dismiss();
		// Only an accepted reply (cState 2) saves the new gesture and closes the screen.
		if (cState != 2) {
			return;
		}
		CacheKeysHelper.setCurrentAty(gestureLockListener.activity);

		/*
		 * 修改密码
		 */
		CacheKeysHelper.save(MyKey.go_shoushimima_state + "_"
				+ gestureLockListener.activity.user.getUid(),
						gestureLockListener.activity.answerStr);
		CacheKeysHelper.save(MyKey.go_shoushimima, "false");

		gestureLockListener.activity.myaccontInfo.setGesturePasswd(1);
		// Only the row matching the current user's uid is updated, so the flag 1 is persisted for
		// that account.
		MyKJDB.create(gestureLockListener.activity).update(gestureLockListener.activity.myaccontInfo,
				"uid=" + Integer.toString(gestureLockListener.activity.user.getUid()));
		CacheKeysHelper.save("myaccount_cacheKey" + "0" + "_"
				+ gestureLockListener.activity.user.getUid(), "0");				
		CacheKeysHelper.setCurrentAty(gestureLockListener.activity);
		CacheKeysHelper.save(MyKey.go_shoushimima, "false");
		gestureLockListener.activity.finish();
	}
}

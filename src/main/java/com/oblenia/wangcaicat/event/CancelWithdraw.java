/*
 * Sends a cancel request under the "cancelwithdraw" scope for one list entry, using the logged-in
 * user's credentials. On reply it stores the returned account figures locally and refreshes the
 * on-screen balance fields. The callback sits in a static field that is also handed to PostEvent,
 * so overlapping requests replace each other's callback.
 */
package com.oblenia.wangcaicat.event;

import android.app.Activity;
import android.widget.TextView;

import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpParams;

public class CancelWithdraw {
	private static MyCallback myCallback = null;

	public CancelWithdraw(Activity activity, int listId, MyCallback callback) {
		myCallback = callback;
		PostEvent.setMyCallback( myCallback );
		request(activity, listId);
	}

	private void request(Activity activity, int listId) {
		PostEvent.setActivityObject(activity);
		PostEvent.setScope("cancelwithdraw");
		PostEvent.setPostClassName(this);
		PostEvent.setNetworkConnectionError(false);
		// PostEvent's state is set before this check, so with no logged-in user nothing is posted
		// and the callback is never called.
		User info = UserHelper.getLoginUserInfo(activity);
		if (info == null) {
			return;
		}
		String password = info.getPassword();
		HttpParams params = new HttpParams();
		params.put("password", password);
		params.put("user_id", info.getUid());
		params.put("listId", listId);
		new PostEvent().post(null, params);
	}

	public static void response(final Activity activity, MyJSONObject hash, Boolean is_network) {
		if (!is_network) {
			if( myCallback != null ){
				myCallback.failure();
			}
			return;
		}
		try {
			int responseCode = MyString.toInt( hash.getString("responseCode") );
			if( responseCode != 1 ){
				if( myCallback != null ){
					myCallback.failure();
				}
				return;
			}
			hash = hash.getJSONObject("responseMsg");
			// An empty flag of 1 in responseMsg is reported through isEmpty, kept apart from
			// failure.
			if (MyString.toInt( hash.getString("empty") ) == 1) {
				if( myCallback != null ){
					myCallback.isEmpty();
				}
				return;
			}
			String total = hash.getString("total"); // 总值
			String balanceTotal = hash.getString("balance_total"); // 账户总值
			String balance = hash.getString("balance"); // 账户余额
			String locking = hash.getString("locking"); // 锁定资产
			User info = UserHelper.getLoginUserInfo(activity);
			if (info != null) {
				// A missing stored account is replaced by a new object, but it is written back
				// only when a row already exists, because the write below is an update keyed on
				// uid; no insert happens here.
				MyAccount thisAccount = MyAccountHelper.getInfo(activity, info.getUid());
				if (thisAccount == null) {
					thisAccount = new MyAccount();
				}
				thisAccount.setTotal(total);
				thisAccount.setBalanceTotal(balanceTotal);
				thisAccount.setBalance(balance);
				thisAccount.setLocking(locking);
				thisAccount.setUid(info.getUid());
				MyAccount oldAccount = MyAccountHelper.getInfo(activity, info.getUid());
				KJDB kjdb = MyKJDB.create(activity);
				if (oldAccount != null) {
					kjdb.update(thisAccount, "uid=" + Integer.toString(info.getUid()));
					// These views are looked up on the given activity, so it must be the screen
					// holding account_total, account_balance and account_locking.
					TextView account_total = (TextView) activity.findViewById(R.id.account_total);
					account_total.setText( MyPage.numToString(balanceTotal, 4) );
					TextView account_balance = (TextView) activity.findViewById(R.id.account_balance);
					account_balance.setText( MyPage.numToString(balance, 4) );
					TextView account_locking = (TextView) activity.findViewById(R.id.account_locking);
					account_locking.setText( MyPage.numToString(locking, 4) );
				}
				// success is called with null whether or not a row was updated; if no user is
				// logged in at this point, no callback fires.
				if( myCallback != null ){
					myCallback.success(null);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if( myCallback != null ){
				myCallback.failure();
			}
		}
	}

}

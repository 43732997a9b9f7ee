/*
 * Shows the logged-in user's total, available and locked balances from the stored account record,
 * each formatted to 4 decimals. Nothing changes when no user is logged in or no record exists.
 */
package com.oblenia.wangcaicat.event;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.UserHelper;

public class GetMyAccountBalancePageInfo {

	public GetMyAccountBalancePageInfo(FragmentActivity activity) {

		User loginUser = UserHelper.getLoginUserInfo(activity);
		
		if(loginUser != null){
			
			// No server request is made here. The figures come only from MyAccountHelper.getInfo.
			MyAccount bean = MyAccountHelper.getInfo(activity, loginUser.getUid());
			
			if(bean != null){
				
				String total = bean.getBalanceTotal();
				String balance = bean.getBalance();
				String lockBalance = bean.getLocking();
				
				TextView totalView = (TextView) activity.findViewById(R.id.my_account_balance_total);
				totalView.setText(MyPage.numToString(total,4));
				
				TextView balanceView = (TextView) activity.findViewById(R.id.my_account_balance);
				balanceView.setText(MyPage.numToString(balance,4));
				
				TextView lockBalanceView = (TextView) activity.findViewById(R.id.my_account_lock_balance);
				lockBalanceView.setText(MyPage.numToString(lockBalance,4));
				
			}
		}
	}
}

/*
 * Fills the yields page from cached values and refreshes them from the server. The constructor
 * first shows stored balances and cached yield figures. It then posts a request only when there is
 * no cached account record, or that record was saved more than 120 seconds ago. response stores
 * the returned yields in the database per uid, caches the yield rate and bonus rate, and redraws.
 * updatePageInfo does the drawing for both paths.
 */
package com.oblenia.wangcaicat.event;

import android.app.Activity;
import android.widget.TextView;

import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.bean.HuoqibaoAccount;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.HuoqibaoAccountHelper;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpParams;

public class GetHuoqibaoPageInfo {

	// 获取网络数据
	public GetHuoqibaoPageInfo(Activity activity) {

		User loginUser = UserHelper.getLoginUserInfo(activity);

		if (loginUser != null) {

			MyAccount bean = MyAccountHelper.getInfo(activity,
					loginUser.getUid());

			if (bean != null) {

				String fundsBalance = bean.getHuoqibao();
				String pusiBalance = bean.getHuoqibaoPaidui();

				// 修改余额
				TextView textView = (TextView) activity
						.findViewById(R.id.huoqibao_my_balance);
				textView.setText(MyPage.numToString(fundsBalance, 4));

				textView = (TextView) activity
						.findViewById(R.id.huoqibao_pusi_my_balance);
				textView.setText(MyPage.numToString(pusiBalance, 4));

			}

		}

		// With no logged-in user, account is null and request is reached, but request then posts
		// nothing.
		HuoqibaoAccount account = loginUser == null ? null : HuoqibaoAccountHelper.getInfo(loginUser.getUid());

		if (null != account) {
			
			// Starts at 0 and stays 0 if the cached rate is missing or cannot be parsed, since any
			// exception is swallowed.
			Float cacheValues = (float) 0;
			
			try {
				cacheValues = MyString.toFloat(CacheKeysHelper.getValue("huoqibao_shouyi_cacheKey"));
			} catch (Exception e) {}

			updatePageInfo(activity, MyString.toFloat(account.getYesterdayYields()),
					MyString.toFloat(account.getTotalYields()), cacheValues);

			// saveTime is stored in seconds, so the difference is in seconds. A record saved 100
			// seconds ago skips the request; one saved 121 seconds ago triggers it.
			int currentTime = (int) (System.currentTimeMillis() / 1000);

			if ((currentTime - account.getSaveTime()) <= 120) {
				return;
			}
		}

		request(activity);
	}

	// 请求更新数据
	private void request(Activity activity) {

		PostEvent.setActivityObject(activity);

		PostEvent.setScope("gethuoqibaodata");

		PostEvent.setPostClassName(this);// 设置本次请求完成成功后，要回调当前对象的内部方法

		PostEvent.setNetworkConnectionError(false);

		User loginUser = UserHelper.getLoginUserInfo(activity);

		if (loginUser != null) {

			String password = loginUser.getPassword();

			HttpParams params = new HttpParams();
			params.put("password", password);
			params.put("user_id", loginUser.getUid());

			new PostEvent().post(null, params);// 请求服务器
		}

	}

	public static void response(Activity activity, MyJSONObject json,
			Boolean isSuccess) {

		if (isSuccess) {

			try {

				if (MyString.toInt(json.getString("responseCode")) == 1) {

					MyJSONObject responseMsg = json
							.getJSONObject("responseMsg");

					String yesterday_yields = responseMsg
							.getString("yesterday_yields");
					String total_yields = responseMsg.getString("total_yields");
					String yields = responseMsg.getString("yields");

					Float huoqibao_shouyi = MyString.toFloat(yields);
					
					HuoqibaoAccount account = new HuoqibaoAccount();
					
					User loginUser = UserHelper.getLoginUserInfo(activity);

					// Seconds since the epoch, matching the 120-second freshness check in the
					// constructor.
					int currentTime = (int) (System.currentTimeMillis() / 1000);
					account.setSaveTime(currentTime);
					
					account.setUid(loginUser.getUid());
					
					account.setYesterdayYields(yesterday_yields);
					account.setTotalYields(total_yields);

					// The rate from yields is cached so the constructor can show it before the
					// next response.
					CacheKeysHelper.save("huoqibao_shouyi_cacheKey", Float.toString(huoqibao_shouyi));

					HuoqibaoAccount info = HuoqibaoAccountHelper.getInfo(loginUser.getUid());
					
					KJDB kjdb = MyKJDB.create(activity);
					
					// One record per uid: it is inserted on the first response and updated by uid
					// after that.
					if(null == info){
						kjdb.save(account);
					}else{
						kjdb.update(account, "uid="+Integer.toString(loginUser.getUid()));
					}
					
					// The bonus field is optional. If reading it throws, the exception is ignored
					// and the previously cached bonus stays in use.
					try {
						String huoqibao_jiacheng_ed = responseMsg
								.getString("huoqibao_jiacheng_ed");
						CacheKeysHelper.save("tiyanjin_cache_key_amount_shouyi", huoqibao_jiacheng_ed);
					} catch (Exception e) {
					}

					updatePageInfo(activity, MyString.toFloat(yesterday_yields),
							MyString.toFloat(total_yields), huoqibao_shouyi);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Writes yesterday and total yields at 2 decimals. The rate text is the formatted rate plus
	 * "%". When the cached bonus is above 0, it is followed by " + ", the formatted bonus and "%".
	 * A missing or unparsable bonus leaves just the rate.
	 */
	private static void updatePageInfo(Activity activity,
			Float yesterday_yields, Float total_yields, Float shouyilv) {

		TextView textView = (TextView) activity
				.findViewById(R.id.yesterday_yields);
		textView.setText(MyPage.numToString(yesterday_yields, 2));

		String yield_rate = MyPage.numToString(shouyilv, 2) + "%";

		try {
			
			Float tiyanjin = MyString.toFloat(CacheKeysHelper.getValue("tiyanjin_cache_key_amount_shouyi"));
			
			if(tiyanjin > 0){
				
				yield_rate += " + "+MyPage.numToString(tiyanjin, 2)+"%";
				
			}
			
		} catch (Exception e) {}
		
		textView = (TextView) activity.findViewById(R.id.yield_rate);
		textView.setText(yield_rate);

		textView = (TextView) activity.findViewById(R.id.total_yields);
		textView.setText(MyPage.numToString(total_yields, 2));

	}

}

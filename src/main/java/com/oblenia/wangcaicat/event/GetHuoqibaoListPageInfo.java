/*
 * Loads one page of list entries for the logged-in user. The constructor stores the caller's
 * callback in a static field and on PostEvent, then posts the page request. response saves every
 * entry from the server into local storage, then reads the requested page back from the database
 * and hands it to the callback. An empty result goes to isEmpty, and every other failure to
 * failure. Because the callback is static, a later loader replaces it for any response still
 * pending.
 */
package com.oblenia.wangcaicat.event;

import android.app.Activity;

import com.oblenia.wangcaicat.bean.HuoqibaoList;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;
import com.oblenia.wangcaicat.helper.HuoqibaoListHelp;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpParams;

public class GetHuoqibaoListPageInfo {

	/**
	 * Shared by all instances. response reports to whichever callback was set last.
	 */
	private static MyCallback myCallback = null;

	// 获取网络最新订单
	public GetHuoqibaoListPageInfo(Activity activity, int curPage, int pageSize,
			MyCallback c) {

		// Pages are 1-based, so 0 or a negative value becomes page 1.
		curPage = (curPage < 1) ? 1 : curPage;

		myCallback = c;

		PostEvent.setMyCallback(myCallback);

		request(activity, curPage, pageSize);

	}

	// 请求更新数据
	private void request(Activity activity, int curPage, int pageSize) {

		PostEvent.setActivityObject(activity);

		PostEvent.setScope("huoqibaopaiduilist");

		PostEvent.setPostClassName(this);// 设置本次请求完成成功后，要回调当前对象的内部方法

		PostEvent.setNetworkConnectionError(false);
		
		User loginUser = UserHelper.getLoginUserInfo(activity);

		// No request is posted without a logged-in user, although PostEvent is configured either
		// way.
		if (loginUser != null) {
			
			String password = loginUser.getPassword();

			HttpParams params = new HttpParams();
			params.put("password", password);
			params.put("user_id", loginUser.getUid());
			params.put("curPage", curPage);
			params.put("page", pageSize);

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

					if (MyString.toInt(responseMsg.getString("empty")) == 1) {

						if (myCallback != null) {
							myCallback.isEmpty();
						}

					} else {

						MyJSONObject data = responseMsg.getJSONObject("data");

						@SuppressWarnings("unchecked")
						Iterator<String> iterator = data.keys();
						

						while (iterator.hasNext()) {

							String key = iterator.next();

							// 遍历key里面的json数据集
							MyJSONObject valueJson = data.getJSONObject(key);
							
							// Stops at the first entry that fails to save. Entries stored before
							// it stay in the database, and no list is delivered.
							if (!HuoqibaoListHelp.save(valueJson)) {
								if (myCallback != null) {
									myCallback.failure();
								}
								return;
							}
						}
						
						User loginUser = UserHelper.getLoginUserInfo(activity);
						
						int curPage = MyString.toInt(responseMsg.getString("curPage"));
						
						// The server's page number gets the same 1-based floor as the request.
						curPage = (curPage < 1) ? 1 : curPage;
						
						int pageSize = MyString.toInt(responseMsg.getString("page"));

						KJDB kjdb = MyKJDB.create(activity);
						// The page is read from the database rather than taken from the response,
						// so it can include rows stored earlier. Rows must have status 0 and the
						// current user's uid. With curPage 3 and page 10 the order clause ends in
						// "limit 20, 10".
						List<HuoqibaoList> list = kjdb.findAllByWhere(HuoqibaoList.class, "listId>0 and status=0 and uid=" + loginUser.getUid(), "listId desc limit "+((curPage-1)*pageSize)+", "+pageSize);

						if (myCallback != null) {
							myCallback.success(list);
						}

					}

				} else if (myCallback != null) {
					myCallback.failure();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				if (myCallback != null) {
					myCallback.failure();
				}
			}

		} else if (myCallback != null) {
			myCallback.failure();
		}

	}

}

/*
 * Each construction records its arguments in per-type static arrays, clears the list when
 * minListId is 0 or below, shows the loading state and calls request. request draws cached rows
 * and returns early while the cache key is fresh. Otherwise it sets PostEvent's static callback,
 * scope and activity, then posts. The reply comes back through the static response, and failures
 * go through RequestCallback to networkConnectionError. Because all settings are static, response,
 * loadState and the reload listener see only the activity, type and postObject of the most recent
 * call.
 */
package com.oblenia.wangcaicat.event;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.ProductIndexPage;
import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.TiyanjinLogList;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.TiyanjinLogListHelp;
import com.oblenia.wangcaicat.helper.UserHelper;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.kymjs.kjframe.http.HttpParams;

/* 体验金应用记录 */

/**
 * List loader of 体验金 (type 0), 加息券 (1), 代金券 (2) and the 组合宝 product list (3). Rows come
 * from the local cache (TiyanjinLogListHelp) first; the server is asked when the cache is empty,
 * older than five minutes, or when minListId is -1 (pull to refresh). Rows are drawn by
 * UpdatePageEvent into R.id.tiyanjinnonull of the activity (types 0-2) or of the contentLayout
 * (type 3). The settings are static and kept per type. A type 0 reply also carries the usable and
 * used amounts (tiyanjin_amount, tiyanjin_yst), which are cached and shown on the screen.
 */
public class GetTiyanjinLogInfo {

	// 当前类型
	public static int type;
	// 每个类型当前列表的最小Id(UpdatePageEvent写入)
	public static int[] currentMinListId = new int[6];
	// 每个类型的每页条数
	public static int[] page = new int[6];
	// 每个类型的列表容器, 为null时从activity中查找
	public static View[] contentLayout = new View[6];
	/**
	 * Shared by all types: when true and no user is logged in, request returns without loading
	 * anything.
	 */
	public static boolean isNeedLogin;

	/**
	 * Views of the type that loadState last looked up; networkConnectionError and the reload
	 * listener reuse them.
	 */
	static TextView noData;
	static ImageView imageLoadingView;

	private static Activity activity;
	private static Object postObject;
	/**
	 * Extra field per type, passed to both the cache read and the cache save; empty by default.
	 */
	private static String[] expansionField = { "", "", "", "", "", "" };
	// post返回时才添加列表
	private static boolean[] isAddViewInPostPage = new boolean[6];

	public GetTiyanjinLogInfo(Activity activity, int minListId, int pageSize, int type, View contentLayout, boolean isNeedLogin) {
		GetTiyanjinLogInfo.activity = activity;
		GetTiyanjinLogInfo.type = type;
		GetTiyanjinLogInfo.page[type] = pageSize;
		GetTiyanjinLogInfo.contentLayout[type] = contentLayout;
		GetTiyanjinLogInfo.isNeedLogin = isNeedLogin;

		// -1 为下拉刷新
		boolean isRefresh = minListId < 0;
		// Both 0 and -1 start from the first page and clear the drawn list; a failure to find the
		// list container is ignored.
		if (minListId <= 0) {
			minListId = 0;
			currentMinListId[type] = 0;
			try {
				listLayout(activity, type).removeAllViews();
			} catch (Exception e) {
			}
		}

		// 加载状态
		loadState(activity, type, -1);

		// Runs after loadState(-1), so a cache hit inside request replaces the loading indicator
		// at once.
		this.request(activity, minListId, pageSize, type, isRefresh);
	}

	public static void setPostObject(Object o) {
		postObject = o;
	}

	public static void setExpansionField(String field, int type) {
		expansionField[type] = field;
	}

	/**
	 * Looks inside the type's own container when one was given, so several lists in one activity
	 * do not share a view.
	 */
	private static LinearLayout listLayout(Activity activity, int type) {
		if (contentLayout[type] != null) {
			return (LinearLayout) contentLayout[type].findViewById(R.id.tiyanjinnonull);
		}
		return (LinearLayout) activity.findViewById(R.id.tiyanjinnonull);
	}

	// 列表状态: -1加载中, 满一页时点击加载更多, 无数据时显示暂无数据
	private static void loadState(Activity activity, int type, int total) {
		if (contentLayout[type] != null) {
			noData = (TextView) contentLayout[type].findViewById(R.id.noData);
			imageLoadingView = (ImageView) contentLayout[type].findViewById(R.id.imageLoadingView);
		} else {
			noData = (TextView) activity.findViewById(R.id.noData);
			imageLoadingView = (ImageView) activity.findViewById(R.id.imageLoadingView);
		}
		try {
			// For example, with a page size of 10, a total of 10 shows the loading-complete text
			// with a reload click; a total of 4 hides the text if rows are drawn, or shows no data
			// if the list is empty.
			if (total == -1) {
				noData.setVisibility(View.GONE);
				imageLoadingView.setVisibility(View.VISIBLE);
			} else if (total > 0 && total >= page[type]) {
				imageLoadingView.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
				noData.setText(activity.getString(R.string.loading_complete));
				noData.setOnClickListener(new ReloadClickListener(activity));
			} else {
				imageLoadingView.setVisibility(View.GONE);
				noData.setOnClickListener(null);
				// A short last page after earlier pages still has children, so the no-data text
				// stays hidden.
				if (listLayout(activity, type).getChildCount() > 0) {
					noData.setVisibility(View.GONE);
				} else {
					noData.setVisibility(View.VISIBLE);
					noData.setText(activity.getString(R.string.no_data));
				}
			}
		} catch (Exception e) {
		}
	}

	// 通知所在页面(结束下拉刷新)
	private static void notifyPostObject() {
		// Only a ProductIndexPage is told; any other postObject gets no notice.
		if (postObject instanceof ProductIndexPage) {
			((ProductIndexPage) postObject).OnReceiveDataForPIndex();
		}
	}

	// 网络错误, 点击重试
	public static void networkConnectionError() {
		// Uses the views that loadState found last, so the error shows for whichever type loaded
		// last.
		try {
			imageLoadingView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
			noData.setText(activity.getString(R.string.network_connection_error));
			noData.setOnClickListener(new ReloadClickListener(activity));
		} catch (Exception e) {
		}
		notifyPostObject();
	}

	// 所选状态: 体验金/加息券/代金券各自的筛选, 组合宝为全部(3)
	private static int getProductType(int type) {
		// Types 0 to 2 each read their own saved filter from the cache; type 3 and any other type
		// use 3.
		if (type == 0) {
			return MyString.toInt(CacheKeysHelper.getValue(MyKey.tiyanjin_log_state));
		} else if (type == 1) {
			return MyString.toInt(CacheKeysHelper.getValue(MyKey.jiaxiquan_log_state));
		} else if (type == 2) {
			return MyString.toInt(CacheKeysHelper.getValue(MyKey.daijinquan_log_state));
		}
		return 3;
	}

	//~~~~~~~~~请求部分~~~~~~~~~
	private void request(Activity activity, int minListId, int pageSize, int type, boolean isRefresh) {
		User user = UserHelper.getLoginUserInfo(activity);
		// Guests are allowed when isNeedLogin is false; they are sent with an empty password and
		// user_id -1 below.
		if (isNeedLogin && user == null) {
			return;
		}

		int productType = getProductType(type);
		// Same key format that response saves after a reply, so a reply marks this type and filter
		// as fresh.
		String cacheKey = MyKey.tiyanjinCacheKey + "_" + productType + "_" + type;

		// Assumes the server's rows must be drawn; it is cleared below once cached rows are shown,
		// so that a later reply only refreshes the cache.
		isAddViewInPostPage[type] = true;
		if (!isRefresh) {
			// 加载本地化数据
			List<TiyanjinLogList> list = TiyanjinLogListHelp.getListData(minListId, productType, type, pageSize, expansionField[type], isNeedLogin ? 0 : -1);
			// A null list falls through to the request; an empty list still sets the state and may
			// return when fresh.
			if (list != null) {
				for (TiyanjinLogList row : list) {
					UpdatePageEvent.updatePageContent(activity, row, contentLayout[type], postObject);
				}
				loadState(activity, type, list.size());
				isAddViewInPostPage[type] = false;

				// 在五分钟内不请求
				if (!CacheKeysHelper.isExpired(cacheKey, 300)) {
					// While the key is fresh, the cached rows stay on screen and nothing is
					// posted.
					return;
				}
			}
		}

		//******Begin Post
		PostEvent.setMyCallback(new RequestCallback(this));
		PostEvent.setActivityObject(activity);
		PostEvent.setScope("gettiyanjinloginfo");
		PostEvent.setPostClassName(this);
		PostEvent.setNetworkConnectionError(false);

		HttpParams params = new HttpParams();
		if (user != null) {
			params.put("password", user.getPassword());
			params.put("user_id", user.getUid());
		} else {
			params.put("password", "");
			params.put("user_id", -1);
		}
		// curPage carries the minimum list id, which is 0 for the first page.
		params.put("curPage", minListId);
		params.put("page", pageSize);
		params.put("product_type", productType);
		params.put("product_type_style", type);

		new PostEvent().post(null, params);
	}

	// 成功回调 格式{"empty","product_type","product_type_style","data":{}}
	public static void response(Activity activity, MyJSONObject responseJSONObject, Boolean result) {
		if (result == false) {
			networkConnectionError();
			return;
		}

		// Falls back to the type of the last request when the reply has no product_type_style.
		int t = type;
		try {
			// Any code other than 1 shows the end-of-list state and still tells the page.
			if (MyString.toInt(responseJSONObject.getString("responseCode")) != 1) {
				loadState(activity, t, 0);
				notifyPostObject();
				return;
			}

			MyJSONObject responseMsg = responseJSONObject.getJSONObject("responseMsg");
			try {
				t = MyString.toInt(responseMsg.getString("product_type_style"));
			} catch (Exception e) {
			}

			// 体验金: 可用与已使用金额, 保存后显示在页面上(与页面自己的格式相同)
			if (t == 0) {
				// Each save is tried on its own, so a reply missing one amount still stores the
				// other.
				try {
					CacheKeysHelper.save(MyKey.tiyanjinCacheKeyAmount, responseMsg.getString("tiyanjin_amount"));
				} catch (Exception e) {
				}
				try {
					CacheKeysHelper.save(MyKey.tiyanjinCacheKeyYst, responseMsg.getString("tiyanjin_yst"));
				} catch (Exception e) {
				}
				// Shows the cached values rather than the reply's, so an earlier amount remains
				// when a field was missing.
				try {
					((TextView) activity.findViewById(R.id.tv_yesterday_earnings)).setText(
							MyPage.numToString(CacheKeysHelper.getValue(MyKey.tiyanjinCacheKeyAmount), 2));
					((TextView) activity.findViewById(R.id.tv_total_earnings)).setText(
							MyPage.numToString(CacheKeysHelper.getValue(MyKey.tiyanjinCacheKeyYst), 4));
				} catch (Exception e) {
				}
			}

			// An empty reply counts as zero rows; the list keeps whatever the cache drew.
			if (MyString.toInt(responseMsg.getString("empty")) == 1) {
				loadState(activity, t, 0);
				notifyPostObject();
				return;
			}

			int productType = MyString.toInt(responseMsg.getString("product_type"));
			MyJSONObject dataJSON = responseMsg.getJSONObject("data");

			// Writes the reply's type back, so the reload listener and the error handling use it.
			type = t;
			int dataCount = 0;
			Iterator<String> iterator = dataJSON.keys();
			// Rows follow the key order of the JSON object; each is saved to the cache before it
			// may be drawn.
			while (iterator.hasNext()) {
				String key = iterator.next();
				MyJSONObject row = dataJSON.getJSONObject(key);
				dataCount++;
				TiyanjinLogList item = TiyanjinLogListHelp.save(row, productType, t, expansionField[t]);
				// Drawn only when no cached rows were shown for this request, so rows already on
				// screen are not added twice.
				if (item != null && isAddViewInPostPage[t]) {
					// 在post请求时才添加列表
					UpdatePageEvent.updatePageContent(activity, item, contentLayout[t], postObject);
				}
			}

			// dataCount counts every row in the reply, including those for which save returned
			// null.
			loadState(activity, t, dataCount);

			/*请求完数据后，需要保存当前缓存，以避免重复请求*/
			CacheKeysHelper.save(MyKey.tiyanjinCacheKey + "_" + productType + "_" + t);
		} catch (JSONException e) {
			// A malformed reply shows the list's end state, and the page is still notified below.
			e.printStackTrace();
			loadState(activity, t, 0);
		}
		notifyPostObject();
	}

	/**
	 * Failure, empty reply and connection error all route to
	 * GetTiyanjinLogInfo.networkConnectionError(); success does nothing in this callback.
	 */
	private static class RequestCallback implements MyCallback {
		final GetTiyanjinLogInfo owner;

		RequestCallback(GetTiyanjinLogInfo owner) {
			this.owner = owner;
		}

		@Override
		public void failure() {
			GetTiyanjinLogInfo.networkConnectionError();
		}

		@Override
		public void isEmpty() {
			GetTiyanjinLogInfo.networkConnectionError();
		}

		@Override
		public void networkConnectionError() {
			GetTiyanjinLogInfo.networkConnectionError();
		}

		@Override
		public void success(Object responseContent) {
		}
	}

	private static final class ReloadClickListener implements View.OnClickListener {
		final Activity curActivity;

		ReloadClickListener(Activity curActivity) {
			this.curActivity = curActivity;
		}

		@Override
		public void onClick(View view) {
			// This hides the no-data view, shows loading, and re-requests the current type through
			// its per-type arrays.
			GetTiyanjinLogInfo.noData.setVisibility(View.GONE);
			GetTiyanjinLogInfo.imageLoadingView.setVisibility(View.VISIBLE);
			// currentMinListId is written by UpdatePageEvent, so a reload continues from the last
			// drawn row, while a value of 0 restarts and clears the list.
			new GetTiyanjinLogInfo(this.curActivity, GetTiyanjinLogInfo.currentMinListId[GetTiyanjinLogInfo.type], GetTiyanjinLogInfo.page[GetTiyanjinLogInfo.type], GetTiyanjinLogInfo.type, GetTiyanjinLogInfo.contentLayout[GetTiyanjinLogInfo.type], GetTiyanjinLogInfo.isNeedLogin);
		}
	}
}

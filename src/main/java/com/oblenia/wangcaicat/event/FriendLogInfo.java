/*
 * Shows a paged list of friend log rows, first from the FriendsLogListHelp cache and then from a
 * "getfriends" request when that cache is missing or its key has expired. The reply is saved to
 * the cache and drawn only if the cache had nothing to draw. Rows are inflated from
 * account_log_list and appended to friends_log_linearlayout. loadState switches between a spinner,
 * an empty message and a footer that loads the next batch after the last row's list id. Page size,
 * last list id and the draw-in-response flag are static fields shared by every instance.
 */
package com.oblenia.wangcaicat.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.bean.FriendsLogList;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.DensityUtil;
import com.oblenia.wangcaicat.helper.FriendsLogListHelp;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.kymjs.kjframe.http.HttpParams;

public class FriendLogInfo {

	private static int page = 0;

	/**
	 * A curPage of 0 or less means a fresh load: existing rows are cleared and curPage is clamped
	 * to 0. A positive curPage is passed on as the list id to continue from, as the footer does
	 * with currentMinListId.
	 */
	public FriendLogInfo(Activity activity, int curPage, int page) {
		if( curPage <= 0 ){
			curPage = 0;
			LinearLayout layout = (LinearLayout) activity.findViewById(R.id.friends_log_linearlayout);
			layout.removeAllViews();
		}
		// Stored statically so isEmpty and networkConnectionError, which take no page argument,
		// can judge results against the requested size.
		FriendLogInfo.page = page;
		// A total of -1 tells loadState to show the spinner and hide the no-data text while
		// loading.
		loadState(activity, page, -1);
		request(activity, curPage, page);
	}

	/**
	 * List id of the most recently added row; the footer passes it as curPage to fetch the
	 * following batch.
	 */
	static int currentMinListId;

	/**
	 * With info null this builds a header row of product, earn and earn_phone labels in
	 * friends_log_layout. Otherwise it shows the title and title description, name and phone, and
	 * appends to friends_log_linearlayout. It returns the layout the row was added to.
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	public static LinearLayout addAccountLoglist(Activity activity, FriendsLogList info) {
		if (info != null) {
			currentMinListId = info.getListId();
		}
		LayoutInflater inflater = LayoutInflater.from(activity);
		int linearlayout_id = info == null ? R.id.friends_log_layout : R.id.friends_log_linearlayout;

		LinearLayout mainLayout = (LinearLayout) activity.findViewById(linearlayout_id);

		LinearLayout extraLinearLayout = (LinearLayout) inflater.inflate(R.layout.account_log_list, null);
		LinearLayout borderLayout = (LinearLayout) extraLinearLayout.findViewById(R.id.account_log_layout);
		borderLayout.setBackgroundResource(R.drawable.rectangle_corner_border_blue);

		LinearLayout layout = (LinearLayout) extraLinearLayout.findViewById(R.id.account_log_border_layout);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout.getLayoutParams(); 

		param.leftMargin = DensityUtil.dip2px(activity, 14);
		param.rightMargin = DensityUtil.dip2px(activity, 14);
		// The header row is 45 dp tall and data rows are 48 dp tall.
		if (info == null) {
			param.height = DensityUtil.dip2px(activity, 45);
		} else {
			param.height = DensityUtil.dip2px(activity, 48);
		}
		layout.setLayoutParams(param);

		TextView type = (TextView) extraLinearLayout.findViewById(R.id.account_log_type); 
		type.setText(activity.getResources().getString(R.string.product));
		if (info == null) {
			type.setGravity(Gravity.CENTER);
			type.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.HomePageLoginFont));
		} else {
			LinearLayout typeLayout = (LinearLayout)  extraLinearLayout.findViewById(R.id.account_log_type_layout);
			// For data rows the plain type label is swapped for an inflated two-line view holding
			// the title and title description.
			typeLayout.removeView(type);
			typeLayout.setGravity(Gravity.CENTER);
			LinearLayout thisLayout = (LinearLayout) inflater.inflate(R.layout.account_log_date, null);
			thisLayout.setGravity(Gravity.CENTER);
			TextView d = (TextView)thisLayout.findViewById(R.id.account_log_date_day); 
			d.setText(info.getTitle());
			d.setGravity(Gravity.CENTER);
			TextView m = (TextView) thisLayout.findViewById(R.id.account_log_date_month);
			m.setText(info.getTitleDes());
			m.setGravity(Gravity.CENTER);
			typeLayout.addView(thisLayout);
		}

		TextView typeValue = (TextView) extraLinearLayout.findViewById(R.id.account_log_type_value);
		typeValue.setText(activity.getResources().getString(R.string.earn));
		typeValue.setGravity(Gravity.CENTER);
		typeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.HomePageLoginFont));
		typeValue.setGravity(Gravity.CENTER);
		if (info != null) {
			typeValue.setText( info.getName() );
			typeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.HomePageLoginFont));
		}

		TextView balance = (TextView) extraLinearLayout.findViewById(R.id.account_log_balance);
		balance.setText( activity.getResources().getString(R.string.earn_phone) );
		balance.setGravity(Gravity.CENTER);
		balance.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.HomePageLoginFont));
		if (info != null) {
			balance.setText( info.getPhone() );
			balance.setTextColor( activity.getResources().getColor(R.color.lightBlue));
			balance.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.HomePageLoginFont));
		}

		mainLayout.addView(extraLinearLayout);
		return mainLayout;
	}

	private static void isEmpty(Activity activity) {
		loadState(activity, FriendLogInfo.page, 0);
	}

	/**
	 * total is the number of rows just loaded, or -1 while loading. With page 8, a total of 3
	 * shows no_friend_log only when no rows are on screen and detaches the footer. A total of 8
	 * shows no_load_more and makes the footer request 8 more rows. A total above page matches no
	 * branch and leaves the views as they are.
	 */
	private static void loadState(final Activity activity, int page, int total) {
		final TextView noData = (TextView) activity.findViewById(R.id.no_account_log);
		final ImageView imageLoadingView = (ImageView)activity.findViewById(R.id.load_img);
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.account_log_get_more);
		if( total == -1 ){
			noData.setVisibility(TextView.GONE);
			imageLoadingView.setVisibility(View.VISIBLE);
		} else if ( total <= 0 || total < page ) {
			String text = activity.getString(R.string.no_friend_log); 
			imageLoadingView.setVisibility(View.GONE);
			noData.setVisibility(((LinearLayout) activity.findViewById(R.id.friends_log_linearlayout)).getChildCount() > 0 ? TextView.GONE : TextView.VISIBLE);
			noData.setText(text);
			layout.setOnClickListener(null);
		} else if (total == page ) {
			String text = activity.getString(R.string.no_load_more); 
			noData.setVisibility(TextView.VISIBLE);
			noData.setText(text);
			imageLoadingView.setVisibility(View.GONE);
			layout.setOnClickListener(null);
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					noData.setVisibility(TextView.GONE);
					imageLoadingView.setVisibility(View.VISIBLE);
					// The footer always asks for 8 rows, whatever page size the first request
					// used.
					new FriendLogInfo(activity, currentMinListId, 8);
				}
			});
		}
	}

	/**
	 * A network error shows the same state as an empty reply: loadState with total 0.
	 */
	public static void networkConnectionError(Activity activity) {
		loadState(activity, FriendLogInfo.page, 0);
	}

	/**
	 * True only when the cache returned no list, so response draws rows itself; otherwise rows
	 * already drawn from cache are not added twice.
	 */
	private static Boolean isAddViewInPostPage = false;

	private void request(Activity activity, int curPage, int page) {
		isAddViewInPostPage = false;
		User info = UserHelper.getLoginUserInfo(activity);
		if (info != null) {
			// The filter comes from the cache key friend_log_seleed; a missing value or anything
			// outside 0 to 1 falls back to 0.
			String selected = CacheKeysHelper.getValue("friend_log_seleed");
			int whichPeople = selected != null ? MyString.toInt( selected ) : 0;
			if( whichPeople < 0 || whichPeople > 1 ){
				whichPeople = 0;
			}
			String cacheId = "firends_log_cache_key_0_" + whichPeople;
			// Only a first-page load with filter 0 deletes the cached list for product type 0 once
			// its key is expired under a limit of 300.
			if( whichPeople == 0 && curPage <= 0 && CacheKeysHelper.isExpired(cacheId, 300) ){
				FriendsLogListHelp.delCache(0,whichPeople);
			}
			List<FriendsLogList> friendsLogList = FriendsLogListHelp.getListData(curPage, 0, whichPeople, page); 
			if (friendsLogList != null) {
				for (FriendsLogList instance : friendsLogList) {
					addAccountLoglist(activity, instance);
				}
				loadState(activity, page, friendsLogList.size());
				isAddViewInPostPage = false;
				// Cached rows are already on screen; while the cache key is still fresh, no
				// request is sent. Otherwise the request still goes out to refresh the cache
				// without drawing again.
				if( !CacheKeysHelper.isExpired(cacheId, 300) ){
					return;
				}
			} else {
				isAddViewInPostPage = true;
			}
			PostEvent.setActivityObject(activity);
			PostEvent.setScope("getfriends");
			PostEvent.setPostClassName(this);
			PostEvent.setNetworkConnectionError(false);
			String password = info.getPassword();
			HttpParams params = new HttpParams();
			params.put("password", password);
			params.put("user_id", info.getUid());
			params.put("curPage", curPage);
			params.put("page", page);
			// product_type is fixed at 0, matching the key prefix firends_log_cache_key_0_ built
			// above; response rebuilds the key from the echoed values.
			params.put("product_type", 0);
			params.put("product_type_style", whichPeople);
			new PostEvent().post(null, params);
		}

	}

	/**
	 * An offline reply, a responseCode other than 1, an empty flag of 1 and any JSON error all go
	 * through isEmpty.
	 */
	public static void response(Activity activity, MyJSONObject hash, Boolean is_network) {
		if (!is_network) {
			isEmpty(activity);
			return;
		}
		try {

			int responseCode = MyString.toInt( hash.getString("responseCode") );
			if( responseCode != 1 ){
				isEmpty(activity);
				return;
			}

			hash = hash.getJSONObject("responseMsg");
			if (MyString.toInt( hash.getString("empty") ) == 1) {
				isEmpty(activity);
				return;
			}

			int product_type = MyString.toInt(hash.getString("product_type"));
			int thisType = MyString.toInt( hash.getString("product_type_style") );
			MyJSONObject thisHash = hash.getJSONObject("data");
			Iterator<String> it = thisHash.keys();
			// total counts every entry in data, including any for which save returned null, and
			// loadState compares it with the static page.
			int total = 0;
			while (it.hasNext()) {
				total++;
				String key = it.next();
				MyJSONObject eachHash = thisHash.getJSONObject(key);
				FriendsLogList instance = FriendsLogListHelp.save( eachHash, product_type, thisType );
				if( instance != null && isAddViewInPostPage ){
					addAccountLoglist(activity, instance);
				}
			}

			loadState(activity, FriendLogInfo.page, total);

			// Saves the cache key for the echoed product type and filter; request checks it with
			// isExpired to decide whether to fetch again.
			CacheKeysHelper.save("firends_log_cache_key_" + product_type + "_" + thisType );

		} catch (JSONException e) {
			e.printStackTrace();
			isEmpty(activity);
		}

	}
}

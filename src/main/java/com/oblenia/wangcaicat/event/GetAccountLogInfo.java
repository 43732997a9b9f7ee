/*
 * Builds the account log screen: a header row, then rows of log entries, with a footer that shows
 * a spinner, a load-more prompt or end text. The constructor optionally clears the list, puts the
 * footer into its loading state and calls request. request draws rows already stored locally for
 * the selected product filter, then posts to the server unless that cache is still fresh. response
 * saves the returned entries, draws them only when request found nothing local, updates the footer
 * and marks the cache key. The static fields carry state from one call to the next, including the
 * load-more cursor.
 */
package com.oblenia.wangcaicat.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.bean.AccountLogList;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.helper.AccountLogListHelp;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.DensityUtil;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.kymjs.kjframe.http.HttpParams;

@SuppressWarnings("deprecation")
public class GetAccountLogInfo {

	/**
	 * Page size of the latest load. loadState compares a batch's row count with it to choose
	 * between the load-more prompt and the end text.
	 */
	private static int page = 0;
	/**
	 * Set true only when request found no locally stored rows, so response draws the rows it
	 * saves. When local rows were already drawn it stays false, and response only stores the fresh
	 * data.
	 */
	private static Boolean isAddViewInPostPage = false;
	/**
	 * listId of the last data row added. The load-more click passes it as curPage, so the next
	 * batch is requested from that id rather than by page number.
	 */
	static int currentMinListId = 0;

	// 获取网络最新订单
	public GetAccountLogInfo(Activity activity, int curPage,
			int pageSize) {
		// A zero or negative curPage starts a fresh list and removes the rows already shown.
		// Load-more passes a positive listId, so those rows stay and new ones are appended below
		// them.
		if (curPage <= 0) {
			curPage = 0;
			LinearLayout content = (LinearLayout) activity
					.findViewById(R.id.account_log_content);
			content.removeAllViews();
		}

		page = pageSize;

		// -1 puts the footer into its loading state before any data arrives.
		loadState(activity, page, -1);

		request(activity, curPage, pageSize);
	}

	/**
	 * Builds one row from list_account_log. A null bean gives the header row in
	 * account_log_top_content, with a gray background, 45dp height and the label strings. A bean
	 * gives a data row in account_log_content, with a red selector and 48dp height. That row shows
	 * the title and create time in place of the date label, and the amount and balance in red at 4
	 * decimals.
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	public static void addAccountLoglist(Activity activity, AccountLogList bean) {

		if (bean != null) {
			// Rows are added in list order, so after a batch this holds the id of the last one.
			currentMinListId = bean.getListId();
		}
		
		LayoutInflater inflater = LayoutInflater.from(activity);

		LinearLayout parenViews = null;

		if (bean == null) {
			parenViews = (LinearLayout) activity
					.findViewById(R.id.account_log_top_content);
		} else {
			parenViews = (LinearLayout) activity
					.findViewById(R.id.account_log_content);
		}

		LinearLayout blockView = (LinearLayout) inflater.inflate(
				R.layout.list_account_log, null);

		int backgroundResId = R.drawable.list_onpress_gray_selector;

		if (bean != null) {
			backgroundResId = R.drawable.list_onpress_red_selector;
		}

		LinearLayout listBlock = (LinearLayout) blockView
				.findViewById(R.id.list_block);
		listBlock.setBackgroundResource(backgroundResId);

		LinearLayout listLinear = (LinearLayout) blockView
				.findViewById(R.id.list_linear);

		LayoutParams linear_params = (LayoutParams) listLinear
				.getLayoutParams();

		linear_params.leftMargin = DensityUtil.dip2px(activity,
				(float) 14.00);
		linear_params.rightMargin = DensityUtil.dip2px(activity,
				(float) 14.00);

		if (bean == null) {
			linear_params.height = DensityUtil.dip2px(activity,
					(float) 45.00);
		} else {
			linear_params.height = DensityUtil.dip2px(activity,
					(float) 48.00);
		}

		listLinear.setLayoutParams(linear_params);

		TextView text1 = (TextView) blockView
				.findViewById(R.id.list_block_1);
		text1.setText(activity.getResources().getString(
				R.string.account_log_date));

		if (bean == null) {
			text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity
					.getResources().getDimensionPixelSize(
							R.dimen.gray_text_size_16px));
		} else {

			LinearLayout text_parent = (LinearLayout) blockView
					.findViewById(R.id.list_block_1_parent);

			// The plain date label is swapped for an inner layout holding the title and creation
			// time, inside the same parent.
			text_parent.removeView(text1);

			LinearLayout inner_view = (LinearLayout) inflater.inflate(
					R.layout.list_account_log_inner, null);

			TextView title = (TextView) inner_view
					.findViewById(R.id.list_block_title);
			title.setText(bean.getTitle());

			TextView create_time = (TextView) inner_view
					.findViewById(R.id.list_block_create_time);
			create_time.setText(bean.getCreateTime());

			text_parent.addView(inner_view);

		}

		TextView text2 = (TextView) blockView
				.findViewById(R.id.list_block_2);
		text2.setText(activity.getResources().getString(
				R.string.account_log_trade_amount));
		text2.setGravity(Gravity.CENTER);

		text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity
				.getResources().getDimensionPixelSize(
						R.dimen.gray_text_size_16px));

		// Overrides the CENTER set above, so this column ends right-aligned in both header and
		// data rows.
		text2.setGravity(Gravity.RIGHT);

		if (bean != null) {
			text2.setText(MyPage.numToString(bean.getAmount(), 4));
			text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity
					.getResources().getDimensionPixelSize(
							R.dimen.red_text_size_18px));
		}

		TextView text3 = (TextView) blockView
				.findViewById(R.id.list_block_3);
		text3.setText(activity.getResources().getString(
				R.string.account_log_balance));
		
		text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity
				.getResources().getDimensionPixelSize(
						R.dimen.gray_text_size_16px));
		
		if (bean != null) {

			String balance = bean.getBalance();
			
			// A balance of "-" is shown as is. Any other value goes through the 4-decimal
			// formatting.
			balance = (!balance.equals("-")) ? MyPage.numToString(balance,4) : balance;
			
			text3.setText(balance);
			text3.setTextColor(activity.getResources().getColor(
					R.color.master_red));
			text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity
					.getResources().getDimensionPixelSize(
							R.dimen.red_text_size_18px));
		}

		parenViews.addView(blockView);
	}

	/**
	 * Maps target ids 1 to 5 onto product label strings. Zero, negatives and anything above 5 fall
	 * back to the balance total label.
	 */
	public static int getChildProductText(int target_id) {

		int resId = R.string.account_log_balance_total;

		switch (target_id) {
		case 1:
			resId = R.string.huoqibao_account_name;
			break;
		case 2:
			resId = R.string.binding_card_transaction_name;
			break;
		case 3:
			resId = R.string.balance;
			break;
		case 4:
			resId = R.string.tiyanjin_account_name;
			break;
		case 5:
			resId = R.string.activity_reward;
			break;
		}

		return resId;
	}

	/**
	 * Shows the end-of-list footer, because a size of 0 takes the last branch of loadState.
	 */
	private static void isEmpty(Activity activity) {

		loadState(activity, page, 0);
	}

	/**
	 * Drives the footer from a batch size. A size of -1 shows the spinner. A size equal to page
	 * shows the load-more text and makes the footer clickable. Zero, or a size below page, shows
	 * the end text and clears the click handler. With page 10, a batch of 10 offers more and a
	 * batch of 7 ends the list. A size above page leaves the footer views unchanged.
	 */
	@SuppressLint("SetTextI18n")
	private static void loadState(final Activity activity,
			final int page, final int size) {
		final TextView text = (TextView) activity
				.findViewById(R.id.list_loading_text);

		final ImageView img = (ImageView) activity
				.findViewById(R.id.list_loading_img);

		final LinearLayout buttom = (LinearLayout) activity
				.findViewById(R.id.list_loading_buttom_layout);

		if (size == -1) { // 加载中

			text.setVisibility(View.GONE);
			img.setVisibility(View.VISIBLE);

		} else if (size > 0 && size >= page) {

			if (size == page) {

				String str = activity
						.getString(R.string.list_loading_more_text);

				text.setVisibility(View.VISIBLE);
				text.setText(str);
				img.setVisibility(View.GONE);

				buttom.setOnClickListener(null);
				buttom.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						text.setVisibility(View.GONE);
						img.setVisibility(View.VISIBLE);

						// Each click starts a new loader from currentMinListId, which is positive
						// once rows exist, so the list is not cleared.
						new GetAccountLogInfo(activity,
								currentMinListId, MyKey.accountPageNums);
					}
				});
			}

		} else {

			String str = activity
					.getString(R.string.list_loading_text);

			img.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			text.setText(str);
			
			buttom.setOnClickListener(null);
		}
	}
	
	/**
	 * A network error gives the same footer as an empty result: end text and no click handler.
	 */
	public static void networkConnectionError(final Activity activity){
		loadState(activity, page,  0);
	}

	/**
	 * Nothing is drawn or requested when no user is logged in.
	 */
	@SuppressLint("NewApi")
	private void request(Activity activity, int curPage,
			int pageSize) {
		isAddViewInPostPage = false;
		User loginUser = UserHelper.getLoginUserInfo(activity);

		if (loginUser != null) {
			String productId = CacheKeysHelper.getValue("account_log_product_id");

			String productType = CacheKeysHelper.getValue("account_log_product_seleed");

			int intproductId = (productId != null) ? MyString.toInt(productId)
					: 0;

			int intproductType = (productType != null) ? MyString
					.toInt(productType) : 0;

			// Ids outside 0..3 and types outside 0..5 both become 0. Missing cache values are
			// already 0 at this point.
			if (intproductId < 0 || intproductId > 3) {
				intproductId = 0;
			}

			if (intproductType < 0 || intproductType > 5) {
				intproductType = 0;
			}

			// 指定产品时只保留类型3和4，其余按3处理
			if (intproductId != 0 && intproductType != 3
					&& intproductType != 4) {
				intproductType = 3;
			}


			// The key follows the normalized filter: id 2 with stored type 5 is forced to type 3,
			// giving account_log_cache_key_2_3. response saves under the same pattern, using the
			// values the server returns.
			final String cacheKeys = "account_log_cache_key_" + intproductId
					+ "_" + intproductType;
			
			List<AccountLogList> logList = AccountLogListHelp.getListData(
					curPage, intproductId,
					intproductType, pageSize);

			if (null != logList) {
				for (AccountLogList item : logList) {
					addAccountLoglist(activity, item);
				}

				// The footer reflects the local batch size, so a full page of cached rows offers
				// load-more even when no request follows.
				loadState(activity, pageSize, logList.size());

				isAddViewInPostPage = false;

				// While the key is fresh (300 is passed to isExpired), the local rows are all that
				// is shown. Once it expires the request still runs, but the flag stays false, so
				// fresh rows are stored without being drawn twice.
				if (!CacheKeysHelper.isExpired(cacheKeys, 300)) {
					return;
				}

			} else {

				isAddViewInPostPage = true;

			}
			
			// These static PostEvent settings are made before post is called. Another loader
			// calling the same setters first would replace them.
			PostEvent.setActivityObject(activity);

			PostEvent.setScope("getaccountloginfo");

			PostEvent.setPostClassName(this);// 设置本次请求完成成功后，要回调当前对象的内部方法

			PostEvent.setNetworkConnectionError(false);

			String password = loginUser.getPassword();

			HttpParams params = new HttpParams();
			params.put("password", password);
			params.put("user_id", loginUser.getUid());
			params.put("curPage", curPage);
			params.put("page", pageSize);
			params.put("product_type", intproductId);
			params.put("product_type_style", intproductType);

			new PostEvent().post(null, params);// 请求服务器
		}

	}

	/**
	 * Four paths lead to the empty footer: a failed call, a responseCode other than 1, an empty
	 * flag of 1, or a JSON error. Otherwise each entry under data is saved through
	 * AccountLogListHelp. It is drawn only when isAddViewInPostPage is set, and counted in i.
	 */
	public static void response(final Activity activity, MyJSONObject json,
			Boolean isSuccess) {

		if (!isSuccess) {
			isEmpty(activity);
		} else {

			try {

				if (MyString.toInt(json.getString("responseCode")) != 1) {

					isEmpty(activity);

				} else {

					MyJSONObject responseMsg = json.getJSONObject("responseMsg");

					if (MyString.toInt(responseMsg.getString("empty")) == 1) {

						isEmpty(activity);

					} else {
						
						int product_type = MyString
								.toInt(responseMsg.getString("product_type"));

						int product_type_style = MyString
								.toInt(responseMsg
										.getString("product_type_style"));

						MyJSONObject data = responseMsg.getJSONObject("data");
						
						@SuppressWarnings("unchecked")
						Iterator<String> iterator = data.keys();
						int i = 0;

						while (iterator.hasNext()) {

							// i counts every key, including entries for which save returns null,
							// so the footer sees the full batch size.
							i++;

							String key = iterator.next();

							// 遍历key里面的json数据集
							MyJSONObject valueJson = data
									.getJSONObject(key);

							AccountLogList bean = AccountLogListHelp.save(valueJson, product_type, product_type_style);

							if (null != bean && isAddViewInPostPage) {
								addAccountLoglist(activity, bean);
							}

						}
						
						// Uses the static page from the latest request to judge whether more rows
						// remain.
						loadState(activity, page, i);
						
						String cacheKeys = "account_log_cache_key_"
								+ product_type + "_"
								+ product_type_style;

						// Marks this filter's cache key as refreshed. request checks that key with
						// isExpired.
						CacheKeysHelper.save(cacheKeys);

					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
				isEmpty(activity);
			}

		}

	}
	
}

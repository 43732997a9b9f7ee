/*
 * Loads a paged log list for one product. Rows come from the local cache first; if the cache has
 * none, a POST request is made and its callback saves and draws the rows. The constructor stores
 * the product id, product id type and page size in static fields, shows the spinner, then calls
 * request. The static response callback and the load-more click handler read those same fields.
 * addAccountLoglist inflates one row per item and records its list id, which the load-more handler
 * sends back as the starting id of the next page, while loadState switches the footer between
 * spinner, load-more text and no-data text.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.bean.ZuhebaoLogList;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.DensityUtil;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;
import com.oblenia.wangcaicat.helper.ZuhebaoLogListHelp;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.kymjs.kjframe.http.HttpParams;

//活期日志
public class GetZuhebaoLogInfo {

	// 当前列表List的最小Id
	static int currentMinListId;
	/**
	 * Set by request: true only when the cache returned no list, so that response draws the rows
	 * it saves; false when cached rows are already on screen and must not be drawn twice.
	 */
	private static Boolean isAddViewInPostPage = false;
	/**
	 * Page size from the last constructor call; response, isEmpty and networkConnectionError pass
	 * it to loadState to compare row counts against.
	 */
	private static int page;
	static int productId;
	static int productIdType;
	
	public GetZuhebaoLogInfo(Activity activity, int beginListId, int pagesize, int productId_, int productIdType_) {

		// A non-positive start id means a fresh first page, so rows already shown are cleared
		// before loading.
		if (beginListId <= 0) {
			beginListId = 0;
			LinearLayout views = (LinearLayout) activity.findViewById(R.id.mainContent);
			views.removeAllViews();
		}
		// Any product id of 1 or less falls back to 1, e.g. 0 gives 1 and 5 stays 5; this local
		// shadows the static field until it is copied into it below.
		int productId = 1;
		if (productId_ > 1) {
			productId = productId_;
		}
		
		GetZuhebaoLogInfo.page = pagesize;
		GetZuhebaoLogInfo.productIdType = productIdType_;
		GetZuhebaoLogInfo.productId = productId;
		
		//加载状态
		loadState(activity, pagesize, -1);
		
		//调用请求
		this.request(activity, beginListId, pagesize);
	}

	/**
	 * With a null item, builds the header row into mainInfo and relabels its columns when
	 * productIdType is nonzero. Otherwise it builds one data row into mainContent and remembers
	 * the item's list id for the next page. Returns the container the row was added to.
	 */
	@SuppressLint("InflateParams")
	public static LinearLayout addAccountLoglist(Activity activity, ZuhebaoLogList logItem, int productIdType) {
		
		if (logItem != null) {
			// 当前列表List的最小Id
			currentMinListId = logItem.getListId();
		}

		LayoutInflater inflater = LayoutInflater.from(activity);
		LinearLayout mainContent = (LinearLayout) activity.findViewById(logItem == null ? R.id.mainInfo : R.id.mainContent);
		LinearLayout contents = (LinearLayout) inflater.inflate(R.layout.datalayouts3, null);
		TextView conttext1 = (TextView) contents.findViewById(R.id.linetext1);
		LinearLayout linetext1Layout = (LinearLayout) contents.findViewById(R.id.linetext1Layout);

		if (logItem == null) {

			if (productIdType != 0) {
				try {
					linetext1Layout.setVisibility(View.GONE);
					linetext1Layout.removeView(conttext1);
					linetext1Layout.removeAllViews();
				} catch (Exception e) {}
				TextView conttext11 = (TextView) contents.findViewById(R.id.linetext11);
				conttext11.setText(activity.getResources().getString(R.string.cunqiche));
				TextView conttext12 = (TextView) contents.findViewById(R.id.linetext12);
				conttext12.setText(activity.getResources().getString(R.string.shouyi));								
			}

		} else {
			
			linetext1Layout.removeView(conttext1);
			// Type 0 rows get an extra centred line with the title and the yield followed by %;
			// other types hide and empty that line.
			if (productIdType == 0) {
				LinearLayout contents2 = (LinearLayout) inflater.inflate(R.layout.datalayouts, null);
				TextView conttext2 = (TextView) contents2.findViewById(R.id.linetext);
				conttext2.setText(logItem.getTitle());
				conttext2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams lineLayoutParams = (LayoutParams) conttext2.getLayoutParams();
				lineLayoutParams.topMargin = DensityUtil.dip2px(activity, 0);
				conttext2.setLayoutParams(lineLayoutParams);
				TextView conttext3 = (TextView) contents2.findViewById(R.id.linetext2);
				conttext3.setText(MyPage.numToString(logItem.getYield(), 2) + "%");
				conttext3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				contents2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				linetext1Layout.addView(contents2);
			} else {
				try {
					linetext1Layout.setVisibility(View.GONE);
					linetext1Layout.removeAllViews();
				} catch (Exception e) {}
			}

			String amount = logItem.getAmount();
			// 加入金额
			TextView conttext11 = (TextView) contents.findViewById(R.id.linetext11);
			// For type 0 the first two columns show the amount (numToString with 4) and the days
			// used followed by 天; for other types they show the title and the amount (numToString
			// with 2).
			if (productIdType == 0) {
				conttext11.setText(MyPage.numToString(amount, 4));
			} else {
				conttext11.setText(logItem.getTitle());
			}
			conttext11.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.word_size_middle_small));
			// 加入天数
			TextView conttext12 = (TextView) contents.findViewById(R.id.linetext12);
			if (productIdType == 0) {
				conttext12.setText(logItem.getUseData() + "天");
			} else {
				conttext12.setText(MyPage.numToString(amount, 2));
			}
			conttext12.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.word_size_middle_small));
			// 收益金额或结束日期
			TextView conttext13 = (TextView) contents.findViewById(R.id.linetext13);
			// The third column shows the yield amount in money colour only when the item's style
			// is 1 and productIdType is not 1; every other case shows the end time in date colour.
			if (logItem.getProductTypeStyle() == 1 && productIdType != 1) {
				conttext13.setText(MyPage.numToString(logItem.getYieldAmount(), 4));
				conttext13.setTextColor(activity.getResources().getColor(R.color.money_color));
			} else {
				conttext13.setText(logItem.getEndTime());
				conttext13.setTextColor(activity.getResources().getColor(R.color.date_color));
			}
			conttext13.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.word_size_middle_small));
		}

		// 添加到主接口上
		mainContent.addView(contents);
		return mainContent;
	}
    
	//无数据时显示暂无数据
	private static void isEmpty(Activity activity) {
		
		loadState(activity, page, 0);
		
	}
	
	
	/**
	 * listSize -1 marks a load in progress and shows the spinner. A count equal to pageSize means
	 * a full page, so the footer offers load more, while a count above pageSize leaves the footer
	 * unchanged. Any other count, including 0, hides the spinner and shows the no-data text only
	 * when mainContent holds no rows. For example, pageSize 10 with 4 rows returned on a later
	 * page keeps the text hidden.
	 */
	private static void loadState(final Activity activity, final int pageSize, int listSize) {
		
		final TextView word = (TextView) activity.findViewById(R.id.word);
		final ImageView loading = (ImageView) activity.findViewById(R.id.loading);
		final LinearLayout allViewLayout = (LinearLayout) activity.findViewById(R.id.linear_layout_allview);
		
		//初始加载,自动执行
		if (listSize == -1) {
			
			word.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			
		//有数据,在这里添加列表加载后的单击事件
		} else if (listSize > 0 && listSize >= pageSize) {
			
			//满一页时显示加载更多
			if (listSize == pageSize) {
				String txt = activity.getString(R.string.loadmore);
				word.setVisibility(View.VISIBLE);
				word.setText(txt);
				loading.setVisibility(View.GONE);
				allViewLayout.setOnClickListener(null);
				allViewLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						word.setVisibility(View.GONE);
						loading.setVisibility(View.VISIBLE);
						// Requests the next page starting from the list id of the last row drawn,
						// reusing the static product id and type from the previous load.
						new GetZuhebaoLogInfo(activity, currentMinListId, MyKey.zuhebaoLogPageNums, productId, productIdType);
					}
				});
			}
		// 没有数据，也就是说数据为0
		} else {
			String txt = activity.getString(R.string.nodata);
			loading.setVisibility(View.GONE);
			word.setVisibility(((LinearLayout) activity.findViewById(R.id.mainContent)).getChildCount() > 0 ? View.GONE : View.VISIBLE);
			word.setText(txt);
			// Removing the listener stops further page requests once a short or empty page
			// arrives.
			allViewLayout.setOnClickListener(null);
		}
	}
	
	/**
	 * Used when the network call fails: hides the spinner and falls into the no-data branch of
	 * loadState.
	 */
	public static void networkConnectionError(Activity activity) {
		loadState(activity, page, 0);
	}
	
	//~~~~~~~~~请求部分~~~~~~~~~
	//请求
	private void request(Activity activity, int beginListId, int pagesize) {
		
		isAddViewInPostPage = false;
		
		//从缓存中获取userinfo,如果存在则进行本地化加载
		User user = UserHelper.getLoginUserInfo(activity);
		if (user != null) {
			
			//加载本地化数据
			String productTypeStyleStr = CacheKeysHelper.getValue("zuhebao_log_product_seleed");
			int product_id = GetZuhebaoLogInfo.productId;
			int productTypeStyle = 0;
			if (productTypeStyleStr != null) {
				productTypeStyle = MyString.toInt(productTypeStyleStr);
			}
			// The key joins product id, the cached style selection and product id type, e.g. 3, 0
			// and 1 give zuhebao_log_cache_key_3_0_1; response saves the same pattern built from
			// the values the server echoes.
			String cacheKey = "zuhebao_log_cache_key_" + product_id + "_" + productTypeStyle + "_" + productIdType;
			//重置
			if (beginListId <= 0) {
				//属于刷新时执行
				if (CacheKeysHelper.isExpired(cacheKey, 300)){
					ZuhebaoLogListHelp.delCache(product_id, productTypeStyle, productIdType);
				}
			}
			List<ZuhebaoLogList> logList = ZuhebaoLogListHelp.getListData(beginListId, product_id, productTypeStyle, pagesize, productIdType);
			if (logList != null) {

				for (ZuhebaoLogList logItem : logList) {
					this.addAccountLoglist(activity, logItem, productIdType);
				}
				
				this.loadState(activity, pagesize, logList.size());
				isAddViewInPostPage = false; //防止重复添加ListView 
				
				// A fresh cache ends the load here without a network call. An expired one still
				// shows the cached rows and then posts to refresh the stored data, which response
				// saves without drawing again.
				if (!CacheKeysHelper.isExpired(cacheKey, 300)) {
					//在五分钟内有不请求,事件结束
					return;
				}
			} else {
				isAddViewInPostPage = true; ////当Post请求时 增加ListView
			}

			
			//******Begin Post
			/*将Post请求参数，放到POSTEVENT类中 scope为请求回调的对应方法*/
			PostEvent.setActivityObject(activity);
			PostEvent.setScope("getzuhebaologinfo");
			PostEvent.setPostClassName(this);
			PostEvent.setNetworkConnectionError(false);
			
			//请求参数
			String password = user.getPassword();
			HttpParams params = new HttpParams();
			params.put("password", password);	//用户密码
			params.put("user_id", user.getUid());//用户ID
			// curPage carries the starting list id rather than a page number; 0 marks the first
			// page.
			params.put("curPage", beginListId);	//当前分页最小ID,用于分页
			params.put("page", pagesize);		//每页请求数
			params.put("product_type", product_id);//产品ID
			params.put("product_id_type", productIdType);
			params.put("product_type_style", productTypeStyle);//显示状态，0默认
			
			//Post请求
			new PostEvent().post(null, params);
		}
		
	}
	
	//成功回调
	public static void response(Activity activity, MyJSONObject responseJSONObject, Boolean result) {
		
		// A failed request ends in the no-data state.
		if (result == false) {
			isEmpty(activity);
			return;
		}
		
		//保存数据库数据 格式["empty","product_type","product_type_style","data":{}]
		try {
			String responseCode = responseJSONObject.getString("responseCode");
			if (MyString.toInt(responseCode) == 1) {
				
				MyJSONObject responseMsg_json = responseJSONObject
						.getJSONObject("responseMsg");
				
				// An empty flag of 1 ends in the no-data state without marking the cache key as
				// saved.
				int empty_int = MyString.toInt(responseMsg_json.getString("empty"));
				if (empty_int == 1) {
					isEmpty(activity);
					return;
				}
				
				//获得请求参数
				int ptype = MyString.toInt(responseMsg_json.getString("product_type"));
				int productTypeStyle = MyString.toInt(responseMsg_json.getString("product_type_style"));
				
				MyJSONObject dataJSON = responseMsg_json.getJSONObject("data");
				
				// Counts every key in data, even ones whose save returns null; loadState uses it
				// to decide whether to offer another page.
				int dataCount = 0; //该循环总数
				Iterator<String> iterator = dataJSON.keys();
				while(iterator.hasNext()){
					  String key = iterator.next();
					  MyJSONObject dJSON = dataJSON.getJSONObject(key);
					  
					  dataCount++;
					  ZuhebaoLogList logItem = ZuhebaoLogListHelp.save(dJSON, ptype, productTypeStyle, productIdType);
					  
					  if (logItem != null && isAddViewInPostPage) {
						  //在post请求时才添加列表
						  addAccountLoglist(activity, logItem, productIdType); //add
					  }
				}
				
				//本地化数据加载
				loadState(activity, page, dataCount);
				
				/*请求完数据后，需要保存当前缓存，以避免重复请求*/
				CacheKeysHelper.save("zuhebao_log_cache_key_" + ptype + "_" + productTypeStyle + "_" + productIdType);
				
			} else {
				isEmpty(activity);
			}
		} catch (JSONException e) { //未知失败
			e.printStackTrace();
			isEmpty(activity);
		}
	}
}

/*
 * Fetches current and finished product data for one product type and fills the total-dividend,
 * income and purchase views from the local database. The constructor picks a cache key from the
 * type; while that key is still fresh, it only redraws totals from the database. Otherwise it
 * stores the callback and type in static fields and posts a request. The static response saves
 * each product entry and the totals, marks the cache key, invokes the callback and redraws totals,
 * reading the type from the static field set before the request.
 */
package com.oblenia.wangcaicat.event;

import android.app.Activity;
import android.widget.TextView;

import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.bean.ZuhebaoData;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;
import com.oblenia.wangcaicat.helper.ZuhebaoDataHelper;
import com.oblenia.wangcaicat.helper.ZuhebaoProductHelp;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpParams;

//活期产品入列
public class GetZuhebaoProductData {

	/**
	 * Shared with the static response; only set when a request is actually sent.
	 */
	private static MyCallback myCallback = null;
	private static int productType = 0;
	
	private static String cacheKeysName = "";
	
	public GetZuhebaoProductData(Activity activity, MyCallback myCallback, int productType) {
		
		// Type 0 uses one cache key and every other type shares the second.
		if (productType == 0) {
			GetZuhebaoProductData.cacheKeysName = "zuhebaoChildProducts";
		} else {
			GetZuhebaoProductData.cacheKeysName = "dingcunbaoChildProducts";
		}
		
		// Within 5 of the last saved request, as isExpired measures it, no request is made and the
		// callback is neither stored nor called.
		if (!CacheKeysHelper.isExpired(GetZuhebaoProductData.cacheKeysName, 5)) {
			this.getTotalData(activity, productType);
			//请求太频繁
		} else {
			GetZuhebaoProductData.myCallback = myCallback;
			GetZuhebaoProductData.productType = productType;
			
			PostEvent.setMyCallback(GetZuhebaoProductData.myCallback);
			
			//调用请求
			this.request(activity);
		}
	}
	
	//获取总数据信息
	private static void getTotalData(Activity activity, int productType) {
		
		try {
			User user = UserHelper.getLoginUserInfo(activity);
			if (user != null) {
				//数据库存储
				KJDB kjdb = MyKJDB.create(activity);
				// Each matching row overwrites the same three views, so with several rows the last
				// one read stays on screen.
				List<ZuhebaoData> zuhebaoList = kjdb.findAllByWhere(ZuhebaoData.class, "uid=" + Integer.toString(user.getUid()) + " and productType=" + productType);
				for (ZuhebaoData zuhebaoData : zuhebaoList) {
					//总收益
					TextView securityBarAccount = (TextView) activity.findViewById(R.id.securityBarAccount);
					securityBarAccount.setText(MyPage.numToString(zuhebaoData.getTotalDividend(), 4));
					
					//加入总收益
					Float totalDividends	= ZuhebaoProductHelp.getTotalDividendss(productType);
					TextView incomes = (TextView) activity.findViewById(R.id.incomes);
					incomes.setText(MyPage.numToString(totalDividends, 4));
					
					//加入总购买
					TextView purchaseAmount = (TextView) activity.findViewById(R.id.purchaseAmount);
					purchaseAmount.setText(MyPage.numToString(zuhebaoData.getTotalBuy(), 4));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	//******请求数据******
	private void request(Activity activity) {
		
		//******Begin Post
		/*将Post请求参数，放到POSTEVENT类中 scope为请求回调的对应方法*/
		PostEvent.setActivityObject(activity);
		PostEvent.setScope("zuhebaoproductdata");
		PostEvent.setPostClassName(this);
		PostEvent.setNetworkConnectionError(false);
		
		User user = UserHelper.getLoginUserInfo(activity);
		// PostEvent is configured before this check, but nothing is posted when no user is logged
		// in.
		if (user != null) {
			//请求参数
			String password = user.getPassword();
			
			HttpParams params = new HttpParams();
			params.put("password", password);	//用户密码
			params.put("user_id", user.getUid());//用户ID
			params.put("product_type", GetZuhebaoProductData.productType);//产品类型,活期跟定存不同
			
			//Post请求
			new PostEvent().post(null, params);
		}
	}
	
	//成功回调
	public static void response(Activity activity, MyJSONObject responseJSONObject, Boolean result) {
		
		//请求成功回调
		if (result == true) {
			try {
				String responseCode = responseJSONObject.getString("responseCode");
				if (MyString.toInt(responseCode) == 1) {
					
					MyJSONObject responseMsg_json = responseJSONObject
							.getJSONObject("responseMsg");
					
					//申购中
					MyJSONObject product_now = responseMsg_json.getJSONObject("product_now");
					int empty_int = MyString.toInt(product_now.getString("empty"));
					if (empty_int == 1) {
						//空数据
						
					} else {
						//获取该产品data数组
						MyJSONObject dataJSON = product_now.getJSONObject("data");
						
						Iterator<String> iterator = dataJSON.keys();
						while(iterator.hasNext()){
							  String key = iterator.next();
							  MyJSONObject dJSON = dataJSON.getJSONObject(key);
							  
							  // Each entry of product_now is saved with the tag now.
							  ZuhebaoProductHelp.saveProductData(dJSON, "now", GetZuhebaoProductData.productType);
						}
					}
					
					// Finished products are read and saved only for type 0.
					if (GetZuhebaoProductData.productType == 0) {
						//已结束
						MyJSONObject product_finish = responseMsg_json.getJSONObject("product_finish");
						int empty_int2 = MyString.toInt(product_finish.getString("empty"));
						if (empty_int2 == 1) {
							//空数据
							
						} else {
							//获取该产品data数组
							MyJSONObject dataJSON2 = product_finish.getJSONObject("data");
							
							Iterator<String> iterator2 = dataJSON2.keys();
							while(iterator2.hasNext()){
								  String key2 = iterator2.next();
								  MyJSONObject dJSON2 = dataJSON2.getJSONObject(key2);
								  
								  ZuhebaoProductHelp.saveProductData(dJSON2, "finish", GetZuhebaoProductData.productType);
							}
						}
					}
					
					
					// The callback runs before the totals are saved, so it cannot rely on the new
					// totals being in the database yet.
					if(myCallback != null) {
						myCallback.success(null);
					}

					/*请求完数据后，需要保存当前缓存，以避免重复请求*/
					CacheKeysHelper.save(GetZuhebaoProductData.cacheKeysName);
					
					//存储总信息
					ZuhebaoDataHelper.save(responseMsg_json, GetZuhebaoProductData.productType);
					
					//存储完毕，加载本地化数据
					getTotalData(activity, GetZuhebaoProductData.productType);
				}
				
			} catch (JSONException e) { //未知失败
				// A parse error is only printed; the cache key is not marked, so the next call
				// requests again.
				e.printStackTrace();
			}
		}		
	}
}

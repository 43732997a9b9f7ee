/*
 * Fetches the logged-in user's account-page data from the server through PostEvent under the scope
 * "myaccount", then stores each reply in CacheKeysHelper keys and in the KJDB MyAccount row for
 * that uid. A constructor records the request settings and calls request(), which may skip the
 * post while the hourly cache key is still fresh. PostEvent later calls the static response(),
 * which branches on addElementState to save data, refresh the calling screen cast from
 * curPostClass, or pass the JSON to myCallback. saveMyAccountPageData and updateBalanceInfo write
 * the MyAccount row keyed by uid.
 */
package com.oblenia.wangcaicat.event;

import android.app.Activity;

import com.oblenia.wangcaicat.DingqibaoDetailsActivity;
import com.oblenia.wangcaicat.HuoqibaoRedeemActivity;
import com.oblenia.wangcaicat.HuoqibaoYuyueBuyActivity;
import com.oblenia.wangcaicat.Index;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;
import com.oblenia.wangcaicat.helper.ZuhebaoProductHelp;

import java.util.Iterator;

import org.json.JSONException;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Every field except isDataFromCache is static. Each constructor overwrites them, and the static
 * response() reads them, so a reply is handled with the settings of the most recent request.
 * Constructors that take no callback clear myCallback, so no earlier screen's callback is called.
 */
public class GetMyAccountPageInfo
{
	private static MyCallback myCallback;
	/**
	 * Picks the login and cache rules in request(), is sent as product_type, and selects the
	 * branch in response(); in request() every value other than 0 and 3 to 20 (that is 1, 2 and
	 * anything outside 0 to 20) takes the else branch.
	 */
	private static int addElementState;

	/**
	 * The screen to notify; response() casts it to Index, DingqibaoDetailsActivity,
	 * HuoqibaoYuyueBuyActivity or HuoqibaoRedeemActivity, depending on addElementState.
	 */
	private static Object curPostClass;

	/**
	 * When non-null, request() adds its four keys to this object and posts it instead of a new
	 * HttpParams; in state 3 it also makes response() give the data to myCallback rather than
	 * writing the balance itself.
	 */
	private static HttpParams httpParams;
	/**
	 * Sent as type_style; in state 3 a value of 1 stores the buy details under a separate key with
	 * the suffix "_1".
	 */
	private static int typeStyle;
    /**
     * Set by request() to the logged-in uid, or left at -1 when the state needs no user;
     * response() reuses it to rebuild the same cache key.
     */
    private static int user_id;

	/**
	 * False forces a post even when the hourly cache key has not expired.
	 */
	private Boolean isDataFromCache = true; //默认从缓存处读取数据

	public GetMyAccountPageInfo(Activity curActivity, Boolean isDataFromCache)
	{
		this.isDataFromCache = isDataFromCache;
		
		this.addElementState = 0;
		this.typeStyle = 0;
		this.curPostClass = null;
		this.httpParams = null;
		this.myCallback = null;
		
		this.request(curActivity);
	}
	
	//curPostClass用于回调所在页面的更新
	public GetMyAccountPageInfo(Activity curActivity,Object curPostClass, int addElementState, int typeStyle)
	{
		// This form always honours the cache; the state and typeStyle come from the caller.
		this.isDataFromCache = true;
		this.addElementState = addElementState;
		this.typeStyle = typeStyle;
		this.curPostClass = curPostClass;
		this.httpParams = null;
		this.myCallback = null;
		
		this.request(curActivity);
	}
	
	public GetMyAccountPageInfo(Activity curActivity,Object curPostClass, int addElementState, HttpParams httpParams, MyCallback myCallback)
	{
		this.isDataFromCache = true;
		this.httpParams = httpParams;
		this.curPostClass = curPostClass;
		this.addElementState = addElementState;
		this.typeStyle = 0;
		this.myCallback = myCallback;
		// PostEvent is given the same callback that the static response() will use.
		PostEvent.setMyCallback(this.myCallback);

		this.request(curActivity);
	}

	public GetMyAccountPageInfo(Activity curActivity, boolean isDataFromCache, MyCallback myCallback)
	{
		this.addElementState = 0;
		this.isDataFromCache = isDataFromCache;
		this.typeStyle = 0;
		this.curPostClass = null;
		this.httpParams = null;
		this.myCallback = myCallback;
		PostEvent.setMyCallback(this.myCallback);

		this.request(curActivity);
	}
	
	/**
	 * A state-0 request that uses the cache and notifies no screen or callback.
	 */
	public GetMyAccountPageInfo(Activity curActivity)
	{
		this.isDataFromCache = true;
		this.curPostClass = null;
		this.httpParams = null;
		this.addElementState = 0;
		this.typeStyle = 0;
		this.myCallback = null;

		this.request(curActivity);
	}
	
	/**
	 * Registers this instance and scope with PostEvent, decides from addElementState whether a
	 * login is needed and whether fresh cached data allow skipping, then posts. It returns without
	 * posting when a required login is missing, or when the cache key is under an hour old and
	 * caching is allowed.
	 */
	private void request(Activity curActivity)
	{

		PostEvent.setActivityObject(curActivity);
		PostEvent.setScope("myaccount");
		PostEvent.setPostClassName(this);
		PostEvent.setNetworkConnectionError(false);

		String password = "";
		user_id = -1;
		// The uid is added at check time, so state 4 for uid 57 checks "myaccount_cacheKey4_57",
		// while state 2 checks "myaccount_cacheKey2_-1".
		String myaccount_cacheKey = "myaccount_cacheKey" + this.addElementState;
		
		/*此处从缓存处读取数据以及有缓存环境需要密码和user_id必须跟缓存环境一致，否则会取不到数据*/
		if (this.addElementState == 0 || this.addElementState == 4 || 
				this.addElementState == 3 || this.addElementState == 5 || 
				this.addElementState == 6 || this.addElementState == 7 || 
				this.addElementState == 8 || this.addElementState == 9 || 
				this.addElementState == 10 || this.addElementState == 11 || 
				this.addElementState == 12 || this.addElementState == 13 || 
				this.addElementState == 14 || this.addElementState == 15 || 
				this.addElementState == 16 || this.addElementState == 17 || 
				this.addElementState == 18 ||this.addElementState == 19 ||
				this.addElementState == 20)
		{
			User user = null;
			// States 7, 8, 10, 13, 16 and 20 post without a logged-in user, sending an empty
			// password and user_id -1; every other state in this branch stops here when nobody is
			// logged in.
			if (this.addElementState != 7 && this.addElementState != 8 &&
					this.addElementState != 10 && this.addElementState != 13 &&
					this.addElementState != 16 && this.addElementState != 20
           )
			{
				user = UserHelper.getLoginUserInfo(curActivity);
				if (user == null)
				{
					return;
				}
			}

			// Same exclusion list as the check above, so user is non-null wherever it is used
			// here.
			if (this.addElementState != 7 && this.addElementState != 8 &&
					this.addElementState != 10 && this.addElementState != 13 &&
					this.addElementState != 16 && this.addElementState != 20)
			{
				password = user.getPassword();
				user_id  = user.getUid();
			}

			//myaccount_cacheKey后凡是涉及到用户的都加上该用户的编号
			if (this.addElementState == 0)
			{
				//先填充数据在更新，首页即时加载
				MyAccount myAccount = MyAccountHelper.getInfo(curActivity, user.getUid());
				// State 0 fills the page from the stored row first, then skips the post only if
				// the key is fresh, MyPage asks for no refresh and caching is on; with no stored
				// row it always posts, and the other states in this branch always post.
				if (myAccount != null)
				{
					setPageValues(curActivity);

					int timeCha = 3600;//一小时
					Boolean isExpired = CacheKeysHelper.isExpired(
							myaccount_cacheKey + "_" + user_id, timeCha);
					if (isExpired == false && MyPage.isRefreshForMyaccount() == false && isDataFromCache == true)
					{
						return;
					}
				}
			}
		}
		else
		{
			// The user is optional here, and state 2 keeps user_id at -1 even when someone is
			// logged in.
			User user = UserHelper.getLoginUserInfo(curActivity);
			if (user != null && this.addElementState != 2 && this.addElementState != 3)
			{
				user_id = user.getUid();
			}

			int timeCha = 3600;//一小时
			Boolean isExpired = CacheKeysHelper.isExpired(
					myaccount_cacheKey + "_" + user_id, timeCha);
			// Unlike state 0, no MyPage refresh flag is consulted in this branch.
			if (isExpired == false && isDataFromCache == true)
			{
				return;
			}
		}
		
		HttpParams params = null;
		// Caller-supplied params are used as they are, with the four keys below added to that same
		// object.
		if (this.httpParams != null)
		{
			params = this.httpParams;
		}
		else
		{
			params = new HttpParams();
		}
		
		params.put("password",     password);
		params.put("user_id",      this.user_id);
		params.put("type_style",   this.typeStyle);
		params.put("product_type", this.addElementState);
		// The request body is only params; the first argument is null.
		new PostEvent().post(null, params);
	}

	/**
	 * Calls a public no-argument onFinished on the callback's runtime class by reflection; if the
	 * class has no such method or the call throws, the exception is swallowed and nothing happens.
	 */
	public void onFinished(Activity activity)
	{
		if(myCallback != null)
		{
			try 
			{
				myCallback.getClass().getMethod("onFinished").invoke(myCallback);
			}catch(Exception e)
			{

			}
		}
	}

	/**
	 * Text replies are ignored; only the JSON overload does work.
	 */
	public static void response(Activity curActivity, String responseText)
	{
	}
	
	/**
	 * On a failed post or a responseCode other than 1, only myCallback.isEmpty() runs. On code 1
	 * it saves the cache key, the shared huoqibao and dingcunbao data and then the data for
	 * addElementState's branch; state 0 ends by rebuilding the stored account. A JSONException
	 * escaping a branch is printed and ends the handling.
	 */
	public static void response(Activity curActivity, MyJSONObject responseJson, Boolean post_success)
	{
		if(post_success == false)
		{
			if(myCallback != null)
			{
				myCallback.isEmpty();
			}
		}
		else
		{
			try
			{
				// A failure here is ignored so that caching still goes ahead.
				CacheKeysHelper.setCurrentAty(curActivity);
			}
			catch(Exception e)
			{}
			
			try
			{
				String responseCode = responseJson.getString("responseCode");
				if(MyString.toInt(responseCode) == 1)
				{
					// This is the key request() passes to CacheKeysHelper.isExpired.
					CacheKeysHelper.save("myaccount_cacheKey" + addElementState + "_"
										+ user_id);
					
					try
					{
						// The server date is optional; when it is absent, todayTime is not saved.
						String date = responseJson.getString("date");
						CacheKeysHelper.save(MyKey.todayTime, date);
					}
					catch(Exception e)
					{
						
					}
					
					MyJSONObject dataJson = responseJson.getJSONObject("responseMsg");
					
					//存储其他货币宝相关的信息
					try
					{
						// Runs for every state; if huoqibao_data is missing the Index refresh is
						// skipped too, and a curPostClass that is not an Index throws
						// ClassCastException, which the catch absorbs.
						CacheKeysHelper.save("huoqibao_qita_cacheKey",
								 dataJson.getJSONObject("huoqibao_data").toString());
						
						if(curPostClass != null)
						{
							((Index)curPostClass).updateZuhebaoShouyi();
						}
					}
					catch(Exception e)
					{
						
					}
					
					//存储其他定存宝相关的信息
					try
					{
						CacheKeysHelper.save("dingcunbao_qita_cacheKey", 
				    			 dataJson.getJSONObject("dingcunbao_data").toString());
					}
					catch(Exception e)
					{
						
					}

					if (addElementState == 0 || addElementState == 1 || addElementState == 16) //我要收益或获取货币宝信息
					{
						try
						{
							// yields is stored as the string form of the value MyString.toFloat
							// returns, not as the raw text.
							String shouyi        = MyString.toFloat(dataJson.getString("yields")).toString();
							CacheKeysHelper.save("huoqibao_shouyi_cacheKey", shouyi);
							
							//投资概况刷新货币宝信息
							if((addElementState == 1) && (curPostClass != null))
							{
								((Index)curPostClass).updateZuhebaoShouyi();
							}
						}
						catch(Exception e)
						{}
					}

					if (addElementState == 0 || addElementState == 1) //我要收益或获取定存宝种类收益
					{
						try
						{
							MyJSONObject dataDingcunbaoDes = dataJson.getJSONObject("dingcunbao_product_types");
							CacheKeysHelper.save("dingcunbao_shouyi_cacheKey", dataDingcunbaoDes.toString());
						}
						catch(Exception e)
						{

						}
					}
					else if (addElementState == 2) //货币宝详情
					{
						try
						{
							// Each key is saved in its own try, so a missing field skips only that
							// key; the details screen is told to update only after the total
							// earnings have been saved.
							CacheKeysHelper.save("huoqibao_details_cacheKey_t_jiaoyi", dataJson.getString("huoqibao_total_jiaoyi"));
						}
						catch(Exception e)
						{

						}

						try
						{
							CacheKeysHelper.save("huoqibao_details_cacheKey_t_shouyi", dataJson.getString("huoqibao_total_shouyi"));
							((DingqibaoDetailsActivity)curPostClass).updateHuoQibaoDetailsInfo();
						}
						catch(Exception e)
						{

						}

						try
						{
							CacheKeysHelper.save("huoqibao_details_cacheKey", dataJson.getJSONObject("huoqibao_des").toString());
						}
						catch(Exception e)
						{

						}

						try
						{
							// Redraws from the cached value just written, so the previous cache is
							// shown if huoqibao_des was missing.
							UpdatePageEvent.updateDesPage(curActivity, (DingqibaoDetailsActivity)curPostClass, CacheKeysHelper.getValue("huoqibao_details_cacheKey"), 3);//huoqibao_details
						}
						catch(Exception e)
						{

						}
					}
					else if (addElementState == 3) //货币宝预约购买
					{
						try //货币宝预约下单
						{
							MyJSONObject dataDes = dataJson.getJSONObject("huoqibao_buy_des");
							// typeStyle 1 uses the key with the suffix "_1"; any other value uses
							// the plain key.
							String cache_key = typeStyle == 1 ? MyKey.huoqibaoBuyDesCacheKey + "_" + typeStyle : MyKey.huoqibaoBuyDesCacheKey;
							CacheKeysHelper.save(cache_key, dataDes.toString());

						}
						catch(Exception e)
						{
							
						}

						try //更新货币宝余额
						{
							int uid = MyString.toInt(dataJson.getString("uid"));
							MyAccount myAccount = MyAccountHelper.getInfo(curActivity, uid);
							if(myAccount != null)
							{
								// Without caller params the balance is written here, with them the
								// callback gets the data, and with params but no callback nothing
								// is done.
								if(httpParams == null)
								{
									updateBalanceInfo(curActivity, dataJson, uid, myAccount);
								}
								else if(myCallback != null)
								{
									myCallback.success(dataJson);
								}
							}
						}
						catch(Exception e)
						{

						}

						//本地缓存购买货币宝信息并在详情中显示
						if(curPostClass != null)
						{
							((HuoqibaoYuyueBuyActivity)curPostClass).updateBuyDesInfo();
						}
					}
					else if(addElementState == 4) //货币宝获取可赎回数额
					{
						/*更新我的账户中的货币宝相关金额*/
						int uid = MyString.toInt(dataJson.getString("uid"));
						// The uid read above is outside any inner try, so a missing uid or
						// huoqibao_balance ends all handling through the outer catch and the
						// redeem screen is not refreshed; a uid of 0 or less skips only the row
						// update.
						if(uid > 0)
						{
							MyAccount myAccount = MyAccountHelper.getInfo(curActivity, uid);
							KJDB kjdb = MyKJDB.create(curActivity);
							if (myAccount != null)
							{
								myAccount.setHuoqibao(dataJson.getString("huoqibao_balance"));
								kjdb.update(myAccount, "uid=" + Integer.toString(uid));
							}
						}
						
						if(curPostClass != null)
	    				{
	    					((HuoqibaoRedeemActivity)curPostClass).updateBuyRedeemInfo();
	    				}
					}
					else if(addElementState == 5 || addElementState == 6 ||
							addElementState == 7)//按需更新余额，7时修改最新token登陆状态
					{
						try
						{
							int uid = MyString.toInt(dataJson.getString("uid"));
							MyAccount myAccount = MyAccountHelper.getInfo(curActivity, uid);
	
							if(myAccount != null)
							{
								// The balance is rewritten only when the reply sets
								// isUpdateBalance to 1; a missing or other value leaves the stored
								// row alone.
								int isUpdateBalance = 0;
								try
								{
									isUpdateBalance = MyString.toInt(dataJson.getString("isUpdateBalance"));
								}
								catch(Exception e)
								{
									
								}

								if(isUpdateBalance == 1) //刷新余额
								{
									updateBalanceInfo(curActivity, dataJson, uid, myAccount);
								}
							}
						}
						catch(Exception e)
						{
							
						}

						if(addElementState == 7) //修改登陆用户信息
	    				{
    						try
							{
								int is_now_login = MyString.toInt(dataJson.getString("is_now_login"));
								// A value of 1 means the reply carries login data: the user is
								// logged in again from it and the account data are saved, and with
								// a callback the success(null) inside saveMyAccountPageData is
								// then skipped.
								if(is_now_login == 1) //说明现在修改最新token登陆状态
								{
									try
									{
										UserHelper.login(dataJson);
									}
									catch(Exception e)
									{
										
									}
									
									try
									{
										saveMyAccountPageData(curActivity, dataJson);
									}
									catch(Exception e)
									{
										
									}
								}
							}
							catch(Exception e)
							{
								
							}
	    				}

						// States 5, 6 and 7 pass the data to the callback whether or not the
						// balance was rewritten.
						if(myCallback != null)
						{
							myCallback.success(dataJson);
						}
					}
					else if(addElementState == 8 || addElementState == 9 || 
							addElementState == 11 || addElementState == 12) //获取可提现的数额，更新余额
					{
						// States 9 and 11 store balance (default "0") and balance_total; if no row
						// is stored for the uid, the catch absorbs the failure and nothing is
						// written.
						if(addElementState == 9 || addElementState == 11) //零钱包取现, 充值更新余额
						{
							try
							{
								int uid = MyString.toInt(dataJson.getString("uid"));
								MyAccount myaccount = MyAccountHelper.getInfo(curActivity, uid);
								
								String cashWithdrawal = "0";
								try
								{
									cashWithdrawal = dataJson.getString("balance");
								}
								catch(Exception e)
								{

								}
								
								try
								{
									myaccount.setBalanceTotal(dataJson.getString("balance_total"));
								}
								catch (Exception e)
								{

								}
								
								myaccount.setBalance(cashWithdrawal);

								KJDB kjdb = MyKJDB.create(curActivity);
								kjdb.update(myaccount, "uid=" + Integer.toString(uid));
							}
							catch(Exception e)
							{

							}

							try
							{
								if(myCallback != null)
								{
									myCallback.success(dataJson);
									// The return stops the second success call below, so 9 and 11
									// call back once, while 8 and 12 reach only the call below.
									return;
								}
							}
							catch(Exception e)
							{
								
							}
						}

						if(myCallback != null)
						{
							myCallback.success(dataJson);
						}
					}
					else if(addElementState == 10 || addElementState == 13 || addElementState == 14 ||
							addElementState == 15 || addElementState == 16 || addElementState == 17 ||
							addElementState == 18 || addElementState == 19 || addElementState == 20
							) //直接返回json数据
					{
						// Only state 16 stores load_prompt; otherwise each state in this group
						// just passes the data to myCallback.
						if(addElementState == 16)
						{
							try
							{
								String load_prompt = dataJson.getString("load_prompt");
								CacheKeysHelper.save(MyKey.load_prompt, load_prompt);
							}
							catch(Exception e)
							{
								
							}
						}

						if(myCallback != null)
						{
							myCallback.success(dataJson);
						}
					}
					
					// A missing phone makes saveMyAccountPageData throw JSONException, which the
					// outer catch prints.
					if(addElementState == 0) //我要收益
					{
						try
						{
							MyPage.myaccountRefreshOk(); //刷新页面成功
						}
						catch(Exception e)
						{
							
						}


						/*存储银行卡信息*/
						User user = UserHelper.getLoginUserInfo(curActivity);
						if(user != null)
						{
							try
							{
								MyJSONObject dataDefaultBnak = dataJson.getJSONObject("defaultBnak");
								// Stored per user, so uid 57 gives MyKey.defaultBnaks + "_57".
								CacheKeysHelper.save(MyKey.defaultBnaks + "_" +
        				 		 user.getUid(), dataDefaultBnak.toString());
							}
							catch(Exception e)
							{
								
							}
						}
						
						/*存储用户相关信息*/
						saveMyAccountPageData(curActivity, dataJson);
					}
				}
				else if(myCallback != null)
				{
					// Covers every responseCode other than 1.
					myCallback.isEmpty();
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Optional money fields default to "0" and identity fields to empty, but phone is required, so
	 * a missing phone throws JSONException to the caller before anything is stored. The logged-in
	 * uid's row is updated when stored and inserted otherwise, then the user's phone, the gesture
	 * state, the page or callback and the product types follow in that order.
	 */
	public static void saveMyAccountPageData(Activity curActivity, MyJSONObject dataJson) throws JSONException
	{
		String yesterdayEarnings = "0";
		try{yesterdayEarnings = dataJson.getString("yesterday_earnings");}catch(Exception e){}
		
		String totalEarnings = "0";
		try{totalEarnings = dataJson.getString("total_earnings");}catch(Exception e){}
		
		String total = "0";
		try{total = dataJson.getString("total");}catch(Exception e){}
		
		String balanceTotal = "0";
		try{balanceTotal = dataJson.getString("balance_total");}catch(Exception e){}
		
		String huoqibaoTotal = "0";
		try{huoqibaoTotal = dataJson.getString("huoqibao_total");}catch(Exception e){}
		
		String dingqibao = "0";
		try{dingqibao = dataJson.getString("dingqibao");}catch(Exception e){}
		
		String zuhebao = "0";
		try{zuhebao = dataJson.getString("zuhebao");}catch(Exception e){}
		
		String idname = "";
		try{idname = dataJson.getString("idname");}catch(Exception e){}
		
		String idnum = "";
		try{idnum = dataJson.getString("idnum");}catch(Exception e){}
		
		// No fallback here, unlike the fields around it.
		String phone = dataJson.getString("phone");
		
		int payPasswd = 0;
		try{payPasswd = MyString.toInt(dataJson.getString("pay_passwd"));}catch(Exception e){}
		
		int gesturePasswd = 0;
		try{gesturePasswd = MyString.toInt(dataJson.getString("gesture_passwd"));}catch(Exception e){}
		
		String huoqibaoEdu = "0";
		try{huoqibaoEdu = dataJson.getString("huoqibao_shenyu_e_du");}catch(Exception e){}
		
		MyAccount myAccount = new MyAccount();
		User user = UserHelper.getLoginUserInfo(curActivity);
		
		// Starting from the stored row keeps fields this method does not set.
		MyAccount oldAccount = MyAccountHelper.getInfo(curActivity, user.getUid());
		if (oldAccount != null)
		{
			myAccount = oldAccount;
		}
		
		myAccount.setYesterdayEarnings(yesterdayEarnings);
		myAccount.setTotalEarnings(totalEarnings);
		myAccount.setTotal(total);
		myAccount.setBalanceTotal(balanceTotal);
		myAccount.setHuoqibaoTotal(huoqibaoTotal);
		myAccount.setDingqibao(dingqibao);
		myAccount.setZuhebao(zuhebao);
		myAccount.setIdname(idname);
		myAccount.setIdnum(idnum);
		myAccount.setPhone(phone);
		myAccount.setPayPasswd(payPasswd);
		myAccount.setGesturePasswd(gesturePasswd);
		myAccount.setHuoqibaoEdu(huoqibaoEdu);
		
		myAccount.setUid(user.getUid());
		// Seconds since the epoch, cast to int.
		myAccount.setSaveTime((int) (System.currentTimeMillis() / 1000));
		
		String balance = "0";
		try{balance = dataJson.getString("balance");}catch(Exception e){}
		myAccount.setBalance(balance);
		
		String locking = "0";
		try{locking = dataJson.getString("locking");}catch(Exception e){}
		myAccount.setLocking(locking);
		
		String huoqibaoPaidui = "0";
		try{huoqibaoPaidui = dataJson.getString("huoqibao_paidui");}catch(Exception e){}
		myAccount.setHuoqibaoPaidui(huoqibaoPaidui);
		
		String huoqibao = "0";
		try{huoqibao = dataJson.getString("huoqibao");}catch(Exception e){}
		myAccount.setHuoqibao(huoqibao);

		// Looked up again to choose between insert and update for the uid.
		MyAccount storedAccount = MyAccountHelper.getInfo(curActivity, user.getUid());
		KJDB kjdb = MyKJDB.create(curActivity);
		
		if(storedAccount == null)
		{
			kjdb.save(myAccount);
		}
		else
		{
			kjdb.update(myAccount, "uid=" + Integer.toString(user.getUid()));
		}
		
		/*更新用户手机*/
		try
		{
			user.setPhone(phone);
			kjdb.update(user, "uid=" + Integer.toString(user.getUid()));
		}
		catch(Exception e)
		{
			
		}

		try //保存各用户独立的设置手势密码的验证状态
		{
			String gesture_passwd_str = dataJson.getString("gesture_passwd_str");
			// Per-user key, so uid 57 gives MyKey.go_shoushimima_state + "_57".
			CacheKeysHelper.save(MyKey.go_shoushimima_state + "_" + user.getUid(),
					 gesture_passwd_str);
		}
		catch(Exception e)
		{

		}

		// is_now_login is read only when a callback exists, so without one it stays 0 and the page
		// is always refreshed; with one, a value of 1 suppresses both success(null) and the page
		// refresh.
		int is_now_login = 0;
		if(myCallback != null){
			try{is_now_login = MyString.toInt(dataJson.getString("is_now_login"));}catch(Exception e){}
			if(is_now_login != 1)
			{
				myCallback.success(null);
			}
		}

		if(is_now_login != 1)
		{
			try
			{
				setPageValues(curActivity);
			}
			catch(Exception e)
			{

			}
		}


        /*组合宝其他投资类型信息*/
        try
        {
            MyJSONObject zuhebaoProductTypes = dataJson.getJSONObject("zuhebao_product_types");//组合宝其他类型宝产品

            Iterator zuhebaoProductTypesIterator = zuhebaoProductTypes.keys();
            while (zuhebaoProductTypesIterator.hasNext())
            {
                // Each entry is saved with flag 0; an entry that is not an object stops the loop,
                // and the entries after it are skipped.
                MyJSONObject curZuhebaoProduct = zuhebaoProductTypes.getJSONObject(
                        zuhebaoProductTypesIterator.next().toString());
                ZuhebaoProductHelp.save(curZuhebaoProduct, 0);
            }
        }
        catch(Exception e)
        {

        }

        /*定存宝其他投资类型信息*/
        try {
            MyJSONObject dingcunbaoProductTypes = dataJson.getJSONObject("dingcunbao_product_types");//定存宝其他类型宝收益

            try {
                // The whole object is cached before the per-entry saves, so the cache is written
                // even if an entry fails later.
                CacheKeysHelper.save("dingcunbao_shouyi_cacheKey", dingcunbaoProductTypes.toString());
            } catch (Exception e) {

            }

            Iterator dingcunbaoProductTypesIterator = dingcunbaoProductTypes.keys();
            while (dingcunbaoProductTypesIterator.hasNext()) {
                MyJSONObject curDingcunbaoProduct = dingcunbaoProductTypes.getJSONObject(
                        dingcunbaoProductTypesIterator.next().toString());
                // Same helper as for zuhebao entries, with flag 1 for this group.
                ZuhebaoProductHelp.save(curDingcunbaoProduct, 1);
            }
        } catch (Exception e) {

        }
	}

	/**
	 * Only state 0 refreshes the account page; for other states this does nothing.
	 */
	private static void setPageValues(Activity curActivity)
	{
		if(addElementState == 0)
		{
			MyPage.refreshAccountPage(curActivity);//及时刷新我的账户页面
		}
	}
	
	/**
	 * Balance and remaining quota default to "0", while balance_total and huoqibao_total keep
	 * their stored values when absent; the row is written by uid and any failure, including a KJDB
	 * error, is swallowed.
	 */
	private static void updateBalanceInfo(Activity curActivity, MyJSONObject dataJson, int uid, MyAccount myAccount)
	{
		try
		{
			KJDB kjdb = MyKJDB.create(curActivity);

			String balance = "0";
			try{balance = dataJson.getString("balance");}catch(Exception e){}

			try{myAccount.setBalanceTotal(dataJson.getString("balance_total"));}catch(Exception e){}
			try{myAccount.setHuoqibaoTotal(dataJson.getString("huoqibao_total"));}catch(Exception e){}

			myAccount.setBalance(balance);

			String huoqibaoEdu = "0";
			try{huoqibaoEdu = dataJson.getString("huoqibao_shenyu_e_du");}catch(Exception e){}
			myAccount.setHuoqibaoEdu(huoqibaoEdu);

			kjdb.update(myAccount, "uid=" + Integer.toString(uid));
		}
		catch(Exception e)
		{

		}
	}
}

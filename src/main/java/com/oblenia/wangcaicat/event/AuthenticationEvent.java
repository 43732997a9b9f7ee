/*
 * Adds the logged-in user's password, user id and a request type to the caller's parameters, sets
 * PostEvent's static state for the "public_request" scope, and posts them. The static response and
 * networkConnectionError methods pass the outcome to the stored callback. That callback is held in
 * a static field, so only the most recent request's callback gets results.
 */
package com.oblenia.wangcaicat.event;

import android.app.Activity;

import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.kymjs.kjframe.http.HttpParams;

public class AuthenticationEvent {


	private static MyCallback myCallback = null;


	public AuthenticationEvent(Activity activity, HttpParams params, MyCallback callback, int request_type) {
		User info = UserHelper.getLoginUserInfo(null);
		// With no logged-in user nothing is posted and the callback is neither stored nor invoked.
		if (info != null) {
			String password = info.getPassword();
			params.put("password", password);
			params.put("user_id", info.getUid());
			params.put("request_type", request_type);
			myCallback = callback;
			PostEvent.setMyCallback( myCallback );
			PostEvent.setActivityObject(activity);
			PostEvent.setScope("public_request");
			PostEvent.setPostClassName(this);
			PostEvent.setNetworkConnectionError(false);
			new PostEvent().post(null, params);
		}
	}


	public static void networkConnectionError(Activity activity) {
		if( myCallback != null ){
			myCallback.networkConnectionError();
		}
	}


	/**
	 * Being offline, a responseCode other than 1, or any exception all report isEmpty; only code 1
	 * passes responseMsg to success.
	 */
	public static void response(Activity activity, MyJSONObject hash, Boolean is_network) {
		if( !is_network ){
			if(myCallback != null){
				myCallback.isEmpty();
			}
			return;
		}
		try {
			int responseCode = MyString.toInt( hash.getString("responseCode") );
			if( responseCode != 1 ){
				if(myCallback != null){
					myCallback.isEmpty();
				}
				return;
			}
			if(myCallback != null){
				MyJSONObject responseMsg = hash.getJSONObject("responseMsg");
				myCallback.success(responseMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(myCallback != null){
				myCallback.isEmpty();
			}
		}
	}


}

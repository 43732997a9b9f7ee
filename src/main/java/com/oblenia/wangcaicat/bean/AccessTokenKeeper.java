/*
 * Stores only the token string of a Weibo access token in a private preferences file, and rebuilds
 * a token from that string alone.
 */
package com.oblenia.wangcaicat.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token in SharedPreferences.
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_access_token";
	private static final String KEY_ACCESS_TOKEN = "access_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// commit writes to storage before returning.
		pref.edit().putString(KEY_ACCESS_TOKEN, token.getToken()).commit();
	}

	/**
	 * An empty token when none was written.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// A missing key yields an empty string, so the returned token is never null but its token
		// may be empty.
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		return token;
	}
}

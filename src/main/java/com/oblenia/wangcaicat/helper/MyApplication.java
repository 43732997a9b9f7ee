/*
 * Application startup that enables push messaging: onCreate keeps a static reference to the
 * application, turns on the push agent, assigns each name from channelNames as a message channel
 * in array order, then requests the push registration id.
 */
package com.oblenia.wangcaicat.helper;

import android.app.Application;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class MyApplication extends Application {
	
	/**
	 * Fixed distribution-channel names, passed one at a time to setMessageChannel.
	 */
	private String[] channelNames = {"yingyongbao", "wandoujia", "zhushou91", 
            "baidu", "hiapk", "c360", "anzhi", "gfan", "pp", "huawei", "xiaomi", 
            "jinli", "lenovomm", "meizu", "oppo", "vivo", "coolmart", "sanxing", 
            "LG", "ztem", "letv", "yyb", "paojiao", "mm10086", "liantong", "wo", "yunos", "sina"};
	
	private static MyApplication _instance;
	@Override
	public void onCreate() {
		super.onCreate();
		
		_instance = (MyApplication) getApplicationContext();
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.enable();

		
		for( String channelName : channelNames ){
			mPushAgent.setMessageChannel(channelName);
		}
		
		UmengRegistrar.getRegistrationId(getApplicationContext());
	}
	 
	 
}

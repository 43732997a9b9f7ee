/*
 * Static helpers that build a JSON device identity string and parse strings into numbers, falling
 * back to zero when parsing fails.
 */
package com.oblenia.wangcaicat.helper;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONObject;

public class MyString {

    /**
     * device_id falls back to the Wi-Fi MAC, and then to Settings.Secure.ANDROID_ID while it is
     * still empty. Any exception makes the method return null instead of JSON.
     */
    public static String getDeviceInfo(Context context){
        try{
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            if( TextUtils.isEmpty(device_id) ){
                device_id = mac;
            }
            if( TextUtils.isEmpty(device_id) ){
                device_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
	/**
	 * Returns 0 for null, empty or unparsable input, so "3.5" gives 3.5 but "3,5" gives 0.
	 */
	public static Float toFloat(String value){
		Float value_f = 0f;
		if( value == null || value.equals("")){
			return value_f;
		}
		try{
			value_f = Float.parseFloat(value);
		}
		catch(Exception ex){
			
		}
		return value_f;
	}
	
	/**
	 * Uses the same fallback as toFloat, so decimal or padded input such as "3.5" or " 7" also
	 * gives 0.
	 */
	public static int toInt(String value){
		int value_i = 0;
		if( value == null || value.equals("")){
			return value_i;
		}
		try{
			value_i = Integer.parseInt(value);
		}
		catch(Exception ex){
			
		}
		return value_i;
	}
}

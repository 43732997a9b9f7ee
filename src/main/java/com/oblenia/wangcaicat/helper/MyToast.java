/*
 * Builds a short-duration Toast from the customtoast layout, with the message placed in tip_text.
 * The caller still has to call show() to display it.
 */
package com.oblenia.wangcaicat.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblenia.wangcaicat.R;

public class MyToast {
	public static Toast getMyToast(Context context,String msg){
		Toast toast = new Toast(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.customtoast, null);
		TextView tv = (TextView)layout.findViewById(R.id.tip_text);
		tv.setText(msg);		
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);	
		return toast;
	}
}

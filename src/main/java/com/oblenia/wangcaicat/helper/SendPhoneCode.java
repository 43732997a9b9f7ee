/*
 * Runs a one-minute wait on a send-code button, one instance per screen and code type.
 * sendPhoneCode starts a timer whose CountdownTask ticks reach CountdownHandler, and it may resume
 * a count cached for the type. StartSendPhoneCode clears the stop flag so ticks advance, then
 * notifies the registered SendPhoneCodeEvent. Both act only while timerRunStart is 0, the idle
 * state.
 */
package com.oblenia.wangcaicat.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import java.util.Timer;

public class SendPhoneCode {
	
	int timerRunStart = 0;
	int timerRunEnd = 60;
	Activity curActivity = null;
	Boolean isStopSendCode = true;
	private SendPhoneCodeEvent sendPhoneCodeEvent;
	int type = 1;
	/**
	 * Handler() binds to the Looper of the thread that builds this object, so the button updates
	 * run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new CountdownHandler(this);

	   
	public SendPhoneCode(Activity activity,int _type){
		curActivity = activity;
		this.type =_type;
	}
	
	public void StartSendPhoneCode(){
	
	    if( this.timerRunStart==0) {
	    	this.isStopSendCode = false;
	    	if(sendPhoneCodeEvent!=null)				
	    		sendPhoneCodeEvent.post();
		}
		
	}
	
	public void sendPhoneCode(){
	    if( this.timerRunStart==0) {
	    	CountdownTask task = new CountdownTask(this);
		    // A daemon timer that fires now and then every 1000 ms; it keeps running after a
		    // countdown ends.
		    Timer timer = new Timer(true);
		    timer.schedule(task, 0, 1000);
		       
	    	int savedStart = 0;
	    	try{
	    		String v = CacheKeysHelper.getValue( "send_phone_code_key_"+type); 
	    		if(v!=null) savedStart = MyString.toInt(v);
	    		else savedStart=0;
	    		
	    	} catch(Exception ex){}
	    	
	    	// A cached start of 20 makes the count continue from there, so the next tick shows 39.
	    	if(savedStart!=0 ){
	    		timerRunStart = savedStart;
	    		isStopSendCode = false;
	    	}
		}
		
	}
	   public void setSendEvent(SendPhoneCodeEvent sendPhoneCodeEvent){
		   this.sendPhoneCodeEvent = sendPhoneCodeEvent;
    }
}

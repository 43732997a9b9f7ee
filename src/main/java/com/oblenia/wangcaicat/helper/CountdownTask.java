/*
 * Each timer run posts a message with what 1 to the owner's handler, which moves the tick from the
 * timer thread onto the handler's thread.
 */
package com.oblenia.wangcaicat.helper;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final SendPhoneCode owner;


	CountdownTask(SendPhoneCode sendPhoneCode) {
		super();
		this.owner = sendPhoneCode;
	}

	@Override
	public void run() {
	    Message message = new Message();   
	    message.what = 1;
	    this.owner.mHandler.sendMessage(message);
	    
	}
}

/*
 * Advances the owner's countdown one step per message with what 1. It shows the seconds left on
 * the send button and caches the step under the owner's type, so a later SendPhoneCode of that
 * type can resume the count.
 */
package com.oblenia.wangcaicat.helper;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.oblenia.wangcaicat.R;

class CountdownHandler extends Handler {
	final SendPhoneCode owner;


	CountdownHandler( SendPhoneCode sendPhoneCode) {
		super();
		this.owner = sendPhoneCode;
	}

	@Override
	public void handleMessage(Message msg) {  
    	super.handleMessage(msg);
    	switch (msg.what) {
	    	case 1:
				// Ticks are ignored while the stop flag is set, because the timer keeps firing
				// between countdowns.
				if(!this.owner.isStopSendCode){
	    			TextView btn  = (TextView)this.owner.curActivity.findViewById(R.id.send_phone_code_btn);
	    			this.owner.timerRunStart++;
			    	btn.setText(String.format(this.owner.curActivity.getResources().getString(R.string.send_phone_code_re_after_n_second_text),
			    			this.owner.timerRunEnd - this.owner.timerRunStart));
			    	// With an end of 60, the tick that raises start to 59 leaves 1. Start then
			    	// resets to 0, the normal label returns, the stop flag is set and 0 is cached.
			    	if(  ( this.owner.timerRunEnd - this.owner.timerRunStart) <=1 ) 
			    		this.owner.timerRunStart = 0;
			    	if( this.owner.timerRunStart==0 ){    	
				    	btn.setText(this.owner.curActivity.getResources().getString(R.string.send_phone_code_btn_text));
				    	this.owner.isStopSendCode = true;
			    	}
			    	CacheKeysHelper.save( "send_phone_code_key_"+this.owner.type, this.owner.timerRunStart);
				}
	    		break;    			
    		default:
    			break;
    	}
    	
	}
}

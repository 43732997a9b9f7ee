/*
 * Activity for the second step after an amount and bank id are chosen; both arrive as intent
 * extras. The user enters a password of at least six characters and a six-character code.
 * sendNewPhone(0), from the text_code link, asks the server to send a code, and on success
 * restarts the SendPhoneCode countdown. sendNewPhone(1), from the submit button, sends the code
 * and the MD5 of the password, and on success opens a waiting message page. onStart looks up views
 * in the layout that setRootView installs.
 */
package com.oblenia.wangcaicat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.event.PostEvent;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.SendPhoneCode;
import com.oblenia.wangcaicat.helper.SendPhoneCodeEvent;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.kymjs.kjframe.http.HttpParams;

public class TixianSumbitPasswdActivity extends MyKJActivity {
	private EditText jiaoyimimaObject;
	private EditText yzmObject;
	private TextView sendCodeObject;
	Float amount = 0f;
	String title = "";
	    CustomProgress customProgressDialog;
    SendPhoneCode phoneCodeObject=null;
	Boolean isLoading = false;
    private int tixianBankId=0;
	final void sendNewPhone(final int validate){
		int passwdLength = jiaoyimimaObject.getText().toString().length();
		// The password length is checked in both modes, so even asking for a new code needs at
		// least six characters typed; with five, only the alert appears and nothing is sent.
		if(passwdLength<6){
			CustomAlert.show(this, title, getResources().getString(R.string.MimaMinLenErr));			
		}
		else{
			if(validate==1){
				int yzmCodeLength = yzmObject.getText().toString().length();
				// Only the submit mode requires the code, and it must be exactly six characters
				// long.
				if(yzmCodeLength!=6){
					CustomAlert.show(this, title, getResources().getString(R.string.yzm_err));
					return;
				}
		        // The progress dialog exists only for validate 1. isEmpty dismisses it under the
		        // same condition. No dialog opens while a request is on its way.
		        if(isLoading){
		        	return;
		        }
		        customProgressDialog = CustomProgress.show(this, getString(R.string.checking_label), true, false,
			                 new DialogInterface.OnCancelListener(){
			                 	public void onCancel(DialogInterface dialog) {
								}
		            });				
			}

			
			
			if(!isLoading){
				isLoading = true;
				HttpParams params = new HttpParams();
				// validate_type is always 8, and validate is 0 when asking for a code and 8 when
				// submitting.
				params.put("validate_type", 8);
				if(validate==0){
					params.put("validate", 0);
				}
				else{
					params.put("validate", 8);
				}

				params.put("amount", Float.toString(amount));
				// The code field is sent in both modes, even when it is empty in the request mode.
				params.put("code",yzmObject.getText().toString());
				// Only the MD5 hash of the password is put in the request.
				params.put("loginPayPassword",PostEvent.getMD5(jiaoyimimaObject.getText().toString()));
				params.put("bank_id",tixianBankId);
				new GetMyAccountPageInfo(this, this, 6, params, new MyCallback(){
	    			public void isEmpty() {
	    	        	if(validate==1){
	    	        		customProgressDialog.dismiss();
	    	        	}
	    	        	isLoading = false;
	    	        }
	    			public void success(Object result) {
	    	        	isEmpty();
	    	        	int state = 0;
	    	        	String stateText = "";
	    	        	try{
	    	        		MyJSONObject jsonData =(MyJSONObject)result;
	    	        		state = MyString.toInt(jsonData.getString("state"));
	    	        		stateText = jsonData.getString("stateText");
	    	        	}
	    	        	catch(Exception ex){
	    	        		
	    	        	}
	    	        	// A state of 0, including a response that failed to parse, shows stateText
	    	        	// in an alert and stays on this screen.
	    	        	if(state==0){
	    	        		CustomAlert.show(TixianSumbitPasswdActivity.this, title, stateText);
	    	        	}
	    	        	else{
	    	        		if(validate==0){
	    	        			// A successful code request restarts the resend countdown.
	    	        			TixianSumbitPasswdActivity.this.phoneCodeObject.StartSendPhoneCode();
	    	        		}
	    	        		else{
	    	        			// The message page shows the amount from the extras, formatted by
	    	        			// numToString, and the server's stateText.
	    	        			MyPage.goMessagePage(TixianSumbitPasswdActivity.this, title, 1,getResources().getString(R.string.tixian_waiting),getResources().getString(R.string.tixian_waiting_des),MyPage.numToString(amount, 2),stateText,0);     	        			
	    	        		}
	    	        	}
	    	        }
	    			public void networkConnectionError() {
	    				isEmpty();
	  		          	CustomAlert.show(TixianSumbitPasswdActivity.this, getResources().getString(R.string.networkConnectionErrorTitle), getResources().getString(R.string.networkConnectionErrorContent));
	    			}
	    			public void failure() {
	    				isEmpty();
	    			}
	    		});
			}	
		}
		
    }
	@Override
	protected void onStart() {
		super.onStart();
		// Without a logged-in user the activity goes to the index page before reading any extras.
		if(UserHelper.getLoginUserInfo(this)==null){
			MyPage.goIndex(this, true);
			return;
		}
		Bundle	bundle = getIntent().getExtras();		
		try{
			amount = MyString.toFloat(bundle.getSerializable("amount").toString());
		}
		catch(Exception ex){
			
		}
		try{
			tixianBankId = MyString.toInt(bundle.getSerializable("tixianBankId").toString());
		}
		catch(Exception ex){
			
		}
		// A missing or unparseable amount extra leaves amount at 0, so this check also sends such
		// starts to the product page.
		if(amount<=0){
			MyPage.goProduct(this, true);
			return;
		}
		jiaoyimimaObject = (EditText)findViewById(R.id.password);
		yzmObject = (EditText)findViewById(R.id.verification_code);
		

		// A code is requested as soon as the screen starts, and the send event hook does nothing.
		phoneCodeObject = new SendPhoneCode(this,4);
		phoneCodeObject .setSendEvent(new SendPhoneCodeEvent() {
			
			@Override
			public void post() {
				
			}
		});
		phoneCodeObject.sendPhoneCode();
		sendCodeObject = (TextView)findViewById(R.id.text_code);
		sendCodeObject.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendNewPhone(0);
			}
		});
        sumbitObject = (Button)findViewById(R.id.sumbitOk);
        sumbitObject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	sendNewPhone(1);
            }
        });
		
	}
	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);
	}
	/**
	 * Assigned in onStart when the submit button is wired.
	 */
	private Button sumbitObject;
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.tixian_submit_passwd);
		// title stays "" until this runs, and the alerts in sendNewPhone use it as their heading.
		title = this.getResources().getString(R.string.chongzhi_title);
		MyPage.setHeaderEvent(this, title);
		ImmersedBar.finished(this);
    }	
}

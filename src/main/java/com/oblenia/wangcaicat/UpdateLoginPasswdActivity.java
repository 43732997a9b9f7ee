/*
 * Activity that changes the login password. onStart wires the button to updateLoginPasswd, which
 * reads the current, new and repeated password fields and checks them locally. Valid input is sent
 * as request 5 through GetMyAccountPageInfo while a progress dialog is shown. A nonzero state
 * opens a confirmation message page and closes this activity. isLoading ignores taps while a
 * request is pending, and every callback clears it through isEmpty.
 */
package com.oblenia.wangcaicat;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;

import org.kymjs.kjframe.http.HttpParams;

public class UpdateLoginPasswdActivity extends MyKJActivity {
	private EditText loginPw;
	private EditText loginNewPw;
	private EditText loginNewPwAgain;
    CustomProgress customProgressDialog;
	
	Boolean isLoading = false;
	final void updateLoginPasswd(){
		if(!isLoading){

			// The fields are looked up again on each tap rather than once at start.
			loginPw = (EditText)findViewById(R.id.UpdateLoginPasswdObject);
			loginNewPw = (EditText)findViewById(R.id.UpdateLoginNewPasswdObject);
			loginNewPwAgain = (EditText)findViewById(R.id.UpdateLoginNewPasswdObject_again);
			
			String passwd1 = loginPw.getText().toString();
			String passwd2 = loginNewPw.getText().toString();
			String passwd3 = loginNewPwAgain.getText().toString();
			
			Boolean action = true;
			String msg = "";
			// Fields are checked in order and the first one shorter than six characters picks the
			// message; a short third field and a mismatch share login_pwderr.
			if(passwd1.length()<6){
				action = false;
				msg = this.getResources().getString(R.string.passwdPostMsgERR);
			}
			else if(passwd2.length()<6){
				action = false;
				msg = this.getResources().getString(R.string.repasswdPostMsgERR);
			}
			else if(passwd3.length()<6){
				action = false;
				msg = this.getResources().getString(R.string.login_pwderr);
			}
			if(action){
				// Example: "abc123", "newpw1" and "newpw2" all pass the length checks but differ
				// in the last two, so the mismatch alert is shown and nothing is sent.
				if(!passwd3.equals(passwd2)){
					action = false;
					msg = this.getResources().getString(R.string.login_pwderr);
				}
			}
			if(!action){
				String title = this.getResources().getString(R.string.update_login_passwd);
		        CustomAlert.show(this, title, msg);    			
			}
			else{
		    	HttpParams params = new HttpParams();
		    	// Only the old password and the new one are sent; the repeated entry is used only
		    	// for the local check.
		    	params.put("old_passwd", passwd1);
		    	params.put("new_passwd", passwd2);
		    	
		        customProgressDialog = CustomProgress.show(this, getString(R.string.checking_label), true, false,
		                 new DialogInterface.OnCancelListener(){
		                 	public void onCancel(DialogInterface dialog) {
							}
	
		            });
		        // isLoading is set after the dialog opens and is cleared in isEmpty, which all
		        // four callback paths reach.
		        isLoading = true;
	    		new GetMyAccountPageInfo(UpdateLoginPasswdActivity.this, this, 5, params, new MyCallback(){
	    			public void isEmpty() {
	    	        	customProgressDialog.dismiss();
	    	        	isLoading = false;
	    	        }
	    			public void success(Object result) {
	    	        	isEmpty();
	    				int state=0;
	    				String stateText = "";
	    	        	try{
	    	        		MyJSONObject JsonData =(MyJSONObject)result;
	    	        		state = MyString.toInt(JsonData.getString("state"));
	    	        		stateText = JsonData.getString("stateText");
	    	        	}
	    	        	catch(Exception ex){
	    	        		// A parse failure leaves state 0, so the alert is shown with an empty
	    	        		// text.
	    	        		stateText = "";
	    	        	}
	    	        	if(state==0){
		    				String title = getResources().getString(R.string.update_login_passwd);
    						CustomAlert.show(UpdateLoginPasswdActivity.this, title, stateText);
	    	        	}
	    	        	else{
	    	        		String des = getResources().getString(R.string.update_login_ok);
	    	        		String title = getResources().getString(R.string.update_login_passwd);
	    	        		String buttonTitle = "";
	    	        		String target = "";
	    	        		// The message page gets an empty button title and target, and finish
	    	        		// removes this screen from the back stack.
	    	        		MyPage.goMessagePage(UpdateLoginPasswdActivity.this, title, 1, des, buttonTitle, target, "", 0);
	    	        		finish();
	    	        	}
	    	        }
	    			public void networkConnectionError() {
	    				isEmpty();
	  		          	CustomAlert.show(UpdateLoginPasswdActivity.this, getResources().getString(R.string.networkConnectionErrorTitle), getResources().getString(R.string.networkConnectionErrorContent));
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
	    Button infoButtonObject = (Button)findViewById(R.id.UpdateLoginPasswdBtn);
		
	    // The listener is set again each time the activity starts, replacing the previous one.
	    infoButtonObject.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		updateLoginPasswd();
	    	}
	  	});
		
	}
	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);
	}
	
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_update_pw);
        MyPage.setHeaderEvent(this, this.getResources().getString(R.string.update_login_passwd));
        ImmersedBar.finished(this);

    }	
}

/*
 * Fragment screen that shows a chosen bank account and the account balance, lets the user enter an
 * amount, and sends that amount to the server. Bank code, bank name, amount and bank id come from
 * the host activity's intent extras. If no bank id arrives, they come from the stored default
 * bank. sumbitTixianOk checks the typed amount against the cached account balance and hands it to
 * sumbitTixianAmountOk. That method sends request 14 through GetMyAccountPageInfo, with isLoading
 * and a progress dialog blocking repeat taps. The new_bank row passes the current values to the
 * bank list page so they can come back.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.kymjs.kjframe.http.HttpParams;

public class TixianSumbitActivity extends MySubFragment{
	Activity currentAty;
	String title;
	EditText tixianAmountObject;
    CustomProgress customProgressDialog;
	int tixianBankId=0;
	String bankName="";
	private Float amount = 0f;
	String bankCode = "";
	private TextView bankNamesObject;
	private TextView bankCodesObject;
	private MyAccount myaccontInfo;
	private User user;
	Boolean isLoading = false;
	@SuppressLint("UseValueOf") @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each extra is read in its own try, so a missing bundle, a missing key or an
		// unconvertible value leaves only that field at its default, for example bankCode stays ""
		// and amount stays 0.
		Bundle	bundle = currentAty.getIntent().getExtras();
		
		try{
			bankCode = bundle.getSerializable("bankCode").toString();
		}
		catch(Exception ex){
			
		}
		
		try{
			bankName = bundle.getSerializable("bankName").toString();
		}
		catch(Exception ex){
			
		}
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
		bankNamesObject = (TextView)currentAty.findViewById(R.id.bankNames);
		bankCodesObject = (TextView)currentAty.findViewById(R.id.bankCodes);
		tixianAmountObject = (EditText)currentAty.findViewById(R.id.tixianAmount);
		// Only a positive amount prefills the field, so with no amount extra the field starts
		// empty.
		if(amount>0){
			tixianAmountObject.setText(Float.toString(amount));
		}
		user = UserHelper.getLoginUserInfo(currentAty);
		// Without a logged-in user the screen redirects and returns before any view text or click
		// listener is set up.
		if(user==null){
			MyPage.goLogin(currentAty, true);
			return;
		}
		// The account info is looked up by the user's uid and supplies the balance label, the name
		// line and the balance check in sumbitTixianOk.
		myaccontInfo = MyAccountHelper.getInfo(currentAty, user.getUid());
		if(myaccontInfo==null){
			MyPage.goLogin(currentAty, true);
		}
		title = currentAty.getResources().getString(R.string.chongzhi_title);
		MyPage.setHeaderEvent(currentAty, title);		
		ImmersedBar.finished(currentAty);
		
		// updateBuyDesInfo may replace tixianBankId, bankCode and bankName with the default bank,
		// so it must run before these two fields are written to the labels.
		updateBuyDesInfo();
		bankNamesObject.setText(bankName);
		bankCodesObject.setText(bankCode);
		Button sumbitTixian = (Button)currentAty.findViewById(R.id.submit_tixian);
		sumbitTixian.setText(currentAty.getResources().getString(R.string.sukuan_sumbit));
		sumbitTixian.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sumbitTixianOk();
			}
		});

		//		到银行列表
		RelativeLayout tixianNewBankObject = (RelativeLayout)currentAty.findViewById(R.id.new_bank);
		tixianNewBankObject.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// If the typed text cannot be parsed, the amount falls back to 0 so the bank list
				// still opens.
				Float tixianAmount = 0f;
				try{
					tixianAmount = MyString.toFloat(tixianAmountObject.getText().toString());
				}
				catch(Exception ex){
					
				}
				MyPage.goMyBank(currentAty, tixianBankId, bankName, bankCode, tixianAmount, true);
			}
		});
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // currentAty is assigned here, and onActivityCreated depends on it; the fragment lifecycle
        // runs onCreateView first.
        View v = inflater.inflate(R.layout.activity_bank_sumbit, container, false);

        currentAty = getActivity();
        return v;
    }
    @Override
	public void setCurrentActivity() {
		super.setCurrentActivity(getActivity());
	}
    
    /**
     * 更新购买信息
     */
    public void updateBuyDesInfo(){
    	// Each label is filled in its own try, so a failure filling the balance does not stop the
    	// name from being set.
    	try{
    		if(myaccontInfo!=null){
	    		//我的账户余额
		    	TextView tet = (TextView)currentAty.findViewById(R.id.tixian_balance);
		    	tet.setText(MyPage.numToString(myaccontInfo.getBalance(), 4));
	    	}
    	}
    	catch(Exception ex){}
    	
    	try{
    		if(myaccontInfo!=null){
	    		//姓名
		    	TextView nameTet = (TextView)currentAty.findViewById(R.id.cz_user_name_id);
		    	String msg = currentAty.getResources().getString(R.string.idname_id);
		    	// The idname_id resource is a format string filled with the ID name and then the
		    	// ID number.
		    	nameTet.setText(String.format(msg, myaccontInfo.getIdname(), myaccontInfo.getIdnum()));
	    	}
    	}
    	catch(Exception ex){}
    	// The default bank is used only when no bank id came from the extras; its "id" is parsed
    	// to int, "account" becomes bankCode and "bank" becomes bankName.
    	if(tixianBankId==0){
    		try{
    			MyJSONObject defaultBank = MyPage.getDefaultBnak(currentAty);
    			if(defaultBank!=null){
	    			tixianBankId = MyString.toInt(defaultBank.getString("id"));
	    			bankCode = defaultBank.getString("account");
	    			bankName = defaultBank.getString("bank");
    			}
    		}
    		catch(Exception ex){}
    	}
	}

	private void sumbitTixianAmountOk(final Float sumbitAmount){
		// A second tap while a request is pending does nothing; isLoading is cleared only in
		// isEmpty, which every callback path calls.
		if(!isLoading){
			isLoading = true;

			customProgressDialog = CustomProgress.show(currentAty, currentAty.getString(R.string.checking_label), true, false,
            new DialogInterface.OnCancelListener(){
        		public void onCancel(DialogInterface dialog) {
    			}
        	});
			HttpParams params = new HttpParams();
			params.put("tixianBankId",Integer.toString(tixianBankId));
			params.put("is_sumbit", 1);
			params.put("amount", Float.toString(sumbitAmount));
    		new GetMyAccountPageInfo(this.currentAty, this.currentAty, 14, params, new MyCallback(){
    			public void isEmpty() {
    	        	isLoading = false;
    	        	customProgressDialog.dismiss();
    	        }
    			public void success(Object result) {
    	        	// isEmpty runs first, so the dialog is dismissed and isLoading cleared before
    	        	// the response is parsed.
    	        	isEmpty();
    	        	String stateText = "";
    	        	Float balance = 0f;
    	        	int state = 0;
    	        	// If parsing fails, state stays 0 and the alert path is taken with whatever
    	        	// stateText was read before the failure; a parsed balance refreshes the
    	        	// balance label.
    	        	try{
    	        		MyJSONObject jsonData =(MyJSONObject)result;
    	        		state = MyString.toInt(jsonData.getString("state"));
    	        		stateText = jsonData.getString("stateText");
    	        		
    	        		balance = MyString.toFloat(jsonData.getString("balance"));
    	        		TextView tet = (TextView)currentAty.findViewById(R.id.tixian_balance);
    	    	    	tet.setText(MyPage.numToString(balance, 4));
    	        	}
    	        	catch(Exception ex){

    	        	}
    	        	// A state of 0 shows the server's stateText as an alert; any other state moves
    	        	// on with the same amount and bank id.
    	        	if(state==0){
    	        		CustomAlert.show(currentAty, title, stateText);
    	        	}
    	        	else{
    	        		//交易密码，短信验证码
    	        		MyPage.goTixianSubmitOk(currentAty, sumbitAmount, tixianBankId, false);    	        		
    	        	}
    	        }
    			public void networkConnectionError() {
    				isEmpty();
  		          	CustomAlert.show(currentAty, currentAty.getResources().getString(R.string.networkConnectionErrorTitle), currentAty.getResources().getString(R.string.networkConnectionErrorContent));
    			}
    			public void failure() {
    				isEmpty();
    			}
    		});
		}
	}
	
	
	
    /**
     * 提交提现
     */
    final void sumbitTixianOk(){

    	// An empty msg means the input passed; each check runs only while msg is still empty, so
    	// the first failure decides the alert.
    	String msg = "";
    	String amountText = tixianAmountObject.getText().toString();
    	if(amountText.length()<1){
    		msg = this.currentAty.getResources().getString(R.string.checkSumbitAmount);
    	}
    	Float sumbitAmount = 0f;
    	if(msg.equals("")){
    		try{
    			// If parsing throws, the amount becomes 0, which passes the balance check.
    			sumbitAmount = MyString.toFloat(amountText);
    		}
    		catch(Exception ex){
    			sumbitAmount = 0f;
    		}
        	Float myBanlance = MyString.toFloat(this.myaccontInfo.getBalance());
        	// Example: with a balance of 100, entering 150 shows tixian_le_err, while entering
        	// exactly 100 is sent because only a larger amount is rejected.
        	if(sumbitAmount>myBanlance){
        		msg = this.currentAty.getResources().getString(R.string.tixian_le_err);
        	}
    	}
    	
    	if(!msg.equals("")){
    		
        	CustomAlert.show(this.currentAty, title, msg);
    	}
    	else{
    		sumbitTixianAmountOk(sumbitAmount);
    	}
    }
}

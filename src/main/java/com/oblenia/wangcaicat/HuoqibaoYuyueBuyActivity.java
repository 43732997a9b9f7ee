/*
 * Runs a huoqibao buy screen in one of two modes, picked by the "openStyle" intent extra:
 * "huoqibao_buy", or any other value for the alternate mode. onCreateView picks the layout from
 * that mode. onActivityCreated fills in the header, the input hint and the notice for that mode.
 * onStart checks login, shows cached description and account figures, asks for fresh account data
 * and wires the buy button. A tap checks the amount against the balance and limit held in
 * myaccontInfo, then posts the purchase; isLoading blocks further taps until a callback clears it.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.event.PostEvent;
import com.oblenia.wangcaicat.event.UpdatePageEvent;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.MyURLSpan;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.kymjs.kjframe.http.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuoqibaoYuyueBuyActivity extends MySubFragment{   
	    public View layoutPageOne;
		Activity currentAty;
		CustomProgress customProgressDialog; 
		EditText buyInputObject;
		/**
		 * True from the moment a purchase request starts until isEmpty runs in one of its
		 * callbacks; while true, buy taps are ignored.
		 */
		Boolean isLoading=false;
		/**
		 * Defaults to "huoqibao_buy" in onCreateView. It picks the layout, the notice view, the
		 * description cache key and the is_xinshou value sent with a purchase.
		 */
		String openStyle;
		/**
		 * Measured natural sizes of slide images, looked up by index, so a later call, such as
		 * after a configuration change, reuses the first measurement.
		 */
		private List<Map<String,Integer>> imageSlides=new ArrayList<Map<String,Integer>>();
		/**
		 * Filled by updateBuyDesInfo; the buy handler needs it for the balance and limit checks.
		 */
		MyAccount myaccontInfo;
		private User user;
	 //设置广告容器的高度		
	private void setFixedIndexSlides( ImageView imageView,int indx) {
       	// The +1 makes an image measured at exactly screen width still take the stretch branch.
       	int width=MyPage.getScreenWidth()+1;
       	Map<String,Integer> temp=null;
       	if(imageSlides!=null){
               try {
       			// An index not stored yet throws here; the empty catch leaves temp null, so the
       			// view is measured instead.
       			temp=imageSlides.get(indx);			
       		} catch (Exception e) {}
       	}    	
       	int imgWidth=0,imgHeight=0;
       	if(temp==null){
            MyPage.measureView(imageView);
       		imgWidth=imageView.getMeasuredWidth();
           	imgHeight=imageView.getMeasuredHeight(); 
           	temp=new HashMap<String,Integer>();
           	temp.put("imgWidth", imgWidth);
           	temp.put("imgHeight", imgHeight);
       		// Appended at the list end, so a lookup by indx finds it only if slides are measured
       		// in index order from 0.
       		imageSlides.add(temp);     	
       	}else{
       		imgWidth= temp.get("imgWidth");
       		imgHeight=temp.get("imgHeight");
       	}
       	//设置容器宽度和高度。
    	int viewWidth=0;   	
    	if(width>imgWidth){
    		viewWidth=width;
    		imgHeight= (int) (viewWidth/(((float)imgWidth/(float)imgHeight)));
        }else{
        	viewWidth=imgWidth;
        } 
 
        LayoutParams lp=imageView.getLayoutParams();	
        lp.width=viewWidth;
        lp.height=imgHeight;
        imageView.setLayoutParams(lp);  
       
    }
	@SuppressLint("InflateParams") @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
		MyPage.setHeaderEvent(currentAty,currentAty.getResources().getString(R.string.HuoqibaoBuy));
        ImmersedBar.finished(currentAty);  
        
	    /*活期宝数据数据=======================================================================================*/	
        int minBuy=0;
		// The cached JSON's "min" field becomes the number in the input hint; if the cache or its
		// parsing fails, the hint shows 0.
		try {		
			String cacheValue= CacheKeysHelper.getValue("huoqibao_qita_cacheKey");
			MyJSONObject obj=new MyJSONObject(cacheValue);
			minBuy=MyString.toInt(obj.getString("min"));
		} catch (Exception e) {} 
	    
	    ((EditText)currentAty.findViewById(R.id.buyInput)).setHint(
				String.format(currentAty.getResources().getString(R.string.floatText_4),minBuy));//设置购买输入框提示

 		final String host=PostEvent.getHost();
		// Inflated with no parent, then appended to the bg container on the next line.
		layoutPageOne=LayoutInflater.from(currentAty).inflate(R.layout.huoqibao_layout, null);
		
		((LinearLayout)currentAty.findViewById(R.id.bg)).addView(layoutPageOne);
    	TextView view=null;
	   // Normal buy shows the phone notice block. The other mode uses its own notice view, sizes
	   // the description image and shows the cached "xinshou" amount to 2 decimals, or an empty
	   // string if the cache read fails.
	   if(openStyle.equals("huoqibao_buy")){
	        ((LinearLayout)currentAty.findViewById(R.id.notice_phone)).setVisibility(View.VISIBLE);  
	    	view=(TextView)currentAty.findViewById(R.id.notice_action);		
	    }else{
	    	view=(TextView)currentAty.findViewById(R.id.temp_yuding_notice); 				
	    	setFixedIndexSlides((ImageView)currentAty.findViewById(R.id.yueshou_des_img),0);	   	            
	    	
	 		String buyAmount="";
	 		try {		
	 			String cacheValue= CacheKeysHelper.getValue("huoqibao_qita_cacheKey");
	 			MyJSONObject obj=new MyJSONObject(cacheValue);
	 			buyAmount=MyPage.numToString(obj.getString("xinshou"), 2);
	 		} catch (Exception e) {} 
	 		TextView text=(TextView)currentAty.findViewById(R.id.buy_xinshoubao_count);
	 		text.setText(String.format(currentAty.getResources().getString(R.string.xiushoubao_count), buyAmount));
	    }
	   // The host is put into an HTML string and the link styling is applied to whichever notice
	   // view was chosen above.
	   view.setText(Html.fromHtml(String.format(currentAty.getResources().getString(R.string.notice_phone),host)));
	   MyURLSpan.setTextViewLinkStyle(currentAty,view);     
       
		Button rechargeBnt=(Button)currentAty.findViewById(R.id.recharge_bnt);
		rechargeBnt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				MyPage.goRecharge(currentAty, 0,"","",0.0f,false);
			}
		});	    
	}
    
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
  
        }
        // Only the alternate layout has the description image. Its size at index 0 is already
        // stored, so the new screen width yields a new height without measuring again.
        if(!openStyle.equals("huoqibao_buy")){
        	setFixedIndexSlides((ImageView)currentAty.findViewById(R.id.yueshou_des_img),0);	         	
        }       
	}	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		currentAty=getActivity();
		Intent intent=currentAty.getIntent();
		Bundle bundle=intent.getExtras();
		openStyle="huoqibao_buy";
		// With no extras or no "openStyle" key the lookup throws, and the default set just above
		// stays.
		try{
			openStyle=bundle.getSerializable("openStyle").toString();			
		}catch(Exception e){}
		
	    if(openStyle.equals("huoqibao_buy")){
	    	return inflater.inflate(R.layout.activity_huoqibao_buy, container,false);	    	
	    }else{
	    	return inflater.inflate(R.layout.activity_huoqibao_yuyue_buy, container,false);
	    }
	}
	@Override
	public void onStart() {
    	super.onStart();
    	// Refreshed because the fragment can start again under a new activity instance.
    	currentAty=this.getActivity();
    	user=UserHelper.getLoginUserInfo(currentAty);
		// When no one is logged in, only the login page is opened; the button stays unwired.
		if(user==null){
			MyPage.goLogin(currentAty,true);
		}else{	
			// Shows the cached description and account figures before the account request below
			// runs.
			updateBuyDesInfo();
	        int flag=openStyle.equals("huoqibao_buy")?0:1; //1预约宝 0正常购买
	        new GetMyAccountPageInfo(currentAty,this,3,flag);//获取我的账户余额;

			buyInputObject=(EditText) currentAty.findViewById(R.id.buyInput);		
			Button buyAccountBnt=(Button) currentAty.findViewById(R.id.showBuyBnt);
	    	buyAccountBnt.setOnClickListener(new OnClickListener() {
				float buyAmount;
				@Override
				public void onClick(View v) { 
                   if(isLoading){
                	   return;
                   }
				   // Cleared on each tap, so text that won't parse leaves 0, which the check below
				   // rejects; "0.5" is rejected too.
				   buyAmount=0;
				   try{
					   buyAmount=MyString.toFloat(buyInputObject.getText().toString()); 
					}catch(Exception e){}	

				   if(buyAmount<1){
					   CustomAlert.show(currentAty,currentAty.getResources().getString(R.string.HuoqibaoBuy),
							   currentAty.getResources().getString(R.string.pleaseInputBuyAmount));
						return;
				   }else{						  	
					// Without the account's figures, as on the other money screens, the user
					// logs in again.
					if(myaccontInfo==null){
						MyPage.goLogin(currentAty,true);
						return;
					}
					// Example: balance 100 and amount 150 give cha 50, so the alert shows the
					// balance to 4 decimals and the amount to 2.
					Float amount=MyString.toFloat(myaccontInfo.getBalance());//usable
					float cha=buyAmount-amount;
					if(cha>0){				  
						CustomAlert.show(currentAty,currentAty.getResources().getString(R.string.HuoqibaoBuy), 						   
								String.format(currentAty.getResources().getString(R.string.buyPageUsableCantBeyond),
								MyPage.numToString(myaccontInfo.getBalance(),4),
								MyPage.numToString(buyAmount,2)
						));	
						return ;
				  }
				  // A second cap: even within the balance, the amount may not exceed the huoqibao
				  // limit, for example 80 against a 50 limit.
				  Float eduAmount=MyString.toFloat(myaccontInfo.getHuoqibaoEdu());				  
				  cha=buyAmount-eduAmount;				 
					if(cha>0){				  
						CustomAlert.show(currentAty,currentAty.getResources().getString(R.string.HuoqibaoBuy), 						   
								String.format(currentAty.getResources().getString(R.string.buyPageHuoqibaoEduCantBeyond),
								MyPage.numToString(myaccontInfo.getHuoqibaoEdu(),2),
								MyPage.numToString(buyAmount,2)
						));	
						return ;
					}				    				  
				}
				    HttpParams params=new HttpParams();
					// Sent as Float.toString text, so an input of 150 goes out as "150.0";
					// is_xinshou follows the same 0/1 rule as flag above.
					params.put("buy_amount",Float.toString(buyAmount)); //购买金额
					params.put("is_xinshou",openStyle.equals("huoqibao_buy")?0:1);
					// Set before the dialog opens and the request starts; each callback below
					// reaches isEmpty, which clears it.
					isLoading=true;          
					customProgressDialog=CustomProgress.show(currentAty, currentAty.getString(R.string.applysomething), true, false, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {}
					});
					
					new GetMyAccountPageInfo(currentAty,HuoqibaoYuyueBuyActivity.this,3,params,new MyCallback() {
						    private String buyStateText;
	
							@Override
							public void success(Object data) {
								// Runs first so the dialog closes and taps work again whatever the
								// response holds.
								isEmpty();
								
					  		    buyStateText= currentAty.getResources().getString(R.string.systemBuyformatError);
					  		    int stateValue=0;
						  		// If buy_state is missing or not a number, stateValue stays 0 and
						  		// the default error text is shown; if only buy_state_info is
						  		// missing, the default text stays with the parsed state.
						  		try{				  		    
					  		        stateValue= Integer.parseInt(((MyJSONObject) data).getString("buy_state")); 
					  		        buyStateText= ((MyJSONObject) data).getString("buy_state_info");
					  		    }catch(Exception e){}				  
					  		    // State 0 shows the text in an alert; any other state opens the
					  		    // message page with the amount to 2 decimals.
					  		    if (stateValue == 0) {
					  		    	CustomAlert.show(currentAty,currentAty.getResources().getString(R.string.HuoqibaoBuy),buyStateText); 
					  		    }else{
					  		    	MyPage.goMessagePage(currentAty,currentAty.getResources().getString(R.string.HuoqibaoBuy), 1,
						  					currentAty.getResources().getString(R.string.HuoqiBuySuccess0),currentAty.getResources().getString(R.string.HuoqiBuySuccess1),
						  					String.format(currentAty.getResources().getString(R.string.HuoqiBuySuccess2),MyPage.numToString(buyAmount,2)), buyStateText,0);
					  		    }
							}
	
							@Override
							public void failure() {
								// Only closes the dialog and releases the guard; no message is
								// shown.
								isEmpty();
							}
	
							@Override
							public void networkConnectionError() {
								isEmpty();
								CustomAlert.show(currentAty,currentAty.getResources().getString(R.string.networkAbnormal), 
										currentAty.getResources().getString(R.string.pleaseTryAgain));
							}
	
							@Override
							public void isEmpty() {
								// Shared cleanup for all three outcomes; it needs
								// customProgressDialog, which is set just before the request.
								customProgressDialog.dismiss();
								isLoading=false;
							}		
						});
				}
			});			
	  };	
	}
	@Override
	public void setCurrentActivity () {
		super.setCurrentActivity(getActivity());
    }
		
    /**
     * Alternate mode reads the description cache under the key with "_1" added. It then loads the
     * stored account for the user's uid and shows its balance to 4 decimals and limit to 2. Any
     * exception stops the rest silently, and it needs user set, as in onStart's logged-in branch.
     */
    public void updateBuyDesInfo(){
		try {
			String cacheKey=MyKey.huoqibaoBuyDesCacheKey;//活期宝描述			
			if(!openStyle.equals("huoqibao_buy")){
				cacheKey+="_1";	
			}
			String cacheValue= CacheKeysHelper.getValue(cacheKey);
			UpdatePageEvent.updateDesPage(currentAty,this,cacheValue,4);	 		
			myaccontInfo=MyAccountHelper.getInfo(currentAty,user.getUid());	  //========我的账户信息===================================================================================
			
			if(myaccontInfo!=null){
				((TextView) currentAty.findViewById(R.id.myAccountText)).setText(MyPage.numToString(myaccontInfo.getBalance(),4));////我的账户中的可用余额;		
				((TextView) currentAty.findViewById(R.id.buy_input_large)).setText(MyPage.numToString(myaccontInfo.getHuoqibaoEdu(),2));//设置购买额度上限；
			}
	   	  } catch (Exception e) {}
    }
}

/*
 * Fragment for buying a Zuhebao product with the user's balance. onActivityCreated takes the
 * product from the host intent's "product_data" extra and finishes the activity when no id is
 * found. It then fills title, rate, term, purchase limit and risk text, and wires the submit
 * button to getBestNewData(1). onStart sends users without a login to the login page; otherwise it
 * shows the balance and calls getBestNewData(0) to refresh the product. Every response path ends
 * in isEmpty, which closes the progress dialog, clears isLoading and redraws the balance.
 */
package com.oblenia.wangcaicat;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.TiyanjinLogList;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.event.PostEvent;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.MyURLSpan;
import com.oblenia.wangcaicat.helper.TiyanjinLogListHelp;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.kymjs.kjframe.http.HttpParams;

import java.util.Iterator;

/**
 * 点击"申购"按钮后的事件代码
 * 
 */
public class ZuhebaoBuyActivity extends MySubFragment {
	
    /**
     * Product being shown; replaced by the last entry parsed from a successful response.
     */
    TiyanjinLogList postData;
	/**
	 * Blocks a second purchase request while one is pending. It is only set on the purchase path
	 * and cleared in isEmpty.
	 */
	Boolean isLoading = false;
	CustomProgress customProgressDialog;	
	EditText buyAmountObject;
	
	private User user;
	private MyAccount myaccontInfo;
	
	/**
	 * 产品ID
	 */
	private int productId;
	/**
	 * Purchase limit, rounded to a whole number from conditionFour.
	 */
	private int canSellAmount;

    /**
     * Host activity, used for resources, views and dialogs. It is assigned again in both
     * onActivityCreated and onStart.
     */
    public Activity currentAty;
	
	
    /** 
     * 获取页面初始化数据 
     */
	final void getBestNewData(final int isSale) {
		// 执行的动作
        int buyAmount = 0;		
        
        if (isSale == 1) {//当点击申购时，检测申购金额
        	
	        // Empty input keeps buyAmount at 0, which the check below rejects.
	        if(buyAmountObject.getText().toString().length() > 0) {
	            buyAmount = MyString.toInt(buyAmountObject.getText().toString());
	        }
	        		
	        // Amounts under 1 show an alert and return before any dialog or request is created.
	        if (buyAmount < 1) {    
	            ///购买金额输入不得小于1元
	        	CustomAlert.show(this.currentAty,this.currentAty.getResources().getString(R.string.haisi_sg_one_message_title),
	        			this.currentAty.getResources().getString(R.string.haisi_sg_one_message_content));            
	            return;
	        }    
	        
	        // Checked only after validation, so a second tap during a pending purchase returns
	        // silently.
	        if(isLoading) {
	    		return;
	    	}		
			isLoading = true;
			
			// The cancel listener does nothing. isLoading is cleared only when a response reaches
			// isEmpty.
			customProgressDialog = CustomProgress.show(
					this.currentAty, this.currentAty.getString(R.string.app_loading),true,false,new DialogInterface.OnCancelListener() {					
					@Override
					public void onCancel(DialogInterface dialog) {
						
					}
			});
			
        }		
		
		
		HttpParams params = new HttpParams();
		params.put("zuhebao_id", productId);
		params.put("buy_amount", buyAmount);
		if(isSale == 1) params.put("is_buy", 1); 
		new GetMyAccountPageInfo(this.currentAty,this.currentAty,9,params,new MyCallback() {
			// Dismisses only when a dialog exists, so a refresh before any purchase just redraws
			// the balance.
			public void isEmpty() {
				if(customProgressDialog != null) {
					isLoading = false;
					customProgressDialog.dismiss();		
				}
				
				updateBuyDesInfo();
			}

			// Failure and network errors share the same cleanup as an empty result.
			public void failure() {
				isEmpty();
			}
			
			public void success(Object data) {
				TiyanjinLogList _data = null;
				
				// Every key under "data" is passed to TiyanjinLogListHelp.save, and _data ends as
				// the last one iterated. A parse error is swallowed and leaves postData unchanged.
				try {
					MyJSONObject products = ((MyJSONObject) data).getJSONObject("data");
					Iterator<?> keys = products.keys();		
					while(keys.hasNext()) {
						String key = (String) keys.next();
						_data = TiyanjinLogListHelp.save(products.getJSONObject(key),0,3,"");
					}
				} catch(Exception e) {
					
				}
				
				if(_data != null)
					postData = _data;
				
				// Cleanup runs before the result is shown, so the progress dialog is closed before
				// the alert or message page opens.
				isEmpty();
				
				if (isSale == 1) {
					int state = 0;
					// If "state" is missing or not a number, state stays 0 and stateText becomes
					// empty. In that case the alert branch below shows an empty message.
					String stateText;
					try {
						state = Integer.parseInt(((MyJSONObject) data).getString("state"));
						stateText = ((MyJSONObject) data).getString("stateText");
					} catch(Exception e) {
						stateText = "";
					}
					
					// State 0 shows the server's stateText in an alert. Any other state opens the
					// message page, with the typed amount formatted to 2 places.
					if (state == 0) {
						CustomAlert.show(currentAty,
								currentAty.getResources().getString(R.string.page_zuhebao_buy_title),
								stateText);
					} else {
						MyPage.goMessagePage(currentAty,
								currentAty.getResources().getString(R.string.page_zuhebao_buy_title),
								1,
								currentAty.getResources().getString(R.string.purchase_zhb_one_message_title),
								currentAty.getResources().getString(R.string.purchase_zhb_one_message_content),
								String.format(currentAty.getResources().getString(R.string.purchase_zhb_one_message_content_zhuan),
										MyPage.numToString(buyAmountObject.getText().toString(),2)),
								"",
								0
						);
					}
				} 
					
			}
			public void networkConnectionError() {
				isEmpty();
			}
		});	
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.currentAty = this.getActivity();
		
        // A missing extra leaves postData null. The getListId call below then throws, the catch
        // sets the id to 0, and the activity finishes.
        postData = (TiyanjinLogList) this.currentAty.getIntent().getExtras().getSerializable("product_data");
	        
        productId = 0;
		try {
			productId = postData.getListId();
		} catch(Exception e) {
			productId = 0;
		}
		
		if(productId == 0) {
			this.currentAty.finish();
			return;
		}        
		
		//set Title
        MyPage.setHeaderEvent(this.currentAty,this.currentAty.getResources().getString(R.string.page_zuhebao_buy_title));
        //标题 
        ((TextView) this.currentAty.findViewById(R.id.tv_apply_main_title)).setText(String.format(this.currentAty.getResources().getString(R.string.purchase_zhb_one_title),postData.getConditionOne(),postData.getTitle()));
        //回报率
        String conditionSix = postData.getConditionSix();
        
        // A null or empty conditionSix shows a rate of 0 with a percent sign.
        float hbv = 0f;
        if(conditionSix != null && !conditionSix.equals(""))
        	hbv = MyString.toFloat(conditionSix);
				
		((TextView) this.currentAty.findViewById(R.id.tv_apply_main_hbv)).setText(MyPage.numToString(hbv,2) + "%");
        //投资期限
		((TextView) this.currentAty.findViewById(R.id.tv_apply_main_qx)).setText(String.format(this.currentAty.getResources().getString(R.string.page_hsbi_tz_buy_tzqx),postData.getStateText()));
		//购买金额
        buyAmountObject = (EditText) this.currentAty.findViewById(R.id.buy_amout);
        //最多购买
        canSellAmount = 0;
        String conditionFour = postData.getConditionFour();
        if(conditionFour != null && !conditionFour.equals(""))
        	canSellAmount = (int)Math.rint(MyString.toFloat(conditionFour));
		String canBuyMax = MyPage.numToString(Integer.toString(canSellAmount),2);
        ((TextView) this.currentAty.findViewById(R.id.tv_apply_main_sgmax)).setText(canBuyMax);
		//设定交易按钮的事件
        TextView submitObject = (TextView) this.currentAty.findViewById(R.id.buy_submit);
		submitObject.setText(this.currentAty.getResources().getString(R.string.purchase_one_btn));
        submitObject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBestNewData(1);
			}
		});
        
        PostEvent.getHost();
        
        /*-----------------------------
         * 设置点击风险计划
        ---------------------------*/
        TextView riskObject = (TextView) this.currentAty.findViewById(R.id.risk_url_text);
        LinearLayout fxjh = (LinearLayout) this.currentAty.findViewById(R.id.risk_url_box);
        fxjh.setVisibility(View.VISIBLE);
		// Reads "fengxianjihua" from the product's extension JSON. Invalid JSON or a missing key
		// leaves an empty string in the risk message.
		String extData = postData.getExtensionsData();
		String fxjhv = "";
		try {
			MyJSONObject mm = new MyJSONObject(extData);
			fxjhv = mm.getString("fengxianjihua").toString();				
		} catch(Exception e) {}
		// Html.fromHtml lets the formatted risk string carry markup, which MyURLSpan then styles
		// as links.
		riskObject.setText(Html.fromHtml(String.format(this.currentAty.getResources().getString(R.string.purchase_risk_message),fxjhv)));
        
		MyURLSpan.setTextViewLinkStyle(this.currentAty,riskObject);
		
		
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.a_hsbi_buy_dialog,
				container, false);
	}

	@Override
	public void onStart() {
		super.onStart();	
		this.currentAty = this.getActivity();
		
		user = UserHelper.getLoginUserInfo(this.currentAty);
		// Without a login the refresh request is never sent.
		if (user == null) {
			MyPage.goLogin(this.currentAty,true);
		} else {
			// Shows the stored balance immediately, before the refresh request returns.
			updateBuyDesInfo();
			//载入最新的期数信息
			getBestNewData(0);
		}
	}
	

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this.getActivity());		
	}
	
	
	/**
	 * 更新账户余额信息
	 */
	public void updateBuyDesInfo() {
		// Any exception here, including a null user or postData, is swallowed and leaves the texts
		// as they were.
		try {
			//可用余额
	        myaccontInfo = MyAccountHelper.getInfo(this.currentAty, user.getUid());
	        
	        if(myaccontInfo != null) {
	        	//设定可用余额变量
				((TextView) this.currentAty.findViewById(R.id.tv_apply_main_ye)).setText(MyPage.numToString(myaccontInfo.getBalance(),4));
				String conditionFour = postData.getConditionFour();
		        if(conditionFour != null && !conditionFour.equals(""))
		        	canSellAmount = (int)Math.rint(Float.parseFloat(conditionFour));
				//最多购买
				String canBuyMax = MyPage.numToString(Integer.toString(canSellAmount),2);
		        ((TextView) this.currentAty.findViewById(R.id.tv_apply_main_sgmax)).setText(canBuyMax);
	        }
	        
		} catch(Exception e) {}
	}
	
}

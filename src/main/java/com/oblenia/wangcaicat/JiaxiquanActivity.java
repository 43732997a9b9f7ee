/*
 * Shows a log screen for the logged-in user whose header has a popup menu of four product rows.
 * setRootView builds the layout, the menu rows and the header, and sets the title from the product
 * id stored under MyKey.jiaxiquan_log_state. onStart, and each menu tap, write cache entries and
 * start GetTiyanjinLogInfo for the first page. A tap also stores the chosen id, so the next
 * setRootView opens with that title.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.MyPopupWindow;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetTiyanjinLogInfo;
import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.DensityUtil;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyHeaderBackHelp;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyPopupContext;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

public class JiaxiquanActivity extends MyKJActivity{
	LinearLayout  accountMenus;
	private LayoutInflater mInflater;
	MyPopupWindow  popupWindow;
	/**
	 * Each row goes to the end of accountMenus, so rows appear in call order; hasMore false hides
	 * the arrow. A tap sets the header title, closes the popup, saves the product id and selection
	 * flag to cache, then starts the log request.
	 */
	@SuppressLint("InflateParams") private View addRightLogBnt(int textResId,Boolean hasMore,final int productId){//账户菜单显示
		final View view= mInflater.inflate(R.layout.menus_bnt, null);
		final TextView title=(TextView)view.findViewById(R.id.title);	
		final String text = getResources().getString(textResId);
		title.setText(text);
		accountMenus.addView(view);
		if(!hasMore){
			view.findViewById(R.id.icon_right).setVisibility(View.GONE); 
		}		 
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {	
				((TextView)findViewById(R.id.header_title)).setText(text);	
		      		try {
						// popupWindow stays null until the header's right button is first tapped;
						// the exception from dismissing then is caught and printed.
						popupWindow.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				CacheKeysHelper.save(MyKey.jiaxiquan_log_state, Integer.toString(productId));
				CacheKeysHelper.save("tiyanjin_product_seleed",1);
				new GetTiyanjinLogInfo(JiaxiquanActivity.this,0,MyKey.tiyanjinPageNums,1,null,true);	
			}
		})	;
		return view;
	
	}
	/**
	 * Only ids 0, 1 and 2 have their own title; any other id, including the 3 used below, gets
	 * tiyanjinProductTitle.
	 */
	public static int getChildProductText(int productId){
		int style=R.string.tiyanjinProductTitle;
		switch(productId){
		case 0:
			style=R.string.ProductIdTitle; 
			break;
    	case 1:
    		style=R.string.ShuqiProductTitle;
			break;
		case 2:
			style=R.string.redProductTitle;
			break;
	}
		return style;
	}
	
	@SuppressLint("NewApi") private void initView(){
		  ImageView loading=(ImageView)findViewById(R.id.loading); 
	      // The loading image's background must be an AnimationDrawable for this cast; start runs
	      // the spinner.
	      AnimationDrawable ad=(AnimationDrawable) loading.getBackground();
	      ad.start(); 
	}
	@Override 
	public void onStart(){
		super.onStart();	
		User cur_user=UserHelper.getLoginUserInfo(JiaxiquanActivity.this);			
		// Logged-out users go to login. Otherwise the selection flag is saved and the first page
		// of the log is requested, as a menu tap does.
		if(cur_user==null){
			 MyPage.goLogin(JiaxiquanActivity.this,false);			
		}else{		
		    CacheKeysHelper.save("tiyanjin_product_seleed",1);		
			new GetTiyanjinLogInfo(JiaxiquanActivity.this,0,MyKey.tiyanjinPageNums,1,null,true);
		}	
	}
	@Override
	public void setCurrentActivity () {
		 super.setCurrentActivity(this);		
    }
	@Override
	public void setRootView () {
		super.setRootView();
        setContentView(R.layout.jiaxiquan_index);
        ((LinearLayout)findViewById(R.id.accounts_log_content)).removeAllViews();    
        
		initView();    
	    mInflater = LayoutInflater.from(this);   
	    // Inflated with no parent, so it can be handed whole to each popup through setContextView.
	    accountMenus=(LinearLayout)mInflater.inflate(R.layout.account_menus_dialog, null); 
        // Rows appear in the order 3, 1, 0, 2.
        addRightLogBnt(getChildProductText(3),true,3);  
        addRightLogBnt(getChildProductText(1),true,1);  
        addRightLogBnt(getChildProductText(0),true,0);
        addRightLogBnt(getChildProductText(2),true,2);  
		final String mText=getResources().getString(R.string.tiyanjinProductTitle);		 		
		MyPage.setHeaderEvent(JiaxiquanActivity.this,getResources().getString(R.string.accountTitle2), mText,new MyHeaderBackHelp(){
            @Override
			public void rightClick(final Activity aty) {
            	// Each right tap builds a new popup anchored at header_title_bnt, 90dp wide,
            	// shifted 29dp left and 3dp up.
            	popupWindow=new MyPopupWindow(JiaxiquanActivity.this.getApplicationContext())
            	       .showPopupWindow(aty,new MyPopupContext() {
	           			@Override
	           			public View setContextView() {
	           				return accountMenus;
	           			}
	           			@Override
	           			public int getStyle() {
	           				return 0;
		           		}	
	           			@Override
	           			public int getXoff() {
	           				return 0-DensityUtil.dip2px(JiaxiquanActivity.this,29);
		           		}		
	           			
	           			@Override
	           			public int getWidth() {
 	           				return DensityUtil.dip2px(JiaxiquanActivity.this,90);
		           		}
	           			
	           			@Override
	           			public int getYoff() {
	           				return 0-DensityUtil.dip2px(JiaxiquanActivity.this,3);
		           		}		
	           			
	           			@Override
	           			public int getHeight() {
	           				return 0;
		           		}
		           		@Override
		           		public View getBntTrigger() {  			
	           				return aty.findViewById(R.id.header_title_bnt);
		           		}
		        		@Override
		        		  public void showed(View arg0, MyPopupWindow popupWindow) {}
            	});	      
 		   }
			@Override
			public Boolean isShowRightImage(ImageView rightBnt) {
				return true;
			}
		 })		;		
		ImmersedBar.finished(JiaxiquanActivity.this);		
		
		int productId;	
		// Example: a stored "2" gives redProductTitle. If the read or parse throws, the id falls
		// back to 3, which gives the default title.
		try{
			productId=MyString.toInt(CacheKeysHelper.getValue(MyKey.jiaxiquan_log_state));			
		}catch(Exception e){
			productId=3;
		}
		((TextView)findViewById(R.id.header_title)).setText(getResources().getString(getChildProductText(productId))); 
    	
	 } 
}

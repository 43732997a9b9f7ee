/*
 * Screen showing a web page in a WebView under a header title and back button. setRootView
 * inflates the layout, binds views through init, then wires back navigation to TabBotomActivity
 * and a WebViewClient that intercepts link taps: logged-out users are sent to login, logged-in
 * users to SharedItemNew.
 */
package com.oblenia.wangcaicat.helper;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.TabBotomActivity;
import com.oblenia.wangcaicat.extend.MyKJActivity;

public class LunBoSecond extends MyKJActivity { 
	private ImageButton yaoqinghaoyou_back;
	TextView tv_yaoqinghaoyou;
	
	private String pageTitle;

	private WebView webViewLinks;

	private void init() {
		webViewLinks = (WebView) this.findViewById(R.id.webviewLinks);
		yaoqinghaoyou_back = (ImageButton) this.findViewById(R.id.yaoqinghaoyou_back);
		tv_yaoqinghaoyou = (TextView) this.findViewById(R.id.tv_yaoqinghaoyou);
	}
	
	@Override
	public void onBackPressed() { 
		// The default handling runs first, then TabBotomActivity is started, the same target as
		// the header back button.
		super.onBackPressed(); 
		Intent intent = new Intent(LunBoSecond.this, TabBotomActivity.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
	    startActivity(intent);
	}
	
	@Override
	public void setCurrentActivity() { 
		super.setCurrentActivity(this);
		  
	}

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.myactivity_yaoqinghaoyou); 
		// Must follow setContentView, since the views looked up in init exist only after
		// inflation.
		init();
		
		// The title reads the resource string plus "..." while loading; onPageFinished replaces
		// it.
		pageTitle= this.getResources().getString(R.string.yaoqinghaoyou)+"...";
		tv_yaoqinghaoyou.setText(pageTitle);
		
		webViewLinks.loadUrl("https://www.lending.example/mobileactivities/activities2?&mHeight=M_HEIGHT");
		
		yaoqinghaoyou_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				Intent intent = new Intent(LunBoSecond.this, TabBotomActivity.class);
			    intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			    startActivity(intent);
			}
		});
		
		webViewLinks.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				tv_yaoqinghaoyou.setText(R.string.splash_click_to_skip);
			}
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	// Without a login, returning false lets the WebView load the URL itself after the
		    	// login screen is opened; with a login, returning true stops the navigation and
		    	// SharedItemNew opens instead.
		    	if(UserHelper.getLoginUserInfo(LunBoSecond.this)==null){
		    		MyPage.goLogin(LunBoSecond.this, false);
		    	}else{ 
		    		Intent intent = new Intent(LunBoSecond.this, SharedItemNew.class);
				    intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				    startActivity(intent);
				    return true;
		    	}
		    	
				return false;
			}
		});
		
		
    }
}

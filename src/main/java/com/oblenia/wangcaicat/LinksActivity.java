/*
 * Shows an address passed in the launching intent inside a WebView, after rewriting its
 * placeholder tokens and sending some addresses to native screens instead. setRootView posts a
 * task that reads the "url" extra and checks a cached "_Links_loaded" flag to drop a repeated
 * launch. It then passes the address through resetUrl, and an empty result means a native screen
 * took over, so nothing is loaded. resetUrl fills in screen height, login-derived values and the
 * version code, sets the header, and either starts another activity or returns the address to
 * load. Links tapped inside the page go back through resetUrl, and each received page title sets
 * the flag back to "false".
 */
package com.oblenia.wangcaicat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.PostEvent;
import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.helper.AlertHelper;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.HuoDongShare;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.LunBoSecond;
import com.oblenia.wangcaicat.helper.MyHeaderBackHelp;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

public class LinksActivity extends MyKJActivity {

     /**
      * Bound to R.id.webViewLinks in setRootView; the posted task and the clients all use this one
      * view.
      */
     WebView webViewLinks;
     /**
      * Starts as the "url" extra and is replaced by resetUrl's result before loading; the
      * WebViewClient's own url parameter shadows it inside shouldOverrideUrlLoading.
      */
     String url;
	 /**
	  * Removes three named JavaScript interfaces from the WebView; it is called only on API level
	  * HONEYCOMB or later, and any exception just ends the method.
	  */
	 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	 final void removeJavascriptInterface() {
		 try {
			 this.webViewLinks.removeJavascriptInterface("searchBoxJavaBridge_");
			 this.webViewLinks.removeJavascriptInterface("accessibility");
			 this.webViewLinks.removeJavascriptInterface("accessibilityTraversal");
		 } catch (Exception localException) {
			 return;
		 }
	 }

	/**
	 * Header title passed to MyPage.setHeaderEvent; resetUrl sets it only for type 0, so a share
	 * call (type 1) keeps whatever an earlier call left.
	 */
	public String pageTitle = "";
	/**
	 * 替换url中的占位符，并处理本地页面地址，计算新的url地址
	 * @param urlObj 提交的url地址
	 * @param type 0、为普通链接，1、表示为分享内容
	 * @return 返回跳转后的地址路由
	 */
	final String resetUrl(String urlObj,int type) {
		// Screen height in pixels replaces every M_HEIGHT token, e.g. a 1920-pixel-tall display
		// turns M_HEIGHT into 1920; the indexOf > 0 test skips a token that sits at position 0.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		if(urlObj.indexOf("M_HEIGHT")>0) {
			urlObj = urlObj.replaceAll("M_HEIGHT",screenHeight+"");
		}
		User uo = null;
		Boolean need_login = false;
		if(urlObj.indexOf("LOGIN_USER_INFO")>0) {
			need_login = true;
		}
		uo = UserHelper.getLoginUserInfo(LinksActivity.this);
		// Login tokens are filled only when a user is logged in and isAppUrl accepts the address,
		// so outside addresses never receive them.
		if(uo!=null && isAppUrl(urlObj)) {
			if(urlObj.indexOf("LOGIN_USER_INFO_TIME")>0){

			}
			if(urlObj.indexOf("LOGIN_USER_INFO_ID")>0) {
			}
			// Server time comes from the cache; if it is missing or not a number, it stays 0.
			int app_now_server_time = 0;
			try {
				app_now_server_time = MyString.toInt(CacheKeysHelper.getValue(MyKey.app_now_server_time));
			} catch (Exception e) {

			}
			try {
				// The _ID and _TIME tokens must be replaced before the bare LOGIN_USER_INFO,
				// because that shorter name also matches inside the longer ones. The bare token
				// becomes the MD5 of password_uid_time, e.g. uid 42 and time 0 give
				// getMD5(password + "_42_0").
				urlObj = urlObj.replaceAll("LOGIN_USER_INFO_ID",uo.getUid()+"");
				urlObj = urlObj.replaceAll("LOGIN_USER_INFO_TIME",app_now_server_time+"");
				urlObj = urlObj.replaceAll("LOGIN_USER_INFO", PostEvent.getMD5(uo.getPassword() + "_" + uo.getUid() + "_" +app_now_server_time));
			} catch (Exception e) {
			}
		}

		PackageManager pm = getPackageManager();
		try {
			// VERSIONS becomes "a" plus the package versionCode, e.g. versionCode 37 gives a37; if
			// the lookup throws, the token stays as it is.
			urlObj = urlObj.replaceAll("VERSIONS", ("a" + pm.getPackageInfo(getPackageName(), 0).versionCode));
		} catch (Exception e) {
		}

		Boolean isSave=false;
		// Stripping the app host prefix leaves bare route names such as login or recharge, which
		// the equals checks below rely on; other addresses keep their full form.
		String url = urlObj.replaceAll("http://a.app.example/","");
		CacheKeysHelper.setCurrentAty(this);
		String rtitle = getResources().getString(R.string.index_title);
		if(type!=1){
			if(need_login) {
				pageTitle= getResources().getString(R.string.lingxianbao)+"...";
			} else {
				pageTitle=getResources().getString(R.string.lingxianbao)+"...";
			}
		}
		// The header depends on the address. One containing index gets a right button that opens
		// TabBotomActivity after a confirm dialog, and one containing tradeNum opens it directly.
		// Otherwise a share call leaves the header untouched and everything else gets a title-only
		// header.
		if(url.contains("index")){
			MyPage.setHeaderEvent(this,pageTitle,rtitle,new MyHeaderBackHelp() {
				@Override
				public void rightClick(Activity currentAty) {
					CustomAlert.confirm(currentAty, "关闭支付", "您确定要关闭支付？", new AlertHelper() {
						@Override
						public void cancel(CustomAlert alertObj) {

						}

						@Override
						public void ok(CustomAlert alertObj) {
							Intent home = new Intent(LinksActivity.this, TabBotomActivity.class);
							home.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							LinksActivity.this.startActivity(home);
						}

						@Override
						public void dismiss(CustomAlert alertObj) {

						}

						@Override
						public void init(CustomAlert alertObj) {

						}
					});
				}

				@Override
				public Boolean isShowRightImage(ImageView imageView) {
					return null;
				}
			});
		} else if(url.contains("tradeNum")){
			MyPage.setHeaderEvent(this,pageTitle,rtitle,new MyHeaderBackHelp() {
				@Override
				public void rightClick(Activity currentAty) {
					Intent home = new Intent(LinksActivity.this, TabBotomActivity.class);
					home.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					LinksActivity.this.startActivity(home);
				}
				@Override
				public Boolean isShowRightImage(ImageView imageView) {
					return null;
				}
			});
		} else if(type==1){

		} else {
			MyPage.setHeaderEvent(this,pageTitle,"");
		}

		//如果有本地页面地址。
		if(url.equals("huoqibao_xinshou")||url.equals("huoqibao_bug_yuyue")){
			MyPage.goBuyHuoqibao(LinksActivity.this,1,true);
			url = "";
		}else if(url.equals("huoqibao_bug")){
			MyPage.goBuyHuoqibao(LinksActivity.this,0,true);
			url = "";
		}else if(url.equals("login")){
			MyPage.goLogin(LinksActivity.this,true);
			url = "";
		}else if(url.equals("register")){
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("codeText", "123456");
			mBundle.putSerializable("openStyle", 1);
			Intent batchsToObj = new Intent();
			batchsToObj.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			batchsToObj.putExtras(mBundle);
			batchsToObj.setClass(LinksActivity.this, UpdatePhoneForNewActivity.class);
			startActivity(batchsToObj);
			finish();

			url = "";
		}else if(url.equals("pruduct_index")){
			// The three product routes differ only in the tab index saved before goProduct: 0, 1
			// or 2.
			CacheKeysHelper.save("selected_product_index_tab",0);
			MyPage.goProduct(LinksActivity.this,true);
			url = "";
		}else if(url.equals("pruduct_dingcunbao")){
			CacheKeysHelper.save("selected_product_index_tab",1);
			MyPage.goProduct(LinksActivity.this,true);
			url = "";
		}else if(url.equals("pruduct_zuhebao")){
			CacheKeysHelper.save("selected_product_index_tab",2);
			MyPage.goProduct(LinksActivity.this,true);
			url = "";
		}else if(url.equals("recharge")) {
			MyPage.goRecharge(LinksActivity.this,0,"","",0.0f,true);
			url = "";
		}else if(url.equals("huodongzhongxin")) {
			url = "";
		/*自定义分享***/
		}else if(url.contains(PostEvent.getHost()+"wcm_share") || url.contains("https://www.app.example/wcm_share")){
			url = webViewShareUrl(url);
		} else {
			// An activities2 address starts LunBoSecond but keeps url, so the page is loaded as
			// well; only this branch leaves isSave false and resets the loaded flag to "false".
			if(url.contains("https://www.app.example/mobileactivities/activities2") || url.contains(PostEvent.getHost()+"mobileactivities/activities2")){
				Intent home = new Intent(LinksActivity.this, LunBoSecond.class);
				home.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				LinksActivity.this.startActivity(home);
			} else {//其余都为线上链接。外链。
				isSave =true;
			}

			if(!isSave){
				CacheKeysHelper.save(MyKey.load_prompt+"_Links_loaded","false");
			}
		}
		return url;
	 }

	/**
	 * Accepts addresses that begin with PostEvent.getHost() when that host is non-empty, or with
	 * either of the two fixed app prefixes.
	 */
	private boolean isAppUrl(String u) {
		String host = PostEvent.getHost();
		if (host != null && host.length() > 0 && u.startsWith(host)) {
			return true;
		}
		return u.startsWith("http://a.app.example/") || u.startsWith("https://www.app.example/");
	}

	//webview分享
	private String webViewShareUrl(String url) {
		// Passes the address to HuoDongShare as a "url" extra and hands the same string back to
		// resetUrl.
		Intent aliasIntent = new Intent(LinksActivity.this,HuoDongShare.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("url",url);
		aliasIntent.putExtras(mBundle);
		aliasIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(aliasIntent);
		return url;
	}

    @Override
    public void setCurrentActivity() {
        super.setCurrentActivity(this);
    }

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.root_links);
		webViewLinks = (WebView)this.findViewById(R.id.webViewLinks);
		ImmersedBar.finished(this);
		// The work is posted to the main thread's queue, so it runs after setRootView returns and
		// the view is bound; a missing bundle or "url" extra finishes the activity.
		Handler finalHandler = new Handler();
		finalHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Bundle mBundle = LinksActivity.this.getIntent().getExtras();
					try {
						url = mBundle.getSerializable("url").toString();
					} catch (Exception e) {
						finish();
						return;
					}
					CacheKeysHelper.setCurrentAty(LinksActivity.this);

					//防止重复跳转。
					String is_Links_loaded = "";
					try {
						is_Links_loaded = CacheKeysHelper.getValue(MyKey.load_prompt+"_Links_loaded");
						if(is_Links_loaded==null) {
							is_Links_loaded="";
						}
					} catch (Exception e) {

					}
					// Loading goes ahead when the flag is not "true" or its entry is expired by
					// isExpired with 5; otherwise the launch counts as a repeat and the activity
					// finishes. The flag returns to "false" when a page title arrives or resetUrl
					// handles an activities2 address.
					if((!is_Links_loaded.equals("true"))||CacheKeysHelper.isExpired(MyKey.load_prompt+"_Links_loaded",5)) {
						CacheKeysHelper.save(MyKey.load_prompt+"_Links_loaded","true");
					} else {
						finish();
						return;
					}

					url = resetUrl(url,0);
					// An empty result means resetUrl already opened a native screen.
					if(url==null||url.equals("")) return;

					try {
						webViewLinks.getSettings().setJavaScriptEnabled(true);
						if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
							removeJavascriptInterface();
						}
						// Pages are always fetched from the network rather than the HTTP cache.
						webViewLinks.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
						webViewLinks.getSettings().setAppCacheEnabled(true);
						webViewLinks.getSettings().setSavePassword(false);
						webViewLinks.setWebChromeClient(new WebChromeClient() {
							@Override
							public void onReceivedTitle(WebView view, String title) {
								super.onReceivedTitle(view, title);
								// The page's own title replaces the header title that resetUrl
								// set.
								TextView pageTitleObj = (TextView)LinksActivity.this.findViewById(R.id.pageTitle);
								pageTitleObj.setText(title);
								CacheKeysHelper.save(MyKey.load_prompt+"_Links_loaded","false");
							}
						});
						webViewLinks.setWebViewClient(new WebViewClient(){
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url){
								// Returning true for every navigation keeps the WebView from
								// loading on its own. Other addresses are rewritten by resetUrl
								// and loaded here, while share addresses only start HuoDongShare
								// through resetUrl with type 1 and the current page stays.
								Boolean isshare=false;
								if(url.contains(PostEvent.getHost()+"wcm_share") || url.contains("https://www.app.example/wcm_share")) {
									isshare=true;
								}
								String url_obj = null;
								if(isshare) {
									url_obj=resetUrl(url,1);
								} else {
									url_obj=resetUrl(url,0);
								}
								if(isshare!=true) {
									view.loadUrl(url_obj);
								}
								return true;
							}
						});
						webViewLinks.loadUrl(url);
					} catch (Exception e) {
					}

				} catch (Exception e) {

				}
			}
		});
	}
	 
}

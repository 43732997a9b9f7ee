/*
 * Activity that shows an invite-friends web page in a WebView under a title bar. setRootView
 * inflates the layout and shows a loading title: a string resource followed by "...". It then
 * fills the page URL with the screen height and, for a logged-in user, the uid, the cached server
 * time and an MD5 token of password, uid and time. When the page finishes, the title switches to
 * the "pagetitle" extra. Links tapped in the page open HuoDongShare, and the back button starts
 * TabBotomActivity.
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
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.PostEvent;
import com.oblenia.wangcaicat.extend.MyKJActivity;

public class HuoDongInventFriends extends MyKJActivity {
	private WebView webViewLinks;

	private ImageButton yaoqinghaoyou_back;
	TextView tv_yaoqinghaoyou;
	/**
	 * Taken from the "pagetitle" extra and shown once loading ends; null if the extra is absent.
	 */
	String pageTitleNew;
	private String pageTitleOld;

	private void init() {
		webViewLinks = (WebView) findViewById(R.id.webViewLinks);

		yaoqinghaoyou_back = (ImageButton) findViewById(R.id.webhuodong_yaoqinghaoyou_back_id);
		tv_yaoqinghaoyou = (TextView) findViewById(R.id.tv_yaoqinghaoyou_id);

	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);
	}

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.huodong_yaoqinghaoyou);

		// Must run before the views below are used, or the fields would still be null.
		init();

		pageTitleNew = getIntent().getStringExtra("pagetitle");

		String warnText = getResources().getString(R.string.warnning_inventFriendsing);
		pageTitleOld = warnText + "...";
		tv_yaoqinghaoyou.setText(pageTitleOld);

		// The placeholders get the screen height and, when logged in, the user's data, as in
		// LinksActivity.
		String url = "https://www.finance-app.example/chemayi?loginUser=LOGIN_USER_INFO&loginUserTime=LOGIN_USER_INFO_TIME&loginUserId=LOGIN_USER_INFO_ID&mHeight=M_HEIGHT";
		url = url.replace("M_HEIGHT", getResources().getDisplayMetrics().heightPixels + "");
		User uo = UserHelper.getLoginUserInfo(this);
		// When no one is logged in, the LOGIN_USER_INFO placeholders stay in the URL as literal
		// text.
		if (uo != null) {
			// The time comes from the cache, not the device clock.
			int time = MyString.toInt(CacheKeysHelper.getValue(MyKey.app_now_server_time));
			// The _ID and _TIME placeholders are replaced first, because LOGIN_USER_INFO is a
			// prefix of both and would otherwise break them.
			url = url.replace("LOGIN_USER_INFO_ID", uo.getUid() + "").replace("LOGIN_USER_INFO_TIME", time + "")
					.replace("LOGIN_USER_INFO", PostEvent.getMD5(uo.getPassword() + "_" + uo.getUid() + "_" + time));
		}
		webViewLinks.loadUrl(url);

		yaoqinghaoyou_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HuoDongInventFriends.this, TabBotomActivity.class);
				// This activity is not finished here, so it stays on the back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivity(intent);
			}
		});
		
		//载入页面完成时再次设置标题
		//拦截网页内的链接跳转，统一打开分享页面
		webViewLinks.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// pageTitleNew replaces the loading text set from pageTitleOld.
				tv_yaoqinghaoyou.setText(pageTitleNew);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link inside the page opens HuoDongShare with the tapped URL, which it reads
				// as "url"; returning true stops the WebView from loading it.
				Intent intent = new Intent(HuoDongInventFriends.this, HuoDongShare.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.putExtra("url", url);
				startActivity(intent);
				return true;
			}	
		});
	}
}

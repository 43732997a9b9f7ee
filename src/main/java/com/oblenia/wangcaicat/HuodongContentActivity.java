/*
 * Lists four tappable tabs, one for each tab type 0 to 3, inside huodongqiehuan. Types 0 to 2 save
 * a state flag of 1 under their own cache key and open the voucher, interest-coupon or
 * experience-amount screens. Type 3 opens FriendActivity. At every start it sends users without a
 * login to the login page. For logged-in users it requests share content with code 19 and caches
 * the title, text and url whenever the reply's state is nonzero. mInflater must be set in
 * onActivityCreated before any tab is created.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.ShareItem;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.kymjs.kjframe.http.HttpParams;

public class HuodongContentActivity extends MySubFragment {
	/**引入窗体*/
	Activity currentAty;
	/**
	 * 布局填充器
	 */
	private LayoutInflater mInflater;
	private  ShareItem shareItemWeibo=null;//新浪微博
	private  ShareItem shareItemWechat=null;//微信
	@SuppressLint("InflateParams")
	private void createCurPageTab(final LinearLayout linearLayout,
			int drawId, int stringid,final int type) {
		// Inflated with no parent and then appended to linearLayout at the end, so tabs appear in
		// the order they are created.
		LinearLayout tabLinearLayout = (LinearLayout) mInflater.inflate(
				R.layout.huodong_qiehuan, null);
		ImageView imageView = (ImageView) tabLinearLayout.findViewById(R.id.tab_image);
		imageView.setImageResource(drawId);
		TextView textView = (TextView) tabLinearLayout.findViewById(R.id.tab_text);
		textView.setText(currentAty.getResources().getString(stringid));
		//改变事件
		tabLinearLayout.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Types 0, 1 and 2 each set their own flag key to 1 and open their screen. Type 4
				// does nothing. Any other value, such as 3 here, opens the invite-friends screen.
				if(type==0){//代金券
					// Points CacheKeysHelper at this activity before each save.
					CacheKeysHelper.setCurrentAty(currentAty);
	            	CacheKeysHelper.save(MyKey.daijinquan_log_state, 1);
					Intent huodong=new Intent();
	            	huodong.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
	            	huodong.setClass(currentAty, DaijinquanActivity.class);
	            	currentAty.startActivity(huodong);
				}else if(type==1){//加息券
					CacheKeysHelper.setCurrentAty(currentAty);
	            	CacheKeysHelper.save(MyKey.jiaxiquan_log_state, 1);
					Intent huodong=new Intent();
	            	huodong.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
	            	huodong.setClass(currentAty, JiaxiquanActivity.class);
	            	currentAty.startActivity(huodong);
				}else if(type==2){
					CacheKeysHelper.setCurrentAty(currentAty);
	            	CacheKeysHelper.save(MyKey.tiyanjin_log_state, 1);
					Intent huodong=new Intent();
	            	huodong.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
	            	huodong.setClass(currentAty, ExperienceAmountActivity.class);
	            	currentAty.startActivity(huodong);
				}else if(type==4){//不做处理
				}else{//邀请好友领红包
					Intent intent=new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
	            	intent.setClass(currentAty, FriendActivity.class);
	            	currentAty.startActivity(intent);		
				}
			}
		});
		//添加视图
		linearLayout.addView(tabLinearLayout);
	}
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// currentAty is assigned here because onCreateView doesn't set it.
		currentAty=getActivity();
		Button headerMore=(Button)currentAty.findViewById(R.id.header_more);
		LinearLayout linearLayouts=(LinearLayout)super.getActivity().findViewById(R.id.huodongqiehuan);
	    MyPage.setHeaderEvent(currentAty,getResources().getString(R.string.fabg));
	    ImmersedBar.finished(currentAty);
	    //装入自定义布局
		mInflater = LayoutInflater.from(currentAty);
		//创建tab
		createCurPageTab(linearLayouts,R.drawable.huodong_xsyj,
				R.string.tiyan_yj,0);
		createCurPageTab(linearLayouts,R.drawable.huodong_wkyj,
				R.string.jiaxi_yj,1);
		createCurPageTab(linearLayouts,R.drawable.huodong_tyj_phone,
				R.string.tiyanji_yj,2);
		createCurPageTab(linearLayouts,R.drawable.huodong_myyj,
				R.string.yaoqing_yj,3);
		// This page has no use for the shared header button, so it is hidden.
		headerMore.setVisibility(View.GONE);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.huodong_neirong, container,false);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Refreshed on each start, so the login check and share fetch repeat whenever the page
		// returns.
		currentAty=getActivity();
		// With no logged-in user, the page goes straight to login and the share request is
		// skipped.
		if(UserHelper.getLoginUserInfo(currentAty)==null){
			MyPage.goLogin(currentAty ,false );
		}else{
			//获取分享内容
			HttpParams params=new HttpParams();
			params.put("share_type", 0);
			@SuppressWarnings("unused")
			GetMyAccountPageInfo myWangcaicatDetailInfo=
			new GetMyAccountPageInfo(currentAty,currentAty,19,params , new MyCallback() {
				@Override
				public void success(Object object) {
					// isEmpty has an empty body here, since no progress dialog was opened.
					isEmpty();
					int state = 0;
					// A missing or unparsable state leaves 0, so nothing is cached.
					try{state=MyString.toInt(((MyJSONObject)object).getString("state"));}catch(Exception e){}
					if(state!=0){
						try{
							// Each field has its own try, so one missing key doesn't block the
							// others: a reply without url still stores title and text under
							// share_key plus "_title" and "_text".
							CacheKeysHelper.setCurrentAty(currentAty);
            				CacheKeysHelper.save(MyKey.share_key+"_title",
            						((MyJSONObject)object).getString("title"));
            			}catch(Exception e){}
            			try{
            				CacheKeysHelper.save(MyKey.share_key+"_text",
            						((MyJSONObject)object).getString("text"));
            			}catch(Exception e){}
            			try{
            				CacheKeysHelper.save(MyKey.share_key+"_url",
            						((MyJSONObject)object).getString("url"));
            			}catch(Exception e){}
						}
				}
				@Override
				public void failure() {
					isEmpty();
				}
				@Override
				public void networkConnectionError() {
					isEmpty();
				}
				@Override
				public void isEmpty() {
				}
			});
		}
	}
	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(getActivity());
	}
}

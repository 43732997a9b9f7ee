/*
 * Shows the account log in a fragment whose header has a right button that opens a filter menu of
 * six rows. onActivityCreated asks GetAccountLogInfo to load the list, builds the rows through
 * addAccountLogBnt and starts the loading animation. The right-button handler reads a cached
 * product id to decide which rows to show, then opens the menu in a popup held in popupWindow.
 * Picking a row sets the header title, closes that popup, caches the row's index and starts a new
 * GetAccountLogInfo request. onStart sends the user to login when no one is logged in.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.MyPopupWindow;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetAccountLogInfo;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.DensityUtil;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyHeaderBackHelp;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyPopupContext;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;
import com.oblenia.wangcaicat.bean.MyKey;

public class AccountLogContentActivity extends MySubFragment {
	/**
	 * Loading animation image. The menu will not open while it is visible.
	 */
	ImageView imageLoadingView;
	/**
	 * Menu rows in menu order. They are kept so the header handler can show or hide them before
	 * each popup opens.
	 */
	View alAllView;
	View alRechargeView;
	View alWithdrawalsView;
	View alBuyView;
	View alRedeemView;
	View alIncomeView;
	
	/**
	 * Built once in onActivityCreated. Each addAccountLogBnt call appends its row here, and every
	 * popup is given this same container.
	 */
	LinearLayout accountMenus;
	private LayoutInflater mInflater;
	Activity currentAty;
	/**
	 * Popup from the latest right-button click. A row click dismisses it.
	 */
	MyPopupWindow popupWindow;
	@Override
	 public void setCurrentActivity() {
		super.setCurrentActivity(this.getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_account_log_content, container, false);
		return view;
	}

	
	@SuppressLint({ "CutPasteId", "NewApi", "InflateParams" })
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // Set these before the rows are built, because addAccountLogBnt reads both of them.
	    currentAty = this.getActivity();
		mInflater = LayoutInflater.from(currentAty);
		
		GetAccountLogInfo.addAccountLoglist(currentAty, null);
		// The container has to exist before the six calls below, which fill it in this order.
		this.accountMenus = (LinearLayout) this.mInflater.inflate(R.layout.activity_account_item, null);
		this.alAllView = this.addAccountLogBnt(GetAccountLogInfo.getChildProductText(0),true,0);	
		this.alRechargeView = this.addAccountLogBnt(GetAccountLogInfo.getChildProductText(1),true,1);	
		this.alWithdrawalsView = this.addAccountLogBnt(GetAccountLogInfo.getChildProductText(2),true,2);	
		this.alBuyView = this.addAccountLogBnt(GetAccountLogInfo.getChildProductText(3),true,3);	
		this.alRedeemView = this.addAccountLogBnt(GetAccountLogInfo.getChildProductText(4),true,4);	
		// Only the last row passes false, so it alone has its separator hidden from the start.
		this.alIncomeView = this.addAccountLogBnt(GetAccountLogInfo.getChildProductText(5),false,5);	
		
		imageLoadingView = (ImageView) currentAty.findViewById(R.id.image_loading);
        final AnimationDrawable ad = (AnimationDrawable) imageLoadingView.getBackground();
        ad.start();
        String closeText = currentAty.getResources().getString(R.string.ccbtn_close_title);
        String title = currentAty.getResources().getString(R.string.account_log_title);
        
        MyPage.setHeaderEvent(currentAty,title,closeText,new MyHeaderBackHelp() {
				@Override
				public void rightClick(final Activity activity) {
					imageLoadingView = (ImageView) activity.findViewById(R.id.image_loading);
					// The menu only opens while the loading image is not visible.
					if(imageLoadingView.getVisibility() != View.VISIBLE) {
						String tag = CacheKeysHelper.getValue("account_log_product_id");
					    int productId = 0;
					    
						if(tag != null) {
							productId = MyString.toInt(tag);
						}
						// Clamp the cached id into 0..3. For example, "7" becomes 3. Id 0, which
						// is also the result when nothing is cached, shows all six rows. Any other
						// id keeps only the buy and redeem rows and hides the redeem separator,
						// because redeem is then the last row.
						if(productId < 0) {
							productId = 0;
						} else if(productId > 3) {
							productId = 3;
						}
						if(productId == 0) {
							alAllView.setVisibility(View.VISIBLE);
							alRechargeView.setVisibility(View.VISIBLE);
							alWithdrawalsView.setVisibility(View.VISIBLE);
							alIncomeView.setVisibility(View.VISIBLE);
							alBuyView.setVisibility(View.VISIBLE);
							alRedeemView.setVisibility(View.VISIBLE);
							alRedeemView.findViewById(R.id.span_account_item_interval).setVisibility(View.VISIBLE);
						} else {
							alAllView.setVisibility(View.GONE);
							alRechargeView.setVisibility(View.GONE);
							alWithdrawalsView.setVisibility(View.GONE);
							alIncomeView.setVisibility(View.GONE);
							alBuyView.setVisibility(View.VISIBLE);
							alRedeemView.setVisibility(View.VISIBLE);
							alRedeemView.findViewById(R.id.span_account_item_interval).setVisibility(View.GONE);
						}
						// The menu is 90 dp wide. It is anchored on the more button and shifted 29
						// dp left and 3 dp up.
						MyPopupContext popupContext = new MyPopupContext() {
							@Override
							public View setContextView() {
								return accountMenus ;
							}
							@Override
							public int getWidth() {
								return DensityUtil.dip2px(activity, 90);
							}
							@Override
							public int getHeight() {
								return 0;
							}
							@Override
							public View getBntTrigger() {
								return (View)activity.findViewById(R.id.ccbtn_more);
							}
							@Override
							public int getXoff() {
								return 0 - DensityUtil.dip2px(activity, 29);
							}
							@Override
							public int getYoff() {
								return 0-DensityUtil.dip2px(activity, 3);
							}
							@Override
							public int getStyle() {
								return 0;
							}
							@Override
							public void showed(View anchor, MyPopupWindow windows) {
							}
							
						};
						// Kept so that a row click can close this popup.
						popupWindow =  new MyPopupWindow(getContext()).showPopupWindow(activity,popupContext);
						
					}
				}
				
				@Override
				public Boolean isShowRightImage(ImageView rightImageView){
					return true;
				}
			});
			
			ImmersedBar.finished(this.currentAty,0);
		
		
	}
	
	@SuppressLint("InflateParams")
	private View addAccountLogBnt(int textResId ,Boolean isInterval,final int productId) {
		View view = this.mInflater.inflate(R.layout.activity_account_popup_after, null);
		TextView span = (TextView) view.findViewById(R.id.span_account_item_label);
		// Resolved once here and reused as the header title when the row is clicked.
		final String text = currentAty.getResources().getString(textResId);	
		span.setText(text);
		this.accountMenus.addView(view);
		if(!isInterval) {
			view.findViewById(R.id.span_account_item_interval).setVisibility(View.GONE);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TextView textView = (TextView) currentAty.findViewById(R.id.ccbtn_title);
				textView.setText(text);
				// An exception from dismiss is only printed, and the rest of the click still runs.
				try {
					popupWindow.dismiss();
				} catch (Exception e1) {
					
					e1.printStackTrace();
				}
				// Remember the picked index, then request the log again from 0 with
				// MyKey.accountPageNums.
				CacheKeysHelper.save("account_log_product_seleed", Integer.toString(productId));
				new GetAccountLogInfo(currentAty,0,MyKey.accountPageNums);
			}

			
		});

		return view;
	}
	@Override
    public void onStart() { 
        super.onStart();

        // This check runs on every start, so coming back to the fragment after a logout also leads
        // to login.
        User loginUserInfo = UserHelper.getLoginUserInfo(currentAty);
        if(loginUserInfo == null) {
        	MyPage.goLogin(getActivity(),false);
        }
    }
}

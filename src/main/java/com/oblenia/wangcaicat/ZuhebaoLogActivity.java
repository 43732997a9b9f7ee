/*
 * Lists the log records of one product chosen on the Zuhebao screen. setRootView reads product_id,
 * product_id_type and product_name from the intent extras. It finishes on a read error or a
 * negative id, stores 0 under "zuhebao_log_product_seleed", adds the log header and builds a page
 * header with two right-side buttons. Each button sets the header's month text for type 0 and,
 * when the stored selection differs, stores 0 or 1 and requests the log again. onStart requests
 * the log for a logged-in user and opens the login page otherwise.
 */
package com.oblenia.wangcaicat;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.event.GetZuhebaoLogInfo;
import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.MyHeaderBackHelp;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;
import com.oblenia.wangcaicat.bean.MyKey;

public class ZuhebaoLogActivity extends MyKJActivity {
	
	LinearLayout zuhebaoLogTitle;
	/**
	 * Stays -1 until read from the extras; a negative value finishes the activity.
	 */
	int productId = -1;
	private String productName;
	int productIdType = 0;// 产品类型，0是组合宝
	@Override
	public void onStart() {
		super.onStart();
		if (UserHelper.getLoginUserInfo(this) == null) {
			MyPage.goLogin(this, false);		
		} else {
			// Runs on every start, so returning to this screen requests the log again.
			new GetZuhebaoLogInfo(this, 0, MyKey.zuhebaoLogPageNums ,productId,productIdType);
		}
	}
	
	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);

	}
	
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.a_zuhebao_log);
		
		Bundle bundle = getIntent().getExtras();
		try	{
			// A missing extra throws on toString. The catch then finishes the activity before any
			// view is set up.
			productId = MyString.toInt(bundle.getSerializable("product_id").toString());
			productIdType = MyString.toInt(bundle.getSerializable("product_id_type").toString());
			productName = bundle.getSerializable("product_name").toString();
		} catch (Exception e) {
			finish();
			return;
		}
		
		if (productId < 0	) {
			finish();
			return;
		}
		
		
		// Resetting to 0 means the first button does nothing until the second one has been chosen.
		CacheKeysHelper.save("zuhebao_log_product_seleed", 0);
		
		/*------------------------------
		 * 获取最新的交易变动记录
		 * 显示头
		-------------------------------*/	
		zuhebaoLogTitle = GetZuhebaoLogInfo.addAccountLoglist(this,null,productIdType);
				
//		设定菜单
		MyPage.setHeaderEvent(this,productName,this.getResources().getString(R.string.zhb_log_btnone),new MyHeaderBackHelp() {
			@Override
			public Boolean isShowRightImage(ImageView rightImage) {
				return true;
			}

			@Override
			public void rightClick(Activity activity) {
				
				if (productIdType == 0) {
					((TextView) zuhebaoLogTitle.findViewById(R.id.account_log_month)).setText(getResources().getString(R.string.zhb_log_show_bt_one));
				}
				
				// A missing key counts as selection 0.
				String month = CacheKeysHelper.getValue("zuhebao_log_product_seleed");
				int monthi = 0;
				if(month != null) {
					monthi = Integer.parseInt(month);
				}
				// Tapping the button that is already selected sends no request.
				if(monthi != 0) {
					CacheKeysHelper.save("zuhebao_log_product_seleed", 0);
					new GetZuhebaoLogInfo(ZuhebaoLogActivity.this, 0, MyKey.zuhebaoLogPageNums ,productId,productIdType);
				}
			}
		
		},new MyHeaderBackHelp() {
			public String getText() {
				return ZuhebaoLogActivity.this.getResources().getString(R.string.zhb_log_btntwo);
			}
			@Override
			public Boolean isShowRightImage(ImageView rightImage) {
				return false;
			}
			@Override
			public void rightClick(Activity activity) {
				
				if (productIdType == 0) {
					((TextView) zuhebaoLogTitle.findViewById(R.id.account_log_month)).setText(getResources().getString(R.string.zhb_log_show_bt_two));
				}
				
				String month = CacheKeysHelper.getValue("zuhebao_log_product_seleed");
				int monthi = 0;
				if(month != null) {
					monthi = Integer.parseInt(month);
				}
				// Selection 1 belongs to this button; a request is only sent when switching from
				// another value.
				if(monthi != 1) {
					CacheKeysHelper.save("zuhebao_log_product_seleed", 1);
					new GetZuhebaoLogInfo(ZuhebaoLogActivity.this, 0, MyKey.zuhebaoLogPageNums,productId,productIdType);
				}				
			}
		});		
		
		ImageView loadingImage = (ImageView) this.findViewById(R.id.infinite_image);
		// The infinite_image background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
		animationDrawable.start();
	}
	
		
}

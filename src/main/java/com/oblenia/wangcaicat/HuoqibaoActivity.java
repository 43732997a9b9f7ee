/*
 * Hosts one sub-screen chosen by the "openStyle" extra of the launching intent. onCreate reads
 * that key, picks a single fragment type for it and adds it to the myFragmentActivity container in
 * one transaction. A missing or unknown value falls back to HuoqibaoContentActivity. The openStyle
 * string is kept as a field so onBackPressed can treat the recharge screen differently, and
 * huoqibao_go_buy also hides the layout footer.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.oblenia.wangcaicat.extend.MyFragmentActivity;

public class HuoqibaoActivity extends MyFragmentActivity {
	/**
	 * Each field holds the fragment created for its openStyle; one onCreate call runs a single
	 * branch, so at most one of them is set per instance.
	 */
	FragmentManager fManager;
	private HuoqibaoContentActivity huoqibaoContentActivity;
	private RechargeActivity rechargeActivity;
	private TixianActivity tixianActivity;
	private ContactUsActivity contactusActivity;
	private TixianSumbitActivity tixianSumbitActivity;
	private GuanyuwangcaicatActivity guanyuwangcaicatActivity;
	private DingcunbaoBuyActivity dingcunbaoBuyActivity;
	private HuoqibaoRedeemActivity huoqibaoRedeemActivity;
	private HuoqibaoYuyueBuyActivity huoqibaoYuyueBuyActivity;
	private ZuhebaoBuyActivity zuhebaoBuyActivity;


	@Override
	public void onBackPressed() {
		// Only for the recharge screen, any exception thrown by the default back handling is
		// caught and dropped; every other screen uses the plain behaviour.
		if(openStyle.equals("recharge")){
			try {
				super.onBackPressed();
			} catch (Exception e) {
				
			}
		}
		else{
			super.onBackPressed();
		}
	}
	/**
	 * Empty until onCreate reads the extra, and stays empty when the extra is missing, which
	 * selects the default content fragment.
	 */
	private String openStyle = "";
	@Override
	@SuppressLint("Recycle")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfragment_activity);
		fManager = getSupportFragmentManager();
		Bundle b = getIntent().getExtras();// 获取Bundle里面的数据
		// getExtras() returns null when the intent has no extras, and getSerializable returns null
		// for a missing key; either makes this chain throw, and the catch turns that into an empty
		// openStyle.
		try {
			openStyle = b.getSerializable("openStyle").toString();
		} catch (Exception e) {
			openStyle = "";
		}
		FragmentTransaction fragmentTransaction = fManager.beginTransaction();
		// huoqibao_buy and huoqibao_go_buy share the same fragment; they differ only in the footer
		// step after the commit.
		if (openStyle.equals("huoqibao_buy") || openStyle.equals("huoqibao_go_buy")) {
			if (huoqibaoYuyueBuyActivity == null) {
				huoqibaoYuyueBuyActivity = new HuoqibaoYuyueBuyActivity();
				fragmentTransaction.add(R.id.myFragmentActivity, huoqibaoYuyueBuyActivity);
			} else {
				fragmentTransaction.show(huoqibaoYuyueBuyActivity);
			}

		} else if (openStyle.equals("recharge")) {
			if (rechargeActivity == null) {
				rechargeActivity = new RechargeActivity();
				fragmentTransaction.add(R.id.myFragmentActivity,
						rechargeActivity);
			} else {
				fragmentTransaction.show(dingcunbaoBuyActivity);
			}

		} else if (openStyle.equals("tixian")) {
			if (tixianActivity == null) {
				tixianActivity = new TixianActivity();
				fragmentTransaction.add(R.id.myFragmentActivity, tixianActivity);
			} else {
				fragmentTransaction.show(tixianActivity);
			}

		} else if (openStyle.equals("contact_us")) {
			if (tixianActivity == null) {
				contactusActivity = new ContactUsActivity();
				fragmentTransaction.add(R.id.myFragmentActivity, contactusActivity);
			} else {
				fragmentTransaction.show(contactusActivity);
			}

		} else if (openStyle.equals("tixianSumbit")) {
			if (tixianSumbitActivity == null) {
				tixianSumbitActivity = new TixianSumbitActivity();
				fragmentTransaction.add(R.id.myFragmentActivity,
						tixianSumbitActivity);
			} else {
				fragmentTransaction.show(tixianSumbitActivity);
			}

		} else if (openStyle.equals("guanyu_wangcaicat")) {
			if (guanyuwangcaicatActivity == null) {
				guanyuwangcaicatActivity = new GuanyuwangcaicatActivity();
				fragmentTransaction.add(R.id.myFragmentActivity,
						guanyuwangcaicatActivity);
			} else {
				fragmentTransaction.show(guanyuwangcaicatActivity);
			}

		} else if (openStyle.equals("dingcunbao_buy")) {
			if (dingcunbaoBuyActivity == null) {
				dingcunbaoBuyActivity = new DingcunbaoBuyActivity();
				fragmentTransaction.add(R.id.myFragmentActivity,
						dingcunbaoBuyActivity);
			} else {
				fragmentTransaction.show(dingcunbaoBuyActivity);
			}

		} else if (openStyle.equals("zuhebao_buy")) {
			if (zuhebaoBuyActivity == null) {
				zuhebaoBuyActivity = new ZuhebaoBuyActivity();
				fragmentTransaction.add(R.id.myFragmentActivity,
						zuhebaoBuyActivity);
			} else {
				fragmentTransaction.show(zuhebaoBuyActivity);
			}

		}

		else if (openStyle.equals("huoqibao_redeem")) {
			if (huoqibaoRedeemActivity == null) {
				huoqibaoRedeemActivity = new HuoqibaoRedeemActivity();
				fragmentTransaction.add(R.id.myFragmentActivity,
						huoqibaoRedeemActivity);
			} else {
				fragmentTransaction.show(huoqibaoRedeemActivity);
			}

		}


		else {
			// Any other value, including the empty string from a missing extra, shows the main
			// content fragment.
			if (huoqibaoContentActivity == null) {
				huoqibaoContentActivity = new HuoqibaoContentActivity();
				fragmentTransaction.add(R.id.myFragmentActivity,
						huoqibaoContentActivity);
			} else {
				fragmentTransaction.show(huoqibaoContentActivity);
			}
		}
		// One commit applies whichever single add or show was queued by the branches above.
		fragmentTransaction.commit();

		// Only huoqibao_go_buy hides layoutFooter, which is looked up in the activity's own view
		// hierarchy.
		if (openStyle.equals("huoqibao_go_buy")) {
			LinearLayout layoutFooter = (LinearLayout) findViewById(R.id.layoutFooter);
			layoutFooter.setVisibility(View.GONE);

		}
	}

	@Override
	public void setCurrentActivity() {
		// Hands this activity to the base class's setCurrentActivity(Activity) overload.
		super.setCurrentActivity(this);
	}

	/**
	 * Leaving out the super call means nothing, including the fragment manager's state, is written
	 * into the bundle, so a recreated activity restores no old fragments and onCreate adds a fresh
	 * one.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// 不保存状态
	}
}

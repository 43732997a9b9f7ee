/*
 * Hosts HuodongContentActivity in R.id.main. A new fragment is added on each create, because the
 * field is always null on a fresh instance. onSaveInstanceState has an empty body and does not
 * call super, so nothing is written to the bundle.
 */
package com.oblenia.wangcaicat;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.oblenia.wangcaicat.extend.MyFragmentActivity;

public class HuodongActivity extends MyFragmentActivity{
	FragmentManager fManager;
	private HuodongContentActivity huodongContentActivity;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong);
		
		fManager= getSupportFragmentManager();
		FragmentTransaction transaction = fManager.beginTransaction();
		// 把内容Fragment添加到Activity组件中
		if(huodongContentActivity==null){
			huodongContentActivity=new HuodongContentActivity();
			transaction.add(R.id.main, huodongContentActivity);
		}else{
			transaction.show(huodongContentActivity);
		}	
		// 提交修改
		transaction.commit();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	}
	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(null);
	}
}

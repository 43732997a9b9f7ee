/*
 * Hosts the Zuhebao details screen: onCreate sets the a_zuhebao_d layout and adds a
 * ZuhebaoDetailsContentActivity fragment into aa_content through the support fragment manager.
 * onSaveInstanceState does not call super, so no fragment state is saved for a recreated activity.
 */
package com.oblenia.wangcaicat;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.oblenia.wangcaicat.extend.MyFragmentActivity;

/**
 * 组合宝详情
 *
 */
public class ZuhebaoDetailsActivity extends MyFragmentActivity {
		
	private ZuhebaoDetailsContentActivity zuhebaoDetailsContentActivity;
    FragmentManager fManager;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_zuhebao_d);
		fManager = this.getSupportFragmentManager();//获得fm
    	FragmentTransaction transaction = fManager.beginTransaction();
    	
    	/*对某一个对象来实例化操作*/
    	if (zuhebaoDetailsContentActivity == null) {
    		zuhebaoDetailsContentActivity = new ZuhebaoDetailsContentActivity();
	        // Added without a tag into the aa_content container of the layout set above.
	        transaction.add(R.id.aa_content,zuhebaoDetailsContentActivity);
       } else {
    		//若不为null，则直接显示出来即可    	
    		transaction.show(zuhebaoDetailsContentActivity);
       }
    	
   	  	transaction.commit();
	}
   
    
    /**
     * 不保存Activity的状态
     */
	@Override    
    public void onSaveInstanceState(Bundle outState) {   
    } 
    
    
	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);

	}
    
}

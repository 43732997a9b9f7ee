/*
 * Hosts BalanceContentActivity in fragment_container, adding it in onCreate and committing the
 * transaction.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.oblenia.wangcaicat.extend.MyFragmentActivity;

public class BalanceActivity extends MyFragmentActivity implements View.OnClickListener {
   
    FragmentManager fManager;
    private BalanceContentActivity balanceContentActivity;
	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);
	}
    @SuppressLint("Recycle")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_layout);
        fManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        // The field is null on each new instance, so onCreate adds a fresh fragment.
        if (balanceContentActivity == null) {
        	balanceContentActivity = new BalanceContentActivity();
            fTransaction.add(R.id.fragment_container, balanceContentActivity);
        } else {
            fTransaction.show(balanceContentActivity);
        }

        fTransaction.commit();

    }
   
	/**
	 * This does not call super, so no fragment state goes into the bundle. A recreated activity
	 * therefore adds a new fragment in onCreate instead of restoring the old one.
	 */
	@Override
    public void onSaveInstanceState(Bundle bundle) {
    	
    }
   
	@Override
	public void onClick(View view) {
		
	}
  
}

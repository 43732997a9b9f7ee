/*
 * Helpers for activity chrome and a cache-flag handoff. finished makes the status bar translucent
 * and sizes a placeholder bar in the layout to the height measured by getStatusBarHeight.
 * toBackground, goShoushimima and toShoushimima pass a string flag through CacheKeysHelper: going
 * to background raises it, and the next toShoushimima call for a logged-in user consumes it and
 * opens ShoushimimaActivity. Each cache method registers the activity with CacheKeysHelper before
 * reading or writing.
 */
package com.oblenia.wangcaicat.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.ShoushimimaActivity;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;

public class ImmersedBar{

	public static void finished(Activity activity){
		finished(activity, 0);
	}
	/**
	 * Types 0 and 2 use the default bar id, 3 the main bar and 4 the canzhao bar; any other type
	 * only sets the translucent flag. Any exception, such as the bar being absent from the layout,
	 * is swallowed, leaving the flag set but no bar sized.
	 */
	public static void finished(Activity activity, int mType){
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Window window = activity.getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			
				if(mType==2 || mType==0 || mType==4 || mType==3){
					int mID = R.id.my_finished_bar;
					if(mType==4){
						mID = R.id.my_finished_bar_canzhao;
					}else if(mType==3){
						mID = R.id.my_finished_bar_main;
					}
					LinearLayout bar = (LinearLayout) activity.findViewById(mID);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bar.getLayoutParams();  
					lp.height = getStatusBarHeight(activity);
					bar.setLayoutParams(lp);
					bar.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) { 
			
		}
	}

    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        try {
            // Looks up the platform's own status_bar_height dimension; 0 is returned when it is
            // absent or the lookup fails.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = activity.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) { 
        	
        }
        return result;
    }
    
    public static void goShoushimima(Activity thisActivity, int cacheMaxSeconds){
		if(thisActivity==null) return;
		CacheKeysHelper.setCurrentAty(thisActivity);
		String myTime = "";
	    try {
	    	myTime = CacheKeysHelper.getValue(MyKey.go_shoushimima);
	    	if(myTime==null) myTime = "";
	    } catch (Exception e) { 
			
		} 
		
	    User user = UserHelper.getLoginUserInfo(thisActivity);
	    // Only the exact string "true" counts; a missing value became "" above and is ignored, as
	    // is any value when nobody is logged in.
	    if(user!=null && myTime.equals("true")){ 
	    	CacheKeysHelper.save(MyKey.go_shoushimima+"_to", "true");
	    }
	}
		
    public static void toBackground(Activity fromActivity){
    	if(fromActivity==null) return;
		CacheKeysHelper.setCurrentAty(fromActivity);
		CacheKeysHelper.save(MyKey.go_shoushimima, "true");
		goShoushimima(fromActivity, 0);
	}
		
    
    public static Boolean toShoushimima(Activity thisActivity, int cacheMaxSeconds){
		CacheKeysHelper.setCurrentAty(thisActivity);
		String myTime = "";
    	try {
	    	myTime = CacheKeysHelper.getValue(MyKey.go_shoushimima+"_to");
	    	if(myTime==null) myTime = ""; 
	    } catch (Exception e) { 
			
		} 
		User user = UserHelper.getLoginUserInfo(thisActivity);
	    if(user!=null && myTime.equals("true")){ 
	    	// Cleared before the activity starts, so each raised flag opens the screen once; later
	    	// calls return false until toBackground raises it again.
	    	CacheKeysHelper.save(MyKey.go_shoushimima+"_to", "false"); 
	    	Intent intent = new Intent();
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		    intent.setClass(thisActivity, ShoushimimaActivity.class);
		    thisActivity.startActivity(intent);
		    return true;
	    }
	    return false;
	}
		
}

/*
 * Tracks open activities in four static lists so whole groups can be finished at once. Type 0 goes
 * to the general list, 2 to the tab list, 3 to the shoushimima list and any other type to the
 * login list; addActivity and exitActivitys share this mapping. Each add first prunes finishing
 * activities, and exit finishes all four groups.
 */
package com.oblenia.wangcaicat.helper;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyActivityManager extends Application {
	private static List<Activity> activityList = new LinkedList<Activity>();
	private static List<Activity> loginActivithList = new LinkedList<Activity>();
	private static List<Activity> myTabActivithList = new LinkedList<Activity>();
	private static List<Activity> shoushimimaActivithList = new LinkedList<Activity>();
	private static MyActivityManager instance;
	
	public static Typeface tf;
	
	private MyActivityManager() {
	}

	/**
	 * The one-argument form always files the activity under type 0.
	 */
	public static void addActivity(Activity activity) {
		removeFinished();
		activityList.add(activity); 
	}
	public static void addActivity(Activity activity, int type) {
		removeFinished();
		if(type==0)
			activityList.add(activity); 
		else if(type==2)
			myTabActivithList.add(activity);
		else if(type==3)
			shoushimimaActivithList.add(activity);
		else
			loginActivithList.add(activity);
	}
	
	public static void exit() {
		exitActivitys(0);
		exitActivitys(1);
		exitActivitys(2); 
		exitActivitys(3);
	}
	
	/**
	 * Drops finished activities from every list, so that the lists do not keep them from being freed.
	 */
	private static void removeFinished() {
		for (List<Activity> list : Arrays.asList(activityList, loginActivithList, myTabActivithList, shoushimimaActivithList)) {
			// Removing through the iterator avoids a ConcurrentModificationException while walking
			// the list.
			for (Iterator<Activity> it = list.iterator(); it.hasNext();) {
				if (it.next().isFinishing())
					it.remove();
			}
		}
	}

	/**
	 * Finished activities stay in the lists until the next activity is added. A failure in one
	 * finish() does not stop the rest from being finished.
	 */
	public static void exitActivitys(int type){
		List<Activity> lstActivity = activityList;
		if(type==0)
			lstActivity = activityList;
		else if(type==2)
			lstActivity = myTabActivithList;
		else if(type==3)
			lstActivity = shoushimimaActivithList;
		else
			lstActivity = loginActivithList;
		if (lstActivity == null) 
			return;
		try { 
			// Entries are left in place after finish(); null entries are skipped.
			for (int i = 0; i < lstActivity.size(); i++) {
				Activity activity = lstActivity.get(i);
				if (activity != null){
					try {
						activity.finish();
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Creates the single instance on the first call through the private constructor and returns
	 * that same instance afterwards.
	 */
	public static MyActivityManager getInstance() {
		if (null == instance) {
			instance = new MyActivityManager();
		}
		return instance;
	}
	 
}

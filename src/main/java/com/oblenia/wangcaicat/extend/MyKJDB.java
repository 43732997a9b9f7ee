package com.oblenia.wangcaicat.extend;

import android.content.Context;

import org.kymjs.kjframe.KJDB;

/**
 * The one database of the app. The application context of the first non-null create is kept,
 * so create(null) returns the same database once the app has started.
 */
public class MyKJDB extends KJDB {

	private static final String DB_NAME = "wangcaicat.db";

	private static MyKJDB instance;
	private static Context appContext;

	private MyKJDB(Context context) {
		super(context, DB_NAME);
	}

	public static synchronized MyKJDB create(Context context) {
		if (context != null) {
			Context app = context.getApplicationContext();
			if (app == null) {
				app = context;
			}
			// 新的应用进程(应用上下文改变)时重新打开
			if (app != appContext) {
				appContext = app;
				instance = null;
			}
		}
		if (instance == null) {
			instance = new MyKJDB(appContext);
		}
		return instance;
	}
}

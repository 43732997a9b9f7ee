/*
 * Stores named values with a save time in seconds in the local KJDB table of CancelKeys rows, one
 * row per key name. Saving updates the row for that key if it exists and inserts one otherwise,
 * each time stamping the current time. isExpired compares that stamp with the current time against
 * a window, one hour by default. This lets callers judge whether a cached item is stale.
 */
package com.oblenia.wangcaicat.helper;

import android.app.Activity;

import com.oblenia.wangcaicat.bean.CancelKeys;
import com.oblenia.wangcaicat.extend.MyKJDB;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class CacheKeysHelper {

	/**
	 * Used only by getData to open the database; setCurrentAty ignores null, so an earlier value
	 * stays.
	 */
	private static Activity currentAty;

	// 转义单引号，避免拼接SQL时被注入
	private static String escapeSql(String value) {
		// Doubling each quote keeps a key such as it's inside the quoted SQL literal.
		return value == null ? null : value.replace("'", "''");
	}

	public static CancelKeys getData(String keyName) {
		try {
			KJDB kdb = MyKJDB.create(currentAty);

			// 缓存key是否存在
			List<CancelKeys> list = kdb.findAllByWhere(CancelKeys.class, "keyName='" + escapeSql(keyName) + "'");
			// Only the first matching row is returned; errors are swallowed and also give null.
			if (list == null) {
				return null;
			}

			for (CancelKeys row : list) {
				return row;
			}

		} catch (Exception e) {
		}

		return null;
	}

	public static String getValue(String keyName) {
		CancelKeys o = getData(keyName);
		if (o == null) {
			return "";
		}

		String str = o.getKeyValue();
		// A missing row, a null value and an empty value all give "".
		if (str == null || "" == str || "".equals(str)) {
			return "";
		}

		return str;
	}

	// 自定义默认过期时间为1个小时
	public static Boolean isExpired(String keyName) {

		// 返回默认过期时间为1个小时的接口方法
		return isExpiredPublic(keyName, 60 * 60);
	}

	// 是否过期(自定义过期时间)
	public static Boolean isExpired(String keyName, int seconds) {

		// 返回自定义过期时间的接口方法
		return isExpiredPublic(keyName, seconds);

	}

	private static Boolean isExpiredPublic(String keyName, int seconds) {
		CancelKeys p = getData(keyName);

		if (p == null) {
			// 从未保存过
			return true;
		}

		// 值为0视为已过期
		if (p.getKeyValue().equals("0")) {
			return true;
		}

		// 获取当前时间（秒）
		int now = (int) (System.currentTimeMillis() / 1000);

		// 超过指定秒数则视为过期
		if (now - p.getSaveTime() > seconds) {
			return true;
		}

		return false;
	}

	// 保存时间
	public static Boolean save(String keyName) {
		// Stores an empty value, so only the save time is refreshed.
		return saveKeyValue(keyName, "");
	}

	public static Boolean save(String keyName, int keyValue) {
		return saveKeyValue(keyName, Integer.toString(keyValue));
	}

	public static Boolean save(String keyName, String keyValue) {
		return saveKeyValue(keyName, keyValue);
	}

	private static Boolean saveKeyValue(String keyName, String keyValue) {
		try {
			KJDB kdb = MyKJDB.create(null);

			// 缓存key是否存在
			List<CancelKeys> list = kdb.findAllByWhere(CancelKeys.class, "keyName='" + escapeSql(keyName) + "'");

			CancelKeys t = new CancelKeys();

			Boolean isEmpty = true;
			for (CancelKeys r : list) {
				isEmpty = false;
				t = r;
			}

			int now = (int) (System.currentTimeMillis() / 1000);

			t.setKeyName(keyName);
			t.setSaveTime(now);
			t.setKeyValue(keyValue);

			// 如果数据库已存在，就update，不存在就insert
			if (isEmpty) {
				kdb.save(t);
			} else {
				kdb.update(t, "keyName='" + escapeSql(keyName) + "'");
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Returns false when the lookup or write throws, true otherwise.
			return false;
		}
		return true;
	}

	public static void setCurrentAty(Activity aty) {
		if (aty != null) {
			currentAty = aty;
		}
	}

}

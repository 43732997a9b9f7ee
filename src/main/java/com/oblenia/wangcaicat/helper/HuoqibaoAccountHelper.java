/*
 * Returns the stored account row for a user id, or null when there is none.
 */
package com.oblenia.wangcaicat.helper;

import com.oblenia.wangcaicat.bean.HuoqibaoAccount;
import com.oblenia.wangcaicat.extend.MyKJDB;

import java.util.Iterator;

import org.kymjs.kjframe.KJDB;

public class HuoqibaoAccountHelper {
	public static HuoqibaoAccount getInfo(int uid){
		KJDB kjdb = MyKJDB.create(null);
		// For uid 42 the clause is "uid=42". The loop returns the first row found.
		Iterator it = kjdb.findAllByWhere(HuoqibaoAccount.class, "uid=" + Integer.toString(uid)).iterator();
		while (it.hasNext()) {
			return (HuoqibaoAccount)it.next();
		}
		return null;
	}
}

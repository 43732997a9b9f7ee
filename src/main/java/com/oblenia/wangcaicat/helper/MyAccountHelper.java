/*
 * Reads and updates locally stored MyAccount rows keyed by uid through the KJDB database from
 * MyKJDB, and derives account states from a row.
 */
package com.oblenia.wangcaicat.helper;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.extend.MyKJDB;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class MyAccountHelper {
	
	public static MyAccount getInfo(Activity thisActivity, int uid){
		KJDB db = MyKJDB.create(thisActivity);
		List<MyAccount> myList = db.findAllByWhere(MyAccount.class, "uid="+Integer.toString(uid));
		MyAccount model = null;
	    // Takes the first matching row; the result is null when there is none.
	    for (MyAccount myModel : myList) { 
	        model = myModel;
	        break;
	    }  
	    return model;
	}
	
	@SuppressLint("UseValueOf")
	public static Boolean isSetPayPasswd(MyAccount model){
		// A null model or a failing getter counts as 0, so only a stored value of exactly 1 means
		// a pay password is set.
		int payPasswd = 0;
		try {
			payPasswd = model.getPayPasswd();
		} catch (Exception e) {
			payPasswd = 0;
		}
		
	    Boolean isSet = false;
	    if(payPasswd==1){
	    	isSet = true;
	    }
	    
	    return isSet;
	}
	
	public static Boolean isUsedTrueName(MyAccount model){
		String idname = "";
		String idnum = "";
		
		try {
			idname = model.getIdname();
			idnum = model.getIdnum();
		} catch (Exception e) {
			idname = "";
			idnum = "";
		}
		
		// Both the name and the number must be non-empty; a null model yields false through the
		// catch.
		if(!"".equals(idname) && !"".equals(idnum))
			return true;
			
		return false;
	}
	
	public static Boolean saveShiming(Activity thisActivity, String idname, String idnum){
		Boolean bln = false;
		User loginUser = UserHelper.getLoginUserInfo(thisActivity);
		if(loginUser==null) return bln; 
		
		KJDB db = MyKJDB.create(thisActivity);
		List<MyAccount> myList = db.findAllByWhere(MyAccount.class, "uid="+Integer.toString(loginUser.getUid()));
		MyAccount model = null;
	    // Unlike getInfo, this loop keeps the last matching row, not the first.
	    for (MyAccount myModel : myList) { 
	        model = myModel;
	    }  
	    if(model==null){
	    	return bln;
	    }else{
	    	model.setIdname(idname);
	    	model.setIdnum(idnum);
	    	
	    	// The where clause updates every row for this uid, and true is returned once the
	    	// update is issued.
	    	db.update(model, "uid="+Integer.toString(loginUser.getUid()));
	    	bln = true;
	    }
		
		return bln;
	}
}

/*
 * Copies one list record from a JSON reply into the local database. It updates the rows that share
 * its listId, or inserts a new one, and reports whether this succeeded.
 */
package com.oblenia.wangcaicat.helper;

import com.oblenia.wangcaicat.bean.HuoqibaoList;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;

import java.util.Iterator;

import org.kymjs.kjframe.KJDB;

public class HuoqibaoListHelp {
	public static Boolean save(MyJSONObject resultJsonObject)
	{
		try{
			int id = MyString.toInt(resultJsonObject.getString("id"));
			String start = resultJsonObject.getString("start");
			int status = MyString.toInt(resultJsonObject.getString("status"));
			String amount = resultJsonObject.getString("amount");
			String end = resultJsonObject.getString("end");
			int wait_date = MyString.toInt(resultJsonObject.getString("wait_date"));
			// A missing or unparsable owner leaves uid at 0 instead of failing the save.
			int uid = 0;
			try{
				uid = MyString.toInt(resultJsonObject.getString("owner"));

			}catch(Exception e){
				
			}

			
			HuoqibaoList h = new HuoqibaoList();
			KJDB kjdb = MyKJDB.create(null);
			Boolean isExists = false;
			// When several rows share the listId, the last one iterated is reused. The update then
			// writes to every row matching that listId.
			Iterator it = kjdb.findAllByWhere(HuoqibaoList.class, "listId=" + Integer.toString(id)).iterator();
			while (it.hasNext()) {
				h = (HuoqibaoList)it.next();
				isExists = true;
			}
			h.setListId(id);
			h.setStatus(status);
			h.setUid(uid);
			h.setAmount(amount);
			h.setWaitDate(wait_date);
			h.setStartTime(start);
			h.setEndTime(end);
			if(!isExists){
				kjdb.save(h);
			} else {
				kjdb.update(h, "listId=" + Integer.toString(id));
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
}

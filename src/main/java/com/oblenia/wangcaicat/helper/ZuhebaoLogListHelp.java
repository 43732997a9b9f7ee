/*
 * Caches combined-product log records per user, product type, style and product-id type, and
 * serves them back in pages. save upserts a record keyed by those four values plus the list id.
 * getListData reads the logged-in user's rows below a given list id, largest id first. delCache
 * removes every cached row for one type, style and id-type. save takes uid from the JSON, while
 * reads and deletes use the logged-in user's uid, so they see the same rows only when the two
 * agree.
 */
package com.oblenia.wangcaicat.helper;

import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.bean.ZuhebaoLogList;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;

import java.util.List;

import org.kymjs.kjframe.KJDB;

//组合宝列表

public class ZuhebaoLogListHelp {

    /**
     * Returns the saved record, or null when id, uid, use_data or another field is missing or not
     * numeric, or a database call throws. None of these fields has a default.
     */
    public static ZuhebaoLogList save(MyJSONObject params, int productType, int productTypeStyle, int productIdType) {

        ZuhebaoLogList zuhebaoLog = null;

        try {

            int listId = MyString.toInt(params.getString("id"));
            int uid = MyString.toInt(params.getString("uid"));

            String endTime = params.getString("end_time");
            String amount = params.getString("amount");
            int useData = MyString.toInt(params.getString("use_data"));
            String title = params.getString("title");
            String yieldValue = params.getString("yield");
            String yieldAmount = params.getString("yield_amount");

            zuhebaoLog = new ZuhebaoLogList();

            KJDB myDB = MyKJDB.create(null);
            List<ZuhebaoLogList> list = myDB.findAllByWhere(ZuhebaoLogList.class, "listId=" + Integer.toString(listId)+" and productType=" + Integer.toString(productType)+" and productTypeStyle=" + Integer.toString(productTypeStyle)+" and uid=" + Integer.toString(uid)+" and productIdType=" + Integer.toString(productIdType));
            // With several matching rows, the last one is kept and all of them are updated
            // together.
            Boolean isRe = false;
            for (ZuhebaoLogList item : list) {
                isRe = true;
                zuhebaoLog = item;
            }

            zuhebaoLog.setListId(listId);
            zuhebaoLog.setUid(uid);
            zuhebaoLog.setAmount(amount);
            zuhebaoLog.setTitle(title);
            zuhebaoLog.setEndTime(endTime);
            zuhebaoLog.setUseData(useData);
            zuhebaoLog.setYield(yieldValue);
            zuhebaoLog.setYieldAmount(yieldAmount);
            zuhebaoLog.setProductType(productType);
            zuhebaoLog.setProductTypeStyle(productTypeStyle);
            zuhebaoLog.setProductIdType(productIdType);

            if (!isRe) {
                myDB.save(zuhebaoLog);
            }else{
                myDB.update(zuhebaoLog, "listId=" + Integer.toString(listId)+" and productType=" + Integer.toString(productType)+" and productTypeStyle=" + Integer.toString(productTypeStyle)+" and uid=" + Integer.toString(uid)+" and productIdType=" + Integer.toString(productIdType));
            }

        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return zuhebaoLog;
    }

    /**
     * Returns up to limit rows ordered by listId descending. It returns null when no user is
     * logged in, no rows match or the query fails. An id above 0 continues from an earlier page,
     * so id=50 returns only rows with listId 49 and below.
     */
    public static List<ZuhebaoLogList> getListData(int id, int productType, int productTypeStyle, int limit, int productIdType){
        User user = UserHelper.getLoginUserInfo(null);
        if (user == null) {
            return null;
        }

        int uid = user.getUid();

        try {

            String where = "productType=" + Integer.toString(productType) + " and productTypeStyle=" + Integer.toString(productTypeStyle) + " and uid=" + Integer.toString(uid) + " and productIdType=" + Integer.toString(productIdType);
            if (id > 0) {
                where += " and listId < " + Integer.toString(id);
            }

            KJDB myDB = MyKJDB.create(null);
            // The order string also carries the limit, appended as "limit 0, n".
            List<ZuhebaoLogList> list = myDB.findAllByWhere(ZuhebaoLogList.class, where, " listId desc limit 0, " + Integer.toString(limit));

            if (list != null) {
                // An empty result becomes null, matching the other list readers.
                Boolean isEmpty = true;
                for (ZuhebaoLogList item : list) {
                    isEmpty = false;
                    break;
                }

                if (isEmpty) {
                    return null;
                }else{
                    return list;
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }

    /**
     * Deletes every cached row for the logged-in user with this type, style and id-type. Returns
     * false only when no user is logged in. Exceptions from the delete are not caught here and
     * reach the caller.
     */
    public static Boolean delCache(int productType, int productTypeStyle, int productIdType){
        User user = UserHelper.getLoginUserInfo(null);
        if (user == null) {
            return false;
        }

        int uid = user.getUid();

        String where = "productType=" + Integer.toString(productType) + " and productTypeStyle=" + Integer.toString(productTypeStyle) + " and uid=" + Integer.toString(uid) + " and productIdType=" + Integer.toString(productIdType);
        MyKJDB.create(null).deleteByWhere(ZuhebaoLogList.class, where);

        return true;
    }
}

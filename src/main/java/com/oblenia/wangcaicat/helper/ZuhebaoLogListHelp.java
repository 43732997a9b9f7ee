package com.oblenia.wangcaicat.helper;

import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.bean.ZuhebaoLogList;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;

import java.util.List;

import org.kymjs.kjframe.KJDB;

//组合宝列表

public class ZuhebaoLogListHelp {

    public static ZuhebaoLogList save(MyJSONObject params, int productType, int productTypeStyle, int productIdType) {

        ZuhebaoLogList tiyanjin = null;

        try {

            int listId = MyString.toInt(params.getString("id"));
            int uid = MyString.toInt(params.getString("uid"));

            String endTime = params.getString("end_time");
            String amount = params.getString("amount");
            int useData = MyString.toInt(params.getString("use_data"));
            String title = params.getString("title");
            String yieldValue = params.getString("yield");
            String yieldAmount = params.getString("yield_amount");

            tiyanjin = new ZuhebaoLogList();

            KJDB myDB = MyKJDB.create(null);
            List<ZuhebaoLogList> list = myDB.findAllByWhere(ZuhebaoLogList.class, "listId=" + Integer.toString(listId)+" and productType=" + Integer.toString(productType)+" and productTypeStyle=" + Integer.toString(productTypeStyle)+" and uid=" + Integer.toString(uid)+" and productIdType=" + Integer.toString(productIdType));
            Boolean isRe = false;
            for (ZuhebaoLogList item : list) {
                isRe = true;
                tiyanjin = item;
            }

            tiyanjin.setListId(listId);
            tiyanjin.setUid(uid);
            tiyanjin.setAmount(amount);
            tiyanjin.setTitle(title);
            tiyanjin.setEndTime(endTime);
            tiyanjin.setUseData(useData);
            tiyanjin.setYield(yieldValue);
            tiyanjin.setYieldAmount(yieldAmount);
            tiyanjin.setProductType(productType);
            tiyanjin.setProductTypeStyle(productTypeStyle);
            tiyanjin.setProductIdType(productIdType);

            if (!isRe) {
                myDB.save(tiyanjin);
            }else{
                myDB.update(tiyanjin, "listId=" + Integer.toString(listId)+" and productType=" + Integer.toString(productType)+" and productTypeStyle=" + Integer.toString(productTypeStyle)+" and uid=" + Integer.toString(uid)+" and productIdType=" + Integer.toString(productIdType));
            }

        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return tiyanjin;
    }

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
            List<ZuhebaoLogList> list = myDB.findAllByWhere(ZuhebaoLogList.class, where, " listId desc limit 0, " + Integer.toString(limit));

            if (list != null) {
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

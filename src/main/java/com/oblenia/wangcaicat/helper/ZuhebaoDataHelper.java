/*
 * Keeps one summary row of combined-product totals per logged-in user and product type, upserting
 * it from server JSON. Without a logged-in user nothing is written and false is returned.
 */
package com.oblenia.wangcaicat.helper;

import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.bean.ZuhebaoData;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;

import java.util.List;

import org.kymjs.kjframe.KJDB;

//组合宝基本数据表

public class ZuhebaoDataHelper {

    /**
     * Looks up the row for (uid, productType) and reuses it if found. It then overwrites the four
     * total fields and the save time in seconds, and inserts or updates by the same key. Returns
     * false if any of the four fields cannot be read or a database call throws.
     */
    public static boolean save(MyJSONObject params, int productType) {

        User user = UserHelper.getLoginUserInfo(null);
        if (user == null) {
            return false;
        }

        int uid = user.getUid();

        try {

            int saveTime = (int)(System.currentTimeMillis() / 1000);

            KJDB myDB = MyKJDB.create(null);
            List<ZuhebaoData> list = myDB.findAllByWhere(ZuhebaoData.class, "uid=" + Integer.toString(uid)+" and productType="+productType);

            ZuhebaoData zuhebaoData = new ZuhebaoData();

            // When several rows match, the last one found is kept and all of them are updated with
            // its values.
            Boolean isRe = false;
            for (ZuhebaoData item : list) {
                isRe = true;
                zuhebaoData = item;
            }

            zuhebaoData.setUid(uid);
            zuhebaoData.setProductType(productType);
            zuhebaoData.setSaveTime(saveTime);
            zuhebaoData.setTotalBuy(params.getString("total_buy"));
            zuhebaoData.setTotalCollect(params.getString("total_collect"));
            zuhebaoData.setTotalDividend(params.getString("total_dividend"));
            zuhebaoData.setYesterdayDividend(params.getString("yesterday_dividend"));
            zuhebaoData.setUid(uid);

            if (!isRe) {
                myDB.save(zuhebaoData);
            }else{
                myDB.update(zuhebaoData, "uid=" + Integer.toString(uid)+" and productType="+productType);
            }

        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;

    }

}

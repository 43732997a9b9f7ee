/*
 * Stores per-user product-type rows for the combined product and totals their dividends. save
 * writes a type's id, title and sort order. saveProductData writes amounts, dividends and issue
 * counts into the same kind of row, choosing the current or the used set of columns. Both upsert
 * by listId, uid and productType, and both need a logged-in user. getProductTypes reads the user's
 * rows sorted by sortDesc, and getTotalDividendss sums their dividend strings.
 */
package com.oblenia.wangcaicat.helper;

import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.bean.ZuhebaoProductTypes;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;

import java.util.List;

import org.kymjs.kjframe.KJDB;

//组合宝列表

public class ZuhebaoProductHelp {

    /**
     * Upserts the type row from the JSON id, title and desc, stamping the save time in seconds.
     * Returns false without a logged-in user or when parsing or the database fails.
     */
    public static boolean save(MyJSONObject params, int productType) {

        User user = UserHelper.getLoginUserInfo(null);
        if (user == null) {
            return false;
        }

        int uid = user.getUid();

        try {

            int id = MyString.toInt(params.getString("id"));
            String title = params.getString("title");
            int saveTime = (int)(System.currentTimeMillis() / 1000);
            // desc carries the sort weight that getProductTypes later orders by.
            int sortDesc = MyString.toInt(params.getString("desc"));

            KJDB myDB = MyKJDB.create(null);
            List<ZuhebaoProductTypes> list = myDB.findAllByWhere(ZuhebaoProductTypes.class, "listId=" + Integer.toString(id)+" and uid=" + Integer.toString(uid)+" and productType="+productType);

            ZuhebaoProductTypes zuhebaoProductTypes = new ZuhebaoProductTypes();

            Boolean isRe = false;
            for (ZuhebaoProductTypes item : list) {
                isRe = true;
                zuhebaoProductTypes = item;
            }

            zuhebaoProductTypes.setListId(id);
            zuhebaoProductTypes.setTitle(title);
            zuhebaoProductTypes.setSaveTime(saveTime);
            zuhebaoProductTypes.setSortDesc(sortDesc);
            zuhebaoProductTypes.setUid(uid);
            zuhebaoProductTypes.setProductType(productType);

            if (!isRe) {
                myDB.save(zuhebaoProductTypes);
            }else{
                myDB.update(zuhebaoProductTypes, "listId=" + Integer.toString(id)+" and uid=" + Integer.toString(uid)+" and productType="+productType);
            }

        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;

    }

    /**
     * The row key here is product_type from the JSON rather than id, so data lands in the row save
     * wrote for that type id. dataType "now" fills the current amount, dividends and issue count.
     * Any other value, including null, fills the used columns. When an existing row was loaded,
     * the other set keeps its stored values.
     */
    public static boolean saveProductData(MyJSONObject params, String dataType, int productType) {

        User user = UserHelper.getLoginUserInfo(null);
        if (user == null) {
            return false;
        }

        int uid = user.getUid();

        try {

            int listId = MyString.toInt(params.getString("product_type"));
            int saveTime = (int)(System.currentTimeMillis() / 1000);            
            String amount = params.getString("amount");
            String dividendss = params.getString("total_dividendss");
            int issueIdCounts = MyString.toInt(params.getString("issueIdCounts"));
            // rbenefit stays "0" when the field cannot be read.
            String rbenefit = "0";
            try {
                rbenefit = params.getString("rbenefit");
            } catch (Exception e) { }

            KJDB myDB = MyKJDB.create(null);
            List<ZuhebaoProductTypes> list = myDB.findAllByWhere(ZuhebaoProductTypes.class, "listId=" + Integer.toString(listId)+" and uid=" + Integer.toString(uid)+" and productType="+productType);

            ZuhebaoProductTypes zuhebaoProductTypes = new ZuhebaoProductTypes();

            Boolean isRe = false;
            for (ZuhebaoProductTypes item : list) {
                isRe = true;
                zuhebaoProductTypes = item;
            }
            
            // listId, uid and productType are set again so a newly created row carries the same
            // key the lookup used.
            zuhebaoProductTypes.setListId(listId);
            zuhebaoProductTypes.setSaveTime(saveTime);
            zuhebaoProductTypes.setUid(uid);
            zuhebaoProductTypes.setProductType(productType);
            zuhebaoProductTypes.setRbenefit(rbenefit);

            if ("now".equals(dataType)) {
                zuhebaoProductTypes.setUseAmount(amount);
                zuhebaoProductTypes.setUseDividendss(dividendss);
                zuhebaoProductTypes.setUseIssues(issueIdCounts);   
            }else{
                zuhebaoProductTypes.setUseedAmount(amount);
                zuhebaoProductTypes.setUseedDividendss(dividendss);
                zuhebaoProductTypes.setUseedIssues(issueIdCounts);
            }

            if (!isRe) {
                myDB.save(zuhebaoProductTypes);
            }else{
                myDB.update(zuhebaoProductTypes, "listId=" + Integer.toString(listId)+" and uid=" + Integer.toString(uid)+" and productType="+productType);
            }

        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;

    }

    /**
     * Sums dividends over the user's product-type rows, returning 0 when there are none or no user
     * is logged in. For productType 1 only rbenefit counts. For other types the current and used
     * dividends are added: rows with 12.5/3 and 4/null give 15.5 + 4 = 19.5.
     */
    public static Float getTotalDividendss(int productType) {
        Float totals = 0F;

        List<ZuhebaoProductTypes> list = getProductTypes(productType);

        if (list != null) {
            for (ZuhebaoProductTypes item : list){
                Float now = 0F;
                Float used = 0F;

                if (productType == 1) {
                    if (item.getRbenefit() != null) {
                        now = MyString.toFloat(item.getRbenefit());
                    }
                }else{
                    if (item.getUseDividendss() != null) {
                        now = MyString.toFloat(item.getUseDividendss());
                    }
                    if (item.getUseedDividendss() != null) {
                        used = MyString.toFloat(item.getUseedDividendss());
                    }
                }

                totals += now + used;
            }
        }

        return totals;
    }

    /**
     * Returns the user's rows with listId above 0, ordered by sortDesc descending. Returns null
     * when no user is logged in or the query throws.
     */
    public static List<ZuhebaoProductTypes> getProductTypes(int productType) {
        User user = UserHelper.getLoginUserInfo(null);
        if (user == null) {
            return null;
        }

        try {
            List<ZuhebaoProductTypes> list = MyKJDB.create(null).findAllByWhere(ZuhebaoProductTypes.class, "listId>0 and uid="+user.getUid()+" and productType="+productType, "sortDesc desc");

            if (list != null) {
                return list;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}

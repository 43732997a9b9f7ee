/*
 * Caches trial-fund log records from server JSON into the local KJDB table and reads them back a
 * page at a time. save upserts one record keyed by list id, product type, style, uid and the show
 * string, which is stored in expansionField. getListData builds a matching where clause, adds a
 * state filter and returns rows ordered by list id, largest first, below a given id. Both open the
 * database through MyKJDB.create(null) and escape single quotes in show, so the read side matches
 * the text save wrote. A record saved without a uid is stored under uid -1, and getListData
 * reaches those rows only when called with uid -1.
 */
package com.oblenia.wangcaicat.helper;

import com.oblenia.wangcaicat.bean.TiyanjinLogList;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;

import java.util.List;

import org.kymjs.kjframe.KJDB;

//体验金

public class TiyanjinLogListHelp {

    /**
     * Upserts one record and returns it, or returns null when a read or database call throws. Only
     * id, amount and title are read outside their own try blocks, so a failure on one of them
     * aborts the whole save. Every other field falls back to a default when absent or unparseable:
     * -1 for uid, 0 for state and empty strings for the rest.
     */
    public static TiyanjinLogList save(MyJSONObject params, int productType, int productTypeStyle, String show) {

        TiyanjinLogList tiyanjin = null;

        try {

            int id = MyString.toInt(params.getString("id"));

            int uid = -1;
            try {
                uid = MyString.toInt(params.getString("uid"));
            } catch (Exception e) { }

            String amount = params.getString("amount");
            String title = params.getString("title");

            int stateCode = 0;
            try {
                stateCode = MyString.toInt(params.getString("state_code"));
            } catch (Exception e) { }

            // A null show becomes empty, so it can be stored and later matched as
            // expansionField=''.
            if (show == null) {
                show = "";
            }
            String stateText = "";
            try {
                stateText = params.getString("state_text");
            } catch (Exception e) { }

            String conditionone = "";
            try {
                conditionone = params.getString("condition1");
            } catch (Exception e) { }

            String conditiontwo = "";
            try {
                conditiontwo = params.getString("condition2");
            } catch (Exception e) { }

            String conditionthree = "";
            try {
                conditionthree = params.getString("condition3");
            } catch (Exception e) { }

            String conditionfour = "";
            try {
                conditionfour = params.getString("condition4");
            } catch (Exception e) { }

            String conditionfive = "";
            try {
                conditionfive = params.getString("condition5");
            } catch (Exception e) { }

            String extensionsData = "";
            try {
                // The nested object is stored as its JSON text, and a missing object leaves an
                // empty string.
                extensionsData = params.getJSONObject("extensions_data").toString();
            } catch (Exception e) { }

            String conditionsix = "";
            try {
                conditionsix = params.getString("condition6");
            } catch (Exception e) { }

            // A fresh bean is used when no cached row matches. Otherwise the loop below replaces
            // it with the existing row.
            tiyanjin = new TiyanjinLogList();

            // escape quotes for the SQL string literal
            String showWhere = show.replace("'", "''");

            KJDB myDB = MyKJDB.create(null);
            List<TiyanjinLogList> list = myDB.findAllByWhere(TiyanjinLogList.class, "listId=" + Integer.toString(id)+" and productType=" + Integer.toString(productType)+" and productTypeStyle=" + Integer.toString(productTypeStyle)+" and uid=" + Integer.toString(uid)+" and expansionField='"+showWhere+"'");
            // If several rows share the key, the last one returned is kept, and every one of them
            // is overwritten by the update below.
            Boolean isRe = false;
            for (TiyanjinLogList item : list) {
                isRe = true;
                tiyanjin = item;
            }

            tiyanjin.setListId(id);
            tiyanjin.setUid(uid);
            tiyanjin.setAmount(amount);
            tiyanjin.setTitle(title);
            tiyanjin.setStateCode(stateCode);
            tiyanjin.setProductType(productType);
            tiyanjin.setProductTypeStyle(productTypeStyle);
            tiyanjin.setStateText(stateText);
            tiyanjin.setConditionOne(conditionone);
            tiyanjin.setConditionTwo(conditiontwo);
            tiyanjin.setConditionThree(conditionthree);
            tiyanjin.setConditionFour(conditionfour);
            tiyanjin.setConditionFive(conditionfive);
            tiyanjin.setConditionSix(conditionsix);
            tiyanjin.setExtensionsData(extensionsData);
            // The unescaped show is stored. The escaped copy is used only inside the where
            // clauses.
            tiyanjin.setExpansionField(show);

            // Insert when nothing matched. Otherwise overwrite the rows matching the same
            // five-part key.
            if (!isRe) {
                myDB.save(tiyanjin);
            }else{
                myDB.update(tiyanjin, "listId=" + Integer.toString(id)+" and productType=" + Integer.toString(productType)+" and productTypeStyle=" + Integer.toString(productTypeStyle)+" and uid=" + Integer.toString(uid)+" and expansionField='"+showWhere+"'");
            }

        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return tiyanjin;
    }

    /**
     * Returns up to limit records for one product type and style, ordered by listId descending. It
     * returns null when nothing matches, when no user is logged in or when the query throws.
     * Passing id > 0 pages backwards: only rows with listId < id come back, so id=120 after a page
     * ending at listId 120 yields the next older page.
     */
    public static List<TiyanjinLogList> getListData(int id, int productType, int productTypeStyle, int limit, String show, int uid){
        // Any uid other than -1 is replaced by the logged-in user's uid, so the caller's value
        // only acts as a switch. Passing -1 selects rows that were stored without a uid.
        if (uid != -1) {
            User user = UserHelper.getLoginUserInfo(null);
            if (user == null) {
                return null;
            }

            uid = user.getUid();
        }

        try {
            if (show == null) {
                show = "";
            }
            // escape quotes for the SQL string literal
            show = show.replace("'", "''");

            String where = "productType=" + Integer.toString(productType) + " and productTypeStyle=" + Integer.toString(productTypeStyle) + " and uid=" + Integer.toString(uid) + " and expansionField='" + show + "'";
            if (id > 0) {
                where += " and listId < " + Integer.toString(id);
            }

            // Style 2 reuses productType as the exact stateCode to match, so productType=3 filters
            // on stateCode=3.
            if (productTypeStyle == 2) {
                where += " and stateCode=" + Integer.toString(productType);
            }else if(productTypeStyle == 1){
                // For styles 1 and 0, productType picks a state bucket: 1 means state 0, 2 means
                // state 3, 3 means all states, and any other value means states other than 0 and
                // 3. Any other style adds no state filter.
                if (productType == 1) {
                    where += " and stateCode=0";
                }else if (productType == 2) {
                    where += " and stateCode=3";
                }else if (productType == 3) {
                    // no state filter
                }else{
                    where += " and stateCode!=3 and stateCode!=0";
                }
            }else if(productTypeStyle == 0){
                // Same bucket mapping as style 1.
                if (productType == 1) {
                    where += " and stateCode=0";
                }else if (productType == 2) {
                    where += " and stateCode=3";
                }else if (productType == 3) {
                    // no state filter
                }else{
                    where += " and stateCode!=3 and stateCode!=0";
                }
            }

            KJDB myDB = MyKJDB.create(null);
            // The order argument also carries the limit clause. With limit 0 no rows come back, so
            // the method returns null.
            List<TiyanjinLogList> list = myDB.findAllByWhere(TiyanjinLogList.class, where, " listId desc limit 0, " + Integer.toString(limit));

            if (list != null) {
                // An empty list is turned into null, so callers test for null rather than for
                // size.
                Boolean isEmpty = true;
                for (TiyanjinLogList item : list) {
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
}

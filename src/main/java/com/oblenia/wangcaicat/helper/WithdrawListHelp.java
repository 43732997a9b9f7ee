/*
 * Upserts one withdrawal record from server JSON into the local WithdrawList table, keyed only by
 * listId, and reports whether the parse and the write succeeded.
 */
package com.oblenia.wangcaicat.helper;

import com.oblenia.wangcaicat.bean.WithdrawList;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class WithdrawListHelp {

    /**
     * Returns false when any of the seven fields cannot be read or parsed or a database call
     * throws, and true otherwise. The record is built fresh from params, and the stored row is
     * used only to choose between save and update.
     */
    public static Boolean save(MyJSONObject params) {

        try {

            int id = MyString.toInt(params.getString("id"));
            String time = params.getString("time");
            int status = MyString.toInt(params.getString("status"));
            String amount = params.getString("amount");
            String auditExplain = params.getString("audit_explain");
            String bankName = params.getString("bank_name");
            String missionAmount = params.getString("mission_amount");

            KJDB myDB = MyKJDB.create(null);
            List<WithdrawList> list = myDB.findAllByWhere(WithdrawList.class, "listId=" + Integer.toString(id));

            WithdrawList withdrawList = new WithdrawList();
            withdrawList.setListId(id);
            withdrawList.setCreateTime(time);
            withdrawList.setStatus(status);
            withdrawList.setAmount(amount);
            withdrawList.setAuditExplain(auditExplain);
            withdrawList.setBankName(bankName);
            withdrawList.setMissionAmount(missionAmount);

            // Any existing row with this listId switches the write to an update of every row
            // carrying that id.
            Boolean isRe = false;
            for (WithdrawList item : list) {
                isRe = true;
            }

            if (!isRe) {
                myDB.save(withdrawList);
            }else{
                myDB.update(withdrawList, "listId=" + Integer.toString(id));
            }

        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;

    }

}

/*
 * Caches account log rows in the local KJDB database and reads them back one page at a time. Rows
 * are keyed by the logged-in user, the product type and the product style. getListData pages
 * backwards by listId: pass 0 for the first page, then the smallest listId already shown. save
 * takes one JSON row and looks it up by listId, type, style and uid, then updates the match or
 * inserts a new row.
 */
package com.oblenia.wangcaicat.helper;

import com.oblenia.wangcaicat.bean.AccountLogList;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class AccountLogListHelp {

	// 获取数据
	public static List<AccountLogList> getListData(int lastId, int productType, int productTypeStyle, int rows) {
		// With no logged-in user nothing is queried and null is returned.
		User u = UserHelper.getLoginUserInfo(null);

		if (u == null) {
			return null;
		}

		List<AccountLogList> list = null;

		try {
			// 已登录
			String where = "productType=" + Integer.toString(productType) + " and " + "productTypeStyle=" + Integer.toString(productTypeStyle) + " and " + "uid=" + Integer.toString(u.getUid());

			// Example: lastId 40 and rows 20 give rows with listId below 40, newest first, at most
			// 20.
			if (lastId > 0) {
				where += " and listId < " + Integer.toString(lastId);
			}

			list = MyKJDB.create(null).findAllByWhere(AccountLogList.class, where, " listId desc limit 0, " + Integer.toString(rows));
			Boolean isEmpty = true;

			// An empty result becomes null, so callers only test for null; an exception also
			// leaves null.
			if (list != null) {
				for (AccountLogList lRow : list) {
					isEmpty = false;
					break;
				}

				if (isEmpty)
					list = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	// 缓存
	public static AccountLogList save(MyJSONObject row, int productType, int productTypeStyle) {
		AccountLogList t = null;

		try {
			int id = MyString.toInt(row.getString("id")); // id
			int uid = MyString.toInt(row.getString("uid")); // uid
			String createTime = row.getString("time"); // 创建时间
			String amount = row.getString("amount"); // 金额
			String viewAmount = row.getString("balance"); // 显示的金额
			String title = row.getString("title"); // 来源标题

			t = new AccountLogList();

			Boolean isEmpty = true;
			KJDB kdb = MyKJDB.create(null);

			// 查询是否已存在
			List<AccountLogList> list = kdb.findAllByWhere(AccountLogList.class, "listId=" + Integer.toString(id) + " and productType=" + Integer.toString(productType) + " and productTypeStyle=" + Integer.toString(productTypeStyle) + " and uid=" + Integer.toString(uid));

			// If several rows match, the last one in the list is the one updated.
			for (AccountLogList r : list) {
				isEmpty = false;
				t = r;
			}

			t.setListId(id);
			t.setUid(uid);
			t.setAmount(amount);
			t.setTitle(title);
			t.setBalance(viewAmount);
			t.setAmount(amount);
			t.setCreateTime(createTime);
			t.setProductType(productType);
			t.setProductTypeStyle(productTypeStyle);

			// 如果数据库已存在，就update，不存在就insert
			if (isEmpty) {
				kdb.save(t);
			} else {
				kdb.update(t, "listId=" + Integer.toString(id) + " and productType=" + Integer.toString(productType) + " and productTypeStyle=" + Integer.toString(productTypeStyle) + " and uid=" + Integer.toString(uid));
			}
		} catch (Exception e) {
			e.printStackTrace();

			// On any failure, such as a missing JSON key, null is returned instead of a partly
			// filled object.
			t = null;
		}

		return t;
	}
}

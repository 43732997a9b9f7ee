/*
 * Caches friend log rows in the local KJDB database and reads them back newest first, one page at
 * a time. Rows are keyed by the logged-in user, the product type and the product style. delCache
 * removes the current user's rows for one type and style. getListData pages backwards by listId,
 * with 0 as lastId for the first page. save upserts one JSON row keyed by listId, type, style and
 * the row's own uid, storing name, phone and title fields.
 */
package com.oblenia.wangcaicat.helper;

import com.oblenia.wangcaicat.bean.FriendsLogList;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class FriendsLogListHelp {

	// 清除缓存
	public static Boolean delCache(int productType, int productTypeStyle) {
		// Without a login this returns false and deletes nothing.
		User u = UserHelper.getLoginUserInfo(null);

		if (u == null) {
			return false;
		}

		// 已登录
		String where = "productType=" + Integer.toString(productType) + " and " + "productTypeStyle=" + Integer.toString(productTypeStyle) + " and " + "uid=" + Integer.toString(u.getUid());

		// Unlike the other methods, this delete is outside any try block.
		MyKJDB.create(null).deleteByWhere(FriendsLogList.class, where);

		return true;
	}

	// 获取数据
	public static List<FriendsLogList> getListData(int lastId, int productType, int productTypeStyle, int rows) {
		User u = UserHelper.getLoginUserInfo(null);

		if (u == null) {
			return null;
		}

		List<FriendsLogList> list = null;

		try {
			// 已登录
			String where = "productType=" + Integer.toString(productType) + " and " + "productTypeStyle=" + Integer.toString(productTypeStyle) + " and " + "uid=" + Integer.toString(u.getUid());

			// Example: lastId 40 and rows 20 give up to 20 rows with listId below 40, highest
			// first.
			if (lastId > 0) {
				where += " and listId < " + Integer.toString(lastId);
			}

			list = MyKJDB.create(null).findAllByWhere(FriendsLogList.class, where, " listId desc limit 0, " + Integer.toString(rows));
			Boolean isEmpty = true;

			if (list != null) {
				for (FriendsLogList lRow : list) {
					isEmpty = false;
					break;
				}

				// An empty result becomes null; an exception also leaves null.
				if (isEmpty)
					list = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	// 缓存
	public static FriendsLogList save(MyJSONObject row, int productType, int productTypeStyle) {
		FriendsLogList t = null;

		try {
			int id = MyString.toInt(row.getString("id")); // id
			// The uid comes from the JSON row, so getListData shows the row only if it matches the
			// logged-in user's uid.
			int uid = MyString.toInt(row.getString("uid")); // uid
			String phone = row.getString("phone"); // 好友手机
			String name = row.getString("name");
			String title = row.getString("title");
			String title_des = row.getString("title_des");

			t = new FriendsLogList();

			Boolean isEmpty = true;
			KJDB kdb = MyKJDB.create(null);

			// 查询是否已存在
			List<FriendsLogList> list = kdb.findAllByWhere(FriendsLogList.class, "listId=" + Integer.toString(id) + " and productType=" + Integer.toString(productType) + " and productTypeStyle=" + Integer.toString(productTypeStyle) + " and uid=" + Integer.toString(uid));

			// If several rows match, the last one in the list is the one updated.
			for (FriendsLogList r : list) {
				isEmpty = false;
				t = r;
			}

			t.setListId(id);
			t.setUid(uid);
			t.setTitle(title);
			t.setTitleDes(title_des);
			t.setName(name);
			t.setPhone(phone);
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

			// On any failure, such as a missing JSON key, null is returned.
			t = null;
		}

		return t;
	}
}

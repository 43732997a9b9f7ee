/*
 * Tracks which locally stored user is logged in: the User row with defaults=1 marks the current
 * account, and a static field caches it after the first lookup. login upserts the user from server
 * JSON and clears the flag on every other row. logout clears the flag and the cache.
 * getLoginUserInfo reads the cache or falls back to the table.
 */
package com.oblenia.wangcaicat.helper;

import android.app.Activity;

import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;

import java.util.List;

import org.kymjs.kjframe.KJDB;

// 用户操作

public class UserHelper {

    /**
     * Cached current user. getLoginUserInfo sets it on the first hit and only logout resets it to
     * null, so login does not refresh it.
     */
    private static User loginUserInfo = null;

    /**
     * Returns the cached user, or else the first row flagged defaults=1. It returns null when no
     * such row exists or the database cannot be opened. A null result is not cached, so later
     * calls query again.
     */
    public static User getLoginUserInfo(Activity activity) {

        if (loginUserInfo != null) {
            return loginUserInfo;
        }else{

            KJDB myDB = null;
            try {
                myDB = MyKJDB.create(activity);
            }catch (Exception e) {}
            if (myDB != null) {
                List<User> list = myDB.findAllByWhere(User.class, "defaults=1");
                for (User item : list) {
                    loginUserInfo = item;
                    return loginUserInfo;
                }
            }

            return null;

        }

    }

    /**
     * Upserts the user keyed by uid with defaults=1, then sets defaults=0 on every other row so
     * only one account stays flagged. Failures are printed and swallowed.
     */
    public static void login(MyJSONObject params) {

        try {
            int id = MyString.toInt(params.getString("id"));
            String name = params.getString("name");
            String phone = params.getString("phone");
            String password = params.getString("password");

            User user = new User();

            KJDB myDB = MyKJDB.create(null);
            List<User> list = myDB.findAllByWhere(User.class, "uid=" + Integer.toString(id));
            Boolean isRe = false;
            for (User item : list) {
                isRe = true;
                user = item;
            }

            user.setName(name);
            user.setPhone(phone);
            user.setDefaults(1);
            user.setUid(id);
            user.setPassword(password);
            // saveTime is the current Unix time in seconds, cast to int.
            user.setSaveTime((int)(System.currentTimeMillis() / 1000));

            if (!isRe) {
                myDB.save(user);
            }else{
                myDB.update(user, "uid=" + Integer.toString(id));
            }

            User uUser = new User();
            uUser.setDefaults(0);
            myDB.update(uUser, "uid!=" + Integer.toString(id));

        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the flag on the current user's row and drops the cache. Returns true even when no one
     * was logged in, and false only if the lookup or update throws.
     */
    public static boolean logout() {

        try {
            User user = UserHelper.getLoginUserInfo(null);
            if (user != null) {
                KJDB myDB = MyKJDB.create(null);
                user.setDefaults(0);
                myDB.update(user, "uid=" + Integer.toString(user.getUid()));
                loginUserInfo = null;
            }
        }catch (Exception e) {
            return false;
        }

        return true;

    }

}

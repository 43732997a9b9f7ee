/*
 * Static helpers shared by the app's screens. Most methods are navigation: each builds an Intent
 * with FLAG_ACTIVITY_NO_USER_ACTION, puts extras into a Bundle, starts the target activity and, if
 * asked, finishes the caller. Several targets are the same HuoqibaoActivity, told apart only by
 * the "openStyle" extra. The tab screen's starting tab comes from the "selected_product_index"
 * value saved in CacheKeysHelper before it is launched. Other methods read the logged-in user's
 * cached bank cards, format numbers, fill the account page and wire up a shared header, and they
 * track an account-refresh flag stored under MyKey.myaccountRefresh.
 */
package com.oblenia.wangcaicat.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.BankNames;
import com.oblenia.wangcaicat.GuideActivity;
import com.oblenia.wangcaicat.HuoqibaoActivity;
import com.oblenia.wangcaicat.LinksActivity;
import com.oblenia.wangcaicat.LoginActivity;
import com.oblenia.wangcaicat.MessagePageActivity;
import com.oblenia.wangcaicat.MyBankActivity;
import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.RunServerTimeHelper;
import com.oblenia.wangcaicat.TabBotomActivity;
import com.oblenia.wangcaicat.TixianSumbitPasswdActivity;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.extend.MyJSONObject;

import java.text.NumberFormat;
import java.util.regex.Pattern;

import org.kymjs.kjframe.http.HttpParams;

public class MyPage {
    /**
     * Set by runServerTimeHelper before its request starts and cleared by that request's
     * callbacks. While it is true, further calls send nothing. It is static, so the guard is
     * shared across all activities.
     */
    static Boolean isRunServerTimeHelper = false;

    // 获取所有银行卡
    static public MyJSONObject getAllBnak(Activity c) {
        // Stays null if no user is logged in or if the cached value is missing or fails to parse
        // as JSON. The key is MyKey.defaultBnaks + "_all_" + uid; for uid 42 that is
        // "<defaultBnaks>_all_42".
        MyJSONObject mJSonObject = null;

        User userInfo = UserHelper.getLoginUserInfo(c);

        if (userInfo != null) {
            try {
                String itemsValue = CacheKeysHelper.getValue(MyKey.defaultBnaks
                        + "_all_" + userInfo.getUid());
                // Any exception from the cache read or the JSON parse is swallowed, so the caller
                // only ever sees null.
                mJSonObject = new MyJSONObject(itemsValue);
            } catch (Exception e) {
            }
        }

        return mJSonObject;
    }

    // 获取默认银卡
    static public MyJSONObject getDefaultBnak(Activity c) {
        // Uses the key MyKey.defaultBnaks + "_" + uid, which differs from the all-cards key in
        // getAllBnak only by the missing "all" segment.
        MyJSONObject mJSonObject = null;

        User userInfo = UserHelper.getLoginUserInfo(c);

        if (userInfo != null) {
            try {
                String itemsValue = CacheKeysHelper.getValue(MyKey.defaultBnaks
                        + "_" + userInfo.getUid());
                mJSonObject = new MyJSONObject(itemsValue);
                // A cached card whose "id" converts to less than 1 counts as no default card; for
                // example, "0" returns null rather than an empty card.
                if (MyString.toInt(mJSonObject.getString("id")) < 1) {
                    mJSonObject = null;
                }

            } catch (Exception e) {
                mJSonObject = null;
            }
        }

        return mJSonObject;
    }

    static public int getScreenHeight(Activity c) {
        // Reads the system Resources metrics, so the Activity argument is not used; the result is
        // in pixels.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.heightPixels;
    }

    static public int getScreenWidth() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Records the caller as the current activity, then opens TabBotomActivity. The tab it shows
     * comes from selected_product_index, saved beforehand by goIndex (0), goProduct (1) or
     * goMyAccount (2). The two steps are in separate try blocks, so a failed setCurrentAty still
     * lets the launch happen.
     */
    private static void goAppPage(Activity c, Boolean finish) {
        try {
            CacheKeysHelper.setCurrentAty(c);
        } catch (Exception e1) {

        }
        try {
            Intent intent = new Intent();
            // setFlags replaces all flags with FLAG_ACTIVITY_NO_USER_ACTION, which stops the
            // caller's onUserLeaveHint from firing when this launch pauses it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.setClass(c, TabBotomActivity.class);
            c.startActivity(intent);
            if (finish) {
                c.finish();
            }
        } catch (Exception e) {
        }

    }

    /**
     * A goStyle of 0 sends "huoqibao_buy"; any other value, negative included, sends
     * "huoqibao_go_buy".
     */
    public static void goBuyHuoqibao(Activity c, int goStyle, Boolean finish) {
        if (goStyle == 0) {
            goHuoqibaoTab(c, "huoqibao_buy", finish);
        } else {
            goHuoqibaoTab(c, "huoqibao_go_buy", finish);
        }

    }

    /**
     * goStyle is not read. Unlike goAppPage, startActivity is outside any try, so a launch failure
     * reaches the caller; only finish is guarded.
     */
    public static void goContactUs(Activity c, int goStyle, Boolean finish) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("openStyle", "contact_us"); // openStyle

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtras(mBundle);
        intent.setClass(c, HuoqibaoActivity.class);
        c.startActivity(intent);
        if (finish) {
            try {
                c.finish();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens a market details URI with ACTION_VIEW; FLAG_ACTIVITY_NEW_TASK places the store screen
     * in its own task. If nothing handles the URI, the ActivityNotFoundException is swallowed, and
     * the caller is not finished because finish is in the same try.
     */
    public static void goEvaluntion(Activity c, int goStyle, Boolean finish) {
        try {
            Uri uri = Uri
                    .parse("market://details?id=com.oblenia.wangcaicat");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            c.startActivity(intent);
            if (finish) {
                c.finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resets selected_product_index to 0 before showing GuideActivity, so a tab screen opened
     * later starts on the first tab.
     */
    public static void goGuide(Activity c, Boolean finish) {
        CacheKeysHelper.save("selected_product_index", 0);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(c, GuideActivity.class);
        c.startActivity(intent);
        if (finish) {
            try {
                c.finish();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shared by goBuyHuoqibao and the two-argument goTixian. The openStyle string is the only
     * extra, so it alone decides what HuoqibaoActivity shows.
     */
    private static void goHuoqibaoTab(Activity c, String openStyle,
                                      Boolean finish) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("openStyle", openStyle); // openStyle

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtras(mBundle);
        intent.setClass(c, HuoqibaoActivity.class);
        c.startActivity(intent);
        if (finish) {
            try {
                c.finish();
            } catch (Exception e) {
            }
        }
    }

    public static void goIndex(Activity c, Boolean finish) {
        CacheKeysHelper.save("selected_product_index", 0);
        goAppPage(c, finish);
    }

    /**
     * The url reaches LinksActivity unchanged under the "url" extra. As in goAppPage, the caller
     * is recorded as the current activity first, and a failure there does not block the launch.
     */
    public static void goLinks(Activity c, String url, Boolean finish) {
        try {
            CacheKeysHelper.setCurrentAty(c);
        } catch (Exception e1) {

        }
        try {
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("url", url);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtras(mBundle);
            intent.setClass(c, LinksActivity.class);
            c.startActivity(intent);
            if (finish) {
                c.finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Launches LoginActivity with no extras. A launch failure propagates to the caller; only
     * finish is guarded.
     */
    public static void goLogin(Activity c, Boolean finish) {

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(c, LoginActivity.class);
        c.startActivity(intent);
        if (finish) {
            try {
                c.finish();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Calls myaccountRefresh first, so the next isRefreshForMyaccount returns true. This method
     * never finishes the caller, so the message screen sits on top of it.
     */
    public static void goMessagePage(Activity c, String title, int state,
                                     String alert_text, String ltitle, String rtitle,
                                     String alert_message, int openStyle) {
        myaccountRefresh();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("title", title); //信息标题:充值
        mBundle.putSerializable("state", state); //是否发生成功:0失败,1成功
        mBundle.putSerializable("alert_text", alert_text); //显示文字信息:绑定银行卡失败
        mBundle.putSerializable("ltitle", ltitle); //左按钮:再次充值
        mBundle.putSerializable("rtitle", rtitle); //右按钮:我知道了
        mBundle.putSerializable("alert_message", alert_message); // 提示信息:充值6元失败
        mBundle.putSerializable("open_style", openStyle); // 打开的按钮:1单按钮,2双按钮 ,3单图标按钮,4双图标按钮
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtras(mBundle);
        intent.setClass(c, MessagePageActivity.class);
        c.startActivity(intent);
    }

    /**
     * Index 2 in selected_product_index makes the tab screen open on the account tab read by
     * goAppPage's target.
     */
    public static void goMyAccount(Activity c, Boolean finish) {
        CacheKeysHelper.save("selected_product_index", 2);
        goAppPage(c, finish);
    }

    /**
     * Passes the id as an int, but the amount as a String from Float.toString; 12.5f becomes
     * "12.5". A null amount throws a NullPointerException on unboxing before anything is launched.
     */
    public static void goMyBank(Activity c, int id, String bankName,
                                String bankCode, Float amount, Boolean finish) {

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("tixianBankId", id); // bankId
        mBundle.putSerializable("bankName", bankName); // bankName
        mBundle.putSerializable("bankCode", bankCode); // bankCode
        mBundle.putSerializable("amount", Float.toString(amount)); // amount

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtras(mBundle);
        intent.setClass(c, MyBankActivity.class);
        c.startActivity(intent);
        if (finish) {
            try {
                c.finish();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Index 1 selects the product tab; goAppPage then records the caller and opens the tab screen.
     */
    public static void goProduct(Activity c, Boolean finish) {
        CacheKeysHelper.save("selected_product_index", 1);
        goAppPage(c, finish);
    }


    /**
     * A null rechargeAmount is replaced by 0f, so the extra is always a Float; the bank extras are
     * passed through as given, nulls included.
     */
    public static void goRecharge(Activity c, int bankCodeNameId,
                                  String bankCodeName, String bankCode, Float rechargeAmount,
                                  Boolean finish) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("openStyle", "recharge"); // openStyle
        mBundle.putSerializable("bankCodeNameId", bankCodeNameId);
        mBundle.putSerializable("bankCodeName", bankCodeName);
        mBundle.putSerializable("bankCode", bankCode);
        if (rechargeAmount == null)
            rechargeAmount = 0f;

        mBundle.putSerializable("rechargeAmount", rechargeAmount);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtras(mBundle);
        intent.setClass(c, HuoqibaoActivity.class);
        c.startActivity(intent);
        if (finish) {
            try {
                c.finish();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The destination depends on openStyle: exactly "tixian" opens HuoqibaoActivity, and any other
     * value opens BankNames with the same extras. A null openStyle throws at equals after the
     * Bundle is built but before any launch.
     */
    public static void goTixian(Activity c, int bankId, String bankName,
                                String bankCode, Float rechargeAmount, String kaihuzhihang,
                                int cityId, String cityName, int shengId, String shengName,
                                String openStyle, Boolean finish) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("bankId", bankId);
        mBundle.putSerializable("bankName", bankName);
        mBundle.putSerializable("bankCode", bankCode);
        if (rechargeAmount == null)
            rechargeAmount = 0f;
        mBundle.putSerializable("rechargeAmount", rechargeAmount);
        mBundle.putSerializable("kaihuzhihang", kaihuzhihang);
        mBundle.putSerializable("cityId", cityId);
        mBundle.putSerializable("cityName", cityName);
        mBundle.putSerializable("shengId", shengId);
        mBundle.putSerializable("shengName", shengName);
        mBundle.putSerializable("openStyle", openStyle);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtras(mBundle);
        if (openStyle.equals("tixian")) {
            intent.setClass(c, HuoqibaoActivity.class);
        } else {
            intent.setClass(c, BankNames.class);
        }

        c.startActivity(intent);
        if (finish) {
            try {
                c.finish();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the tixian view with no bank or amount extras; compare with the long overload, which
     * sends all of them.
     */
    public static void goTixian(Activity c, Boolean finish) {
        goHuoqibaoTab(c, "tixian", finish);
    }

    /**
     * Uses the same extra keys as goMyBank (tixianBankId, bankName, bankCode, amount), with
     * openStyle "tixianSumbit", but targets HuoqibaoActivity. The amount is sent as a String, and
     * a null amount throws before launch.
     */
    public static void goTixianSubmit(Activity c, int bankId, String bankName,
                                      String bankCode, Float amount, Boolean finish) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("tixianBankId", bankId); // bankId
        mBundle.putSerializable("bankName", bankName); // bankName
        mBundle.putSerializable("bankCode", bankCode); // bankCode
        mBundle.putSerializable("openStyle", "tixianSumbit"); // openStyle
        mBundle.putSerializable("amount", Float.toString(amount)); // amount

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtras(mBundle);
        intent.setClass(c, HuoqibaoActivity.class);
        c.startActivity(intent);
        if (finish) {
            try {
                c.finish();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike goMyBank and goTixianSubmit, the bank id is also sent as a String here; bankId 7
     * becomes "7" and amount 3.0f becomes "3.0".
     */
    public static void goTixianSubmitOk(Activity c, Float amount, int bankId,
                                        Boolean finish) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("amount", Float.toString(amount)); // amount
        mBundle.putSerializable("tixianBankId", Integer.toString(bankId)); // bankId
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtras(mBundle);
        intent.setClass(c, TixianSumbitPasswdActivity.class);
        c.startActivity(intent);
        if (finish) {
            try {
                c.finish();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reuses HuoqibaoActivity with openStyle "guanyu_wangcaicat"; clickStyle travels as a String,
     * so 1 becomes "1".
     */
    public static void goUpdateApp(Activity c, int clickStyle, Boolean finish) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("openStyle", "guanyu_wangcaicat"); // openStyle
        mBundle.putSerializable("clickStyle", Integer.toString(clickStyle));

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtras(mBundle);
        intent.setClass(c, HuoqibaoActivity.class);
        c.startActivity(intent);
        if (finish) {
            try {
                c.finish();
            } catch (Exception e) {
            }
        }
    }

    /**
     * matches() must match the whole string, so "123" is true and "-1", "1.5" and " 1" are false.
     * An empty string is also true, because * allows zero digits. A null argument throws from
     * matcher.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Returns false only when the stored flag converts to 1, which myaccountRefreshOk writes. A
     * value of 0 (written by myaccountRefresh), or a missing or unreadable value, leaves is at 0
     * and returns true, meaning a refresh is needed.
     */
    public static Boolean isRefreshForMyaccount() {
        int is = 0;
        try {
            is = MyString.toInt(CacheKeysHelper
                    .getValue(MyKey.myaccountRefresh));
        } catch (Exception e) {
        }
        if (is == 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Measures a view that has not been laid out, so its measured size can be read before it is
     * attached. A view with no LayoutParams is measured as MATCH_PARENT by WRAP_CONTENT.
     */
    public static void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0. A fixed width such as 300 becomes EXACTLY
        // 300; MATCH_PARENT or WRAP_CONTENT become UNSPECIFIED, so the view takes its natural
        // width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive fixed height is imposed; for example, 120 gives EXACTLY 120px. 0,
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) all fall to UNSPECIFIED.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public static void myaccountRefresh() {
        // 标记我的账户页需要刷新
        try {
            // 0 is the value that makes isRefreshForMyaccount return true.
            CacheKeysHelper.save(MyKey.myaccountRefresh, 0);
        } catch (Exception e) {
        }
    }

    public static void myaccountRefreshOk() {
        // 标记我的账户页已刷新
        try {
            // 1 is the only value for which isRefreshForMyaccount returns false.
            CacheKeysHelper.save(MyKey.myaccountRefresh, 1);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the default locale's NumberFormat, with exactly i fraction digits and grouping. In an
     * English locale, 1234.5 with i = 2 gives "1,234.50". A null d throws.
     */
    public static String numToString(Double d, int i) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(i);
        nf.setMinimumFractionDigits(i);
        return nf.format(d);
    }

    /**
     * Rounds in two stages. The float is first widened through its Double string, and
     * String.format rounds it to i digits. That text is read back through MyString.toFloat and
     * finally formatted by nf, which fixes the digit count and adds grouping. For example, 2.345f
     * is really 2.3450000286102295; "%.2f" gives "2.35", so the result is "2.35".
     */
    public static String numToString(Float d, int i) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(i);
        nf.setMinimumFractionDigits(i);
        double d2 = Double.parseDouble(Double.toString(d));

        // The format pattern is built from i, so i = 4 gives "%.4f".
        String dtoStr = String.format("%." + i + "f", d2);

        d2 = MyString.toFloat(dtoStr);
        return nf.format(d2);
    }

    /**
     * Parses with Double.parseDouble, so non-numeric text throws NumberFormatException and null
     * throws NullPointerException; neither is caught here.
     */
    public static String numToString(String d1, int i) {
        return numToString(Double.parseDouble(d1), i);
    }

    /**
     * Fetches the logged-in user's MyAccount through MyAccountHelper and writes each amount into
     * its TextView by id. Yesterday's earnings get 2 decimals; every other amount gets 4.
     */
    public static void refreshAccountPage(Activity c) {
        try {

            // No logged-in user makes getUid throw; the outer catch swallows it and no view is
            // changed.
            User user = UserHelper.getLoginUserInfo(c);
            MyAccount info = MyAccountHelper
                    .getInfo(c, user.getUid());

            // 昨日收益
            TextView yestoday_earnings = (TextView) c.findViewById(R.id.yestoday_earnings);
            // Each field has its own try, so a missing view or null value skips only that field
            // and the rest are still filled.
            try {
                yestoday_earnings.setText(MyPage.numToString(
                        info.getYesterdayEarnings(), 2));
            } catch (Exception e) {
            }

            // 累计收益
            TextView total_earnings = (TextView) c
                    .findViewById(R.id.total_earnings);
            try {
                total_earnings.setText(MyPage.numToString(
                        info.getTotalEarnings(), 4));
            } catch (Exception e) {
            }

            // 总资产
            TextView total_account = (TextView) c.findViewById(R.id.total_account);
            try {
                total_account.setText(MyPage.numToString(info.getTotal(), 4));
            } catch (Exception e) {
            }

            // 零钱余额
            TextView balanceTotal = (TextView) c.findViewById(R.id.balanceTotal);
            try {
                balanceTotal.setText(MyPage.numToString(
                        info.getBalanceTotal(), 4));
            } catch (Exception e) {
            }

            // 活期宝买入金额
            TextView huoqibaoTotal = (TextView) c.findViewById(R.id.huoqibaoTotal);
            try {
                huoqibaoTotal.setText(MyPage.numToString(
                        info.getHuoqibaoTotal(), 4));
            } catch (Exception e) {
            }

            // 定期宝买入金额
            TextView dingqibao = (TextView) c.findViewById(R.id.dingqibao_shuliang);
            try {
                dingqibao.setText(MyPage.numToString(info.getDingqibao(), 4));
            } catch (Exception e) {
            }
            // 组合宝买入金额
            TextView zuhebao = (TextView) c.findViewById(R.id.zuhebao_shuliang);
            try {
                zuhebao.setText(MyPage.numToString(info.getZuhebao(), 4));
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    public static void runServerTimeHelper(final Activity aty,
                                           final RunServerTimeHelper runServerTimeHelper) {
        // The request always carries req_type "index_image_click" and goes through
        // GetMyAccountPageInfo. The result is reported through the RunServerTimeHelper: ok with
        // stateText on success, errNet otherwise.
        HttpParams params = new HttpParams();
        params.put("req_type", "index_image_click");
        // A call made while the flag is set does nothing: it sends no request and gives no
        // callback, so that caller is never told of the result.
        if (!isRunServerTimeHelper) {
            isRunServerTimeHelper = true;
            new GetMyAccountPageInfo(aty, aty, 16,
                    params, new MyCallback() {
                @Override
                public void success(Object o) {
                    // If o is not a MyJSONObject or lacks the keys, the exception is swallowed.
                    // state stays 0 and the error path is taken, with stateText left as "".
                    int state = 0;
                    String stateText = "";
                    try {
                        state = MyString.toInt(((MyJSONObject) o)
                                .getString("state"));
                        stateText = ((MyJSONObject) o).getString("stateText");
                    } catch (Exception e) {
                    }

                    // Only a state that converts to 1 counts as success; any other value goes
                    // through isEmpty like a network failure.
                    if (state != 1) {
                        isEmpty();
                    } else {
                        runServerTimeHelper.ok(aty, stateText);
                        // Cleared only after ok returns, so the flag stays set for the whole
                        // callback.
                        isRunServerTimeHelper = false;
                    }
                }

                @Override
                public void failure() {
                    // Failures and network errors share isEmpty, so all errors reach the helper
                    // the same way, through errNet, and clear the flag.
                    isEmpty();
                }

                @Override
                public void networkConnectionError() {
                    isEmpty();
                }

                @Override
                public void isEmpty() {
                    runServerTimeHelper.errNet(aty);
                    isRunServerTimeHelper = false;
                }
            });
        }
    }

    public static void setHeaderEvent(Activity c, String title) {
        // An empty right title means no right text, and the back button finishes the activity
        // because no helper is given.
        setHeaderEventFun(c, title, "", null, null);
    }

    public static void setHeaderEvent(Activity c, String title,
                                      String rightTitleClick) {
        setHeaderEventFun(c, title, rightTitleClick, null, null);
    }

    public static void setHeaderEvent(Activity c, String title,
                                      String rightTitleClick,
                                      MyHeaderBackHelp myHeaderBackHelp) {
        setHeaderEventFun(c, title, rightTitleClick, myHeaderBackHelp, null);
    }

    public static void setHeaderEvent(Activity c, String title,
                                      String rightTitleClick,
                                      MyHeaderBackHelp myHeaderBackHelp, MyHeaderBackHelp rightHelp) {
        setHeaderEventFun(c, title, rightTitleClick, myHeaderBackHelp,
                rightHelp);
    }

    /**
     * rightTitleClick has several roles. "click" sends the back button to
     * myHeaderBackHelp.rightClick and shows no right title. The literal "null" hides the back
     * button and arrow. Any other non-empty text is shown as the right title. A non-null rightHelp
     * switches the header into two-button mode.
     */
    private static void setHeaderEventFun(Activity c, String title,
                                          String rightTitleClick, MyHeaderBackHelp myHeaderBackHelp,
                                          final MyHeaderBackHelp rightHelp) {
        try {
            TextView titleText = (TextView) c
                    .findViewById(R.id.layout_header_title);
            titleText.setText(title);
            // These final copies exist so the anonymous listeners below can capture them.
            final Activity currentAty = c;
            LinearLayout top_left_back = (LinearLayout) c
                    .findViewById(R.id.top_left_back);
            final MyHeaderBackHelp myHeaderBackHelp0 = myHeaderBackHelp;
            final String rightTitleClick0 = rightTitleClick;
            // The back click is decided in order. With "click", the first helper's rightClick
            // runs, or nothing if there is no helper. Otherwise a helper's backClick is called.
            // With no helper, the activity is finished.
            top_left_back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 返回按钮事件
                    if (rightTitleClick0.equals("click")) {
                        if (myHeaderBackHelp0 != null)
                            myHeaderBackHelp0.rightClick(currentAty);
                    } else if (myHeaderBackHelp0 != null) {
                        try {
                            // backClick(Activity) is looked up by reflection, so it must be
                            // public; the helpers are anonymous classes, which are not, so the
                            // method is made accessible. If the helper has no such method, or the
                            // call throws, the activity is finished as a plain back.
                            java.lang.reflect.Method backClick = myHeaderBackHelp0.getClass()
                                    .getMethod("backClick", Activity.class);
                            backClick.setAccessible(true);
                            backClick.invoke(myHeaderBackHelp0, currentAty);
                        } catch (Exception e) {
                            currentAty.finish();

                        }
                    } else {
                        currentAty.finish();
                    }
                }
            });
            // Works out the text actually shown: "click" and "null" both become "", and any other
            // string, such as a button label, is kept as is.
            String rtitle = rightTitleClick;
            if (rtitle.equals("click")) {
                rtitle = "";
            }
            if (rtitle.equals("null")) {
                top_left_back.setVisibility(View.GONE);
                View backArrow = c
                        .findViewById(R.id.layout_header_back_arrow);
                backArrow.setVisibility(View.GONE);
                rtitle = "";
            }

            LinearLayout top_rigth_title = (LinearLayout) c
                    .findViewById(R.id.top_rigth_title);
            // The text is set only when rtitle is non-empty, so an empty value leaves the layout's
            // own text in the view.
            if (!rtitle.equals("")) {
                TextView rightTitle = (TextView) c
                        .findViewById(R.id.layout_header_right_title);
                rightTitle.setText(rtitle);
            }
            final RelativeLayout top_rigth_buttons = (RelativeLayout) c
                    .findViewById(R.id.top_rigth_buttons);
            // Two-button mode hides the single right title and shows the button pair. Button 1
            // uses rtitle and myHeaderBackHelp; button 2 uses rightHelp. A null myHeaderBackHelp
            // here throws at isShowRightImage, and the outer catch leaves the header partly set
            // up.
            if (rightHelp != null) {
                top_rigth_title.setVisibility(View.GONE);
                top_rigth_buttons.setVisibility(View.VISIBLE);
                RelativeLayout top_rigth_button1 = (RelativeLayout) c
                        .findViewById(R.id.top_rigth_button1);
                RelativeLayout top_rigth_button2 = (RelativeLayout) c
                        .findViewById(R.id.top_rigth_button2);
                ImageView backRImg1 = (ImageView) c
                        .findViewById(R.id.top_rigth_button1_img);
                TextView backRText1 = (TextView) c
                        .findViewById(R.id.top_rigth_button1_text);
                ImageView backRImg2 = (ImageView) c
                        .findViewById(R.id.top_rigth_button2_img);
                TextView backRText2 = (TextView) c
                        .findViewById(R.id.top_rigth_button2_text);
                // isShowRightImage decides each button's starting look: selected means blue_24
                // text with its image shown, and unselected means gray_31 text with the image
                // hidden.
                if (myHeaderBackHelp.isShowRightImage(backRImg1)) {
                    backRText1.setTextColor(c.getResources().getColor(
                            R.color.blue_24));
                    backRImg1.setVisibility(View.VISIBLE);
                } else {
                    backRText1.setTextColor(c.getResources().getColor(
                            R.color.gray_31));
                    backRImg1.setVisibility(View.GONE);
                }
                backRText1.setText(rtitle);
                final TextView backRText1_0 = backRText1;
                final Activity currentAty0 = c;
                final ImageView backRImg1_0 = backRImg1;
                final TextView backRText2_0 = backRText2;
                final ImageView backRImg2_0 = backRImg2;
                final MyHeaderBackHelp myHeaderBackHelp1 = myHeaderBackHelp;
                final MyHeaderBackHelp myHeaderBackHelp2 = rightHelp;

                // A tap on either button marks that button selected and the other unselected, so
                // the two act as a toggle. It then calls rightClick on that button's own helper:
                // button 1 uses myHeaderBackHelp and button 2 uses rightHelp.
                top_rigth_button1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 右侧按钮1事件
                        backRText1_0.setTextColor(currentAty0.getResources()
                                .getColor(R.color.blue_24));
                        backRImg1_0.setVisibility(View.VISIBLE);
                        backRText2_0.setTextColor(currentAty0.getResources()
                                .getColor(R.color.gray_31));
                        backRImg2_0.setVisibility(View.GONE);
                        myHeaderBackHelp1.rightClick(currentAty0);
                    }
                });
                // Button 2's starting look comes from rightHelp, separately from button 1, so both
                // can start selected or both unselected.
                if (rightHelp.isShowRightImage(backRImg2)) {
                    backRText2.setTextColor(c.getResources().getColor(
                            R.color.blue_24));
                    backRImg2.setVisibility(View.VISIBLE);
                } else {
                    backRText2.setTextColor(c.getResources().getColor(
                            R.color.gray_31));
                    backRImg2.setVisibility(View.GONE);
                }

                top_rigth_button2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 右侧按钮2事件
                        backRText1_0.setTextColor(currentAty0.getResources()
                                .getColor(R.color.gray_31));
                        backRImg1_0.setVisibility(View.GONE);
                        backRText2_0.setTextColor(currentAty0.getResources()
                                .getColor(R.color.blue_24));
                        backRImg2_0.setVisibility(View.VISIBLE);
                        myHeaderBackHelp2.rightClick(currentAty0);
                    }
                });
                try {
                    // getText() is called by reflection on rightHelp, made accessible as the
                    // helper is an anonymous class. If it is absent or fails, the stack trace is
                    // printed and button 2 keeps its previous text.
                    java.lang.reflect.Method getText = rightHelp.getClass()
                            .getMethod("getText", new Class[]{});
                    getText.setAccessible(true);
                    String btext = (String) getText.invoke(rightHelp, new Class[]{});
                    backRText2.setText(btext);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Single-title mode: a tap on the right title goes to myHeaderBackHelp.rightClick
                // and does nothing when no helper was given.
                top_rigth_title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 右侧标题事件
                        if (myHeaderBackHelp0 != null)
                            myHeaderBackHelp0.rightClick(currentAty);
                    }
                });
                // 设置不显示右边按钮

                top_rigth_buttons.setVisibility(View.GONE);
                // The title container is visible only when rtitle is non-empty; "click", "null"
                // and "" all hide it.
                if (!rtitle.equals("")) {
                    top_rigth_title.setVisibility(View.VISIBLE);
                } else {
                    top_rigth_title.setVisibility(View.GONE);
                }
                // The right image is hidden first and shown only if the helper returns true from
                // isShowRightImage. The helper receives the ImageView itself, so with no helper
                // the image always stays hidden.
                ImageView backRImg0 = (ImageView) c
                        .findViewById(R.id.layout_header_right_img);
                backRImg0.setVisibility(View.GONE);
                if (myHeaderBackHelp != null) {
                    if (myHeaderBackHelp.isShowRightImage(backRImg0)) {
                        backRImg0.setVisibility(View.VISIBLE);
                    }
                }

            }

        } catch (Exception ee) {
        }
    }
}

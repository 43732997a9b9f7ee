/*
 * Runs a form for setting, changing or recovering a payment password, and submits it to the
 * server. The mode comes from the `openStyle` extra: 1, 2, 3, 4, or any other value, which follows
 * the default path. `setRootView` reads the launch extras, picks the title and sets which fields
 * show and their hints. The button runs `updatePayPasswd`, which checks the fields for the current
 * mode and builds request parameters. It sends them through `GetMyAccountPageInfo` and sends the
 * user to a result page chosen by the same mode. Fields filled in `setRootView` (mode, phone,
 * code, title) are read later by the check, the request and the callback.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.extend.MyKJDB;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.kymjs.kjframe.http.HttpParams;

public class FindPayPasswdActivity extends MyKJActivity{
    private EditText loginPw;
    private View loginPwLine;
    private EditText loginNewPw;
    private EditText loginNewPwAgain;
    private String loginPwText;
    private String loginNewPwText;
    private String loginNewPwAgainText;
    
    private EditText set_loginPw;
    private EditText set_loginNewPwAgain;
    private String set_loginPwText;
    private String set_loginNewPwAgainText;

    /**
     * Defaults to empty, so the request's `code` parameter is empty when the `codeText` extra is
     * missing.
     */
    private String codeText = "";
    private String newPhone;
    /**
     * Stays 0 when the extra is missing or unreadable, which takes the default branch everywhere
     * below.
     */
    int openStyle = 0;
    private LayoutInflater mInflater;
    CustomProgress customProgressDialog;
    /**
     * Guards against a second submission while a request is running; it is set before sending and
     * cleared in every callback path through `isEmpty`.
     */
    Boolean isLoading = false;
    String openFrom = "";
    String title;
    
    @Override
    public void setCurrentActivity() {
        super.setCurrentActivity(this);
    }

    /**
     * The inflate below passes a null parent, which is why this lint warning is suppressed.
     */
    @SuppressLint("InflateParams")
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_find_paypasswd);
        
        title = getResources().getString(R.string.find_paypw_title);
        
        // A missing extra or a null bundle throws inside each `try`, and the field keeps its
        // default.
        Bundle bundle = getIntent().getExtras();
        try {
            openStyle = MyString.toInt(bundle.getSerializable("openStyle").toString());
        } catch (Exception e) { }
        try {
            openFrom = bundle.getSerializable("openFrom").toString();
        } catch (Exception e) { }
        try {
            newPhone = bundle.getSerializable("newPhone").toString();
        } catch (Exception e) {
            newPhone = "";
        }
        
        // Only modes 1 to 4 replace the default title. The title is also used for error alerts and
        // the result page.
        if (openStyle == 1) {
            title = getResources().getString(R.string.set_paypasswd);
        }
        else if (openStyle == 3) {
            title = getResources().getString(R.string.set_alonepw_alone);
        }
        else if (openStyle == 4) {
            title = getResources().getString(R.string.find_paypw_title5);
        }
        else if (openStyle == 2) {
            title = getResources().getString(R.string.update_shoushipw_alone);
        }
        MyPage.setHeaderEvent(this, title);
        
        try {
            codeText = bundle.getSerializable("codeText").toString();
        } catch (Exception e) { }
        
        // 普通找回支付密码
        loginPw = (EditText)findViewById(R.id.login_pw);
        loginNewPw = (EditText)findViewById(R.id.login_new_pw);
        loginNewPwAgain = (EditText)findViewById(R.id.login_new_pw_again);
        loginPwLine = findViewById(R.id.login_pw_line);
        // 独立找回支付密码
        set_loginPw = (EditText)findViewById(R.id.set_login_pw);
        set_loginNewPwAgain = (EditText)findViewById(R.id.set_login_new_pw_again);
        
        // Mode 1 has no old-password step, so that field and its divider are hidden. Its text is
        // still read and sent, normally empty.
        if (openStyle == 1) {
            loginPw.setVisibility(View.GONE);
            loginPwLine.setVisibility(View.GONE);
        }
        // Default hints are set first, then replaced for mode 2.
        loginPw.setHint(getResources().getString(R.string.get_passwd_paypw));
        if (openStyle == 2) {
            loginPw.setHint(getResources().getString(R.string.input_your_old_paypw));
        }
        loginNewPw.setHint(getResources().getString(R.string.get_passwd_new_paypw));
        if (openStyle == 2) {
            loginNewPw.setHint(getResources().getString(R.string.input_your_new_paypw));
        }
        loginNewPwAgain.setHint(getResources().getString(R.string.get_passwd_new_paypw_again));
        if (openStyle == 2) {
            loginNewPwAgain.setHint(getResources().getString(R.string.input_your_newagain_paypw));
        }
        else if (openStyle == 3) {
            loginPw.setVisibility(View.GONE);
            loginNewPwAgain.setVisibility(View.GONE);
            
            TextView t1 = (TextView)findViewById(R.id.tv_1);
            TextView t2 = (TextView)findViewById(R.id.tv_2);
            TextView t3 = (TextView)findViewById(R.id.tv_3);
            TextView t4 = (TextView)findViewById(R.id.tv_4);
            TextView t5 = (TextView)findViewById(R.id.tv_5);
            set_loginPw.setVisibility(View.VISIBLE);
            set_loginNewPwAgain.setVisibility(View.VISIBLE);
            t1.setVisibility(View.VISIBLE);
            t2.setVisibility(View.VISIBLE);
            t3.setVisibility(View.VISIBLE);
            t4.setVisibility(View.VISIBLE);
            t5.setVisibility(View.VISIBLE);
            
            set_loginPw.setHint(getResources().getString(R.string.input_set_pw_app_name));
            loginNewPw.setHint(getResources().getString(R.string.get_passwd_new_password));
            set_loginNewPwAgain.setHint(getResources().getString(R.string.input_yaoqingma));
            
            // This finds the same button that gets the click listener below; here only its text
            // changes.
            Button loginBtn = (Button)findViewById(R.id.loginBtn);
            loginBtn.setText(getResources().getString(R.string.set_alonepw_alone));
        }
        else if (openStyle == 4) {
            loginPw.setVisibility(View.GONE);
            loginPwLine.setVisibility(View.GONE);
            loginNewPw.setHint(getResources().getString(R.string.find_alonepw_notify3));
            loginNewPwAgain.setHint(getResources().getString(R.string.find_alonepw_notify4));
        }

        Button changePw = (Button)findViewById(R.id.loginBtn);
        changePw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePayPasswd();
            }
        });
        
        // 如果是从提现页面过来
        if (openFrom.equals("tixian")) {
            mInflater = LayoutInflater.from(this);
            LinearLayout reglogin = (LinearLayout)findViewById(R.id.reglogin);
            View loadingLayout_bottomReglogin = mInflater.inflate(R.layout.include_regloginbtm, null);
            TextView regloginText = (TextView)loadingLayout_bottomReglogin.findViewById(R.id.goregLogin);
            regloginText.setTextColor(getResources().getColor(R.color.tixian_sure_black));
            reglogin.addView(loadingLayout_bottomReglogin);
        }
        
        ImmersedBar.finished(this);
    }
    
    /**
     * Reads all five fields whatever the mode, then runs three groups of checks. A later group
     * only runs if nothing has failed yet, so the alert shows the first failure found. Within the
     * default branch both checks set the same message.
     */
    final void updatePayPasswd() {
        loginPwText = loginPw.getText().toString();
        loginNewPwText = loginNewPw.getText().toString();
        loginNewPwAgainText = loginNewPwAgain.getText().toString();
        
        set_loginPwText = set_loginPw.getText().toString();
        set_loginNewPwAgainText = set_loginNewPwAgain.getText().toString();
        
        String alertMessage = "";
        Boolean errFlag = false;
        
        // Minimum lengths by mode are: mode 1, new password 6; mode 3, `set_loginPw` 5; mode 4,
        // new password 6; otherwise old and new password 6 each. Example: in mode 3 a
        // four-character `set_loginPw` fails here.
        if (openStyle == 1) {
            if (loginNewPwText.length() < 6) {
                errFlag = true;
                alertMessage = getResources().getString(R.string.userNameORPasswdLenght2);
            }
        }
        else if (openStyle == 3) {
            if (set_loginPwText.length() < 5) {
                errFlag = true;
                alertMessage = getResources().getString(R.string.userPasswordLenght4);
            }
        }
        else if (openStyle == 4) {
            if (loginNewPwText.length() < 6) {
                errFlag = true;
                alertMessage = getResources().getString(R.string.userNameORPasswdLenght3);
            }
        }
        else {
            if (loginPwText.length() < 6) {
                errFlag = true;
                alertMessage = getResources().getString(R.string.userNameORPasswdLenght2);
            }
            
            if (loginNewPwText.length() < 6) {
                errFlag = true;
                alertMessage = getResources().getString(R.string.userNameORPasswdLenght2);
            }
        }
        
        // Mode 3 also needs a new password of at least 6 characters. Mode 4 has no second check.
        // Modes 2 and default reject a new password equal to the old one: old "123456" and new
        // "123456" give `userPasswordIsNew`. Mode 1 skips this because it has no old password.
        if (openStyle == 3) {
            if (!errFlag && loginNewPwText.length() < 6) {
                errFlag = true;
                alertMessage = getResources().getString(R.string.userNameORPasswdLenght3);
            }
        }
        else if (openStyle == 4) {
            
        }
        else {
            if (!errFlag && openStyle != 1) {
                if (loginPwText.equals(loginNewPwText)) {
                    errFlag = true;
                    alertMessage = getResources().getString(R.string.userPasswordIsNew);
                }
            }
        }
        // Every mode except 3 needs the confirmation to match the new password. In mode 3 the
        // confirmation field is hidden. Mode 4 uses its own message text.
        if ( openStyle != 3) {
            if (openStyle == 4) {
                if (!errFlag) {
                    if (!loginNewPwText.equals(loginNewPwAgainText)) {
                        errFlag = true;
                        alertMessage = getResources().getString(R.string.get_passwd_paypw_different_alone);
                    }
                }
            }
            else {
                if (! errFlag) {
                    if (! loginNewPwText.equals(loginNewPwAgainText)) {
                        errFlag = true;
                        alertMessage = getResources().getString(R.string.userPasswordConfirm);
                    }
                }
            }
            
        }
        
        if (errFlag) {
            CustomAlert.show(this, title, alertMessage);
        }
        else {
            // A tap while a request is in flight does nothing. The empty cancel listener leaves
            // `isLoading` to the request callbacks.
            if (! isLoading) {
                isLoading = true;
                customProgressDialog = CustomProgress.show(FindPayPasswdActivity.this, FindPayPasswdActivity.this.getString(R.string.loading_login_btn), true, false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {}
                });
                
                // All modes send the same keys with different sources and types. Mode 3 sends
                // `validate_type` 1 and takes `s_pay_passwd` and `yaoqingma` from the `set_`
                // fields. Mode 4 sends type 2. Every other mode sends type 5 and uses the old and
                // confirmation fields.
                HttpParams params = new HttpParams();
                if (openStyle == 3) {
                    params.put("validate_type", 1);
                    params.put("validate", 2);
                    params.put("code", codeText);
                    params.put("s_pay_passwd", set_loginPwText);
                    params.put("n_pay_passwd", loginNewPwText);
                    params.put("yaoqingma", set_loginNewPwAgainText);
                    params.put("phone", newPhone);
                }
                else if (openStyle == 4) {
                    params.put("validate_type", 2);
                    params.put("validate", 2);
                    params.put("code", codeText);
                    params.put("s_pay_passwd", loginPwText);
                    params.put("n_pay_passwd", loginNewPwText);
                    params.put("yaoqingma", loginNewPwAgainText);
                    params.put("phone", newPhone);
                }
                else {
                    params.put("validate_type", 5);
                    params.put("validate", 2);
                    params.put("code", codeText);
                    params.put("s_pay_passwd", loginPwText);
                    params.put("n_pay_passwd", loginNewPwText);
                    params.put("yaoqingma", loginNewPwAgainText);
                    params.put("phone", newPhone);
                }
                
                // The endpoint number is 6 for modes 1, 2 and default, 7 for mode 3 and 8 for mode
                // 4. `pay_passwd_state` is 2 in mode 2, 1 in the default mode, and absent
                // otherwise. Example: `openStyle` 0 sends to 6 with `pay_passwd_state` 1.
                int uriNum = 6;
                if (openStyle != 1) {
                    if(openStyle == 2){
                        params.put("pay_passwd_state", 2);
                    }else if (openStyle == 3) {
                        uriNum = 7;
                    }
                    else if (openStyle == 4) {
                        uriNum = 8;
                    }
                    else{
                        params.put("pay_passwd_state", 1);
                    }
                }
                
                // Every callback first calls `isEmpty`, which dismisses the progress dialog and
                // clears `isLoading` so the form can be submitted again. `customProgressDialog` is
                // always assigned just before this request.
                new GetMyAccountPageInfo(FindPayPasswdActivity.this, FindPayPasswdActivity.this, uriNum, params, new MyCallback(){
                    @Override
                    public void failure() {
                        isEmpty();
                    }
                    @Override
                    public void isEmpty() {
                        customProgressDialog.dismiss();
                        isLoading = false;
                    }
                    @Override
                    public void networkConnectionError() {
                        isEmpty();
                        CustomAlert.show(FindPayPasswdActivity.this, FindPayPasswdActivity.this.getResources().getString(R.string.network_error_title), FindPayPasswdActivity.this.getResources().getString(R.string.network_error_text));
                    }
                    
                    @Override
                    public void success(Object obj) {
                        isEmpty();
                        // `state` stays 0 if parsing fails, so a malformed response is treated as
                        // a failure. The alert then shows `stateText`, which may be empty.
                        int state = 0;
                        String stateText = "";
                        try {
                            state = MyString.toInt(((MyJSONObject)obj).getString("state"));
                            stateText = ((MyJSONObject)obj).getString("stateText");
                        } catch (Exception e) {}
                        
                        if (state == 0) {
                            CustomAlert.show(FindPayPasswdActivity.this, title, stateText);
                        }
                        else {
                            String showMessage = "";
                            // On success, modes 3 and 4 leave for the account or login page and
                            // return early. The other modes show the message page with a
                            // mode-specific message.
                            if (openStyle == 1) {
                                showMessage = FindPayPasswdActivity.this.getResources().getString(R.string.alertTypeSetPayPasswdSuccess);
                            }
                            else if (openStyle == 3) {
                                // Saves the `go_shoushimima` flag as "true" before opening the
                                // account page.
                                CacheKeysHelper.save(MyKey.go_shoushimima, "true");
                                MyPage.goMyAccount(FindPayPasswdActivity.this, true);
                                return;
                            }
                            else if (openStyle == 4) {
                                MyPage.goLogin(FindPayPasswdActivity.this, true);
                                return;
                            }
                            else if (openStyle == 2) {
                                showMessage = FindPayPasswdActivity.this.getResources().getString(R.string.alertTypeChangeAlonePasswdSuccess);
                                
                                // 修改状态
                                User user = UserHelper.getLoginUserInfo(FindPayPasswdActivity.this);
                                if (user != null) {
                                    MyAccount myaccount = MyAccountHelper.getInfo(FindPayPasswdActivity.this, user.getUid());
                                    if (myaccount != null) {
                                        myaccount.setPayPasswd(1);
                                        try {
                                            MyKJDB myDB = MyKJDB.create(FindPayPasswdActivity.this);
                                            myDB.update(myaccount, "uid="+Integer.toString(user.getUid()));
                                        } catch (Exception e) {}
                                    }
                                }
                                // When opened from the withdrawal flow, mode 2 returns to the
                                // withdrawal page instead of the message page.
                                if (openFrom.equals("tixian")) {
                                    MyPage.goTixian(FindPayPasswdActivity.this, true);
                                    return;
                                }
                            }
                            else  {
                                showMessage = FindPayPasswdActivity.this.getResources().getString(R.string.alertTypeFindPayPasswdSuccess);
                            }
                            MyPage.goMessagePage(FindPayPasswdActivity.this, title,  1, showMessage, "", "", "", 0);
                        }
                    }
                });
                
            }
        }
    }
}

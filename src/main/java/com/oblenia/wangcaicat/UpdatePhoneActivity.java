/*
 * Drives the first step of changing the bound phone, or of recovering the pay password when opened
 * with openStyle 1, by checking an SMS code for the current account. setRootView reads openStyle,
 * picks the title and validateType, and loads the cached account. It then registers a
 * SendPhoneCode post event that issues a validate=0 request and builds the submit button.
 * Submitting sends validate=1 with the typed code. Only a nonzero server state moves on to the
 * next screen, which receives the code as codeText.
 */
package com.oblenia.wangcaicat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.SendPhoneCode;
import com.oblenia.wangcaicat.helper.SendPhoneCodeEvent;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class UpdatePhoneActivity extends MyKJActivity {

    /**
     * Built in setRootView with a post event that sends a code request. The send button hands
     * clicks to it through StartSendPhoneCode.
     */
    private SendPhoneCode phoneCodeObject = null;
    /**
     * Sent as validate_type in both requests. setRootView sets it to 5 for the pay-password flow
     * (openStyle 1) and to 3 otherwise.
     */
    int validateType = 3;
    /**
     * Stays 0 unless the launching Intent carries an "openStyle" extra. It picks the title, the
     * validateType and the next screen.
     */
    int openStyle = 0;
    String title;
    /**
     * Cached account used only to show the current phone. It is set only when a logged-in user has
     * a stored account.
     */
    private MyAccount myaccontInfo;

    @BindView(id = R.id.sendPhoneCodeBtn, click = true)
    private TextView sendPhoneCodeBtn;


    /**
     * Loads the logged-in user and that user's cached account into myaccontInfo. With no login it
     * opens the login page and returns null, leaving myaccontInfo null.
     */
    private User getAccountInfos() {
        User loguser = UserHelper.getLoginUserInfo(UpdatePhoneActivity.this);
        if (loguser != null) {
            MyAccount myAccount = MyAccountHelper.getInfo(UpdatePhoneActivity.this, loguser.getUid());
            if (myAccount != null) {
                myaccontInfo = myAccount;
            }
        } else {
            MyPage.goLogin(UpdatePhoneActivity.this, true);
        }

        return loguser;
    }

    private void initView() {
        TextView tv = (TextView) findViewById(R.id.PhoneVal);

        // no cached account when the user is not logged in
        if (myaccontInfo != null) {
            tv.setText(myaccontInfo.getPhone());
        }

        Button button = (Button) findViewById(R.id.sendPhoneCodeSubmitBtn);
        // Each click listener keeps its own isLoading flag and dialog, so a second tap while a
        // request runs does nothing.
        button.setOnClickListener(new View.OnClickListener() {
            Boolean isLoading = false;
            CustomProgress customProgressDialog;

            @Override
            public void onClick(View v) {
                if (!isLoading) {
                    isLoading = true;
                    customProgressDialog = CustomProgress.show(UpdatePhoneActivity.this, getString(R.string.chekcProgressDialog), true, false, new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                    HttpParams httpParams = new HttpParams();
                    // validate 1 asks the server to check the typed code, while the post event's
                    // validate 0 asks it to send one.
                    httpParams.put("validate_type", validateType);
                    httpParams.put("validate", 1);
                    EditText editText = (EditText) findViewById(R.id.code);
                    final String code= editText.getText().toString();
                    httpParams.put("code", code);
                    // Action 6 is the same action the post event uses; only the validate flag
                    // differs.
                    new GetMyAccountPageInfo(UpdatePhoneActivity.this, UpdatePhoneActivity.this, 6, httpParams, new MyCallback() {
                        @Override
                        public void failure() {
                            // Failure and network errors both go through isEmpty so the dialog is
                            // closed and the button unlocked on every outcome.
                            this.isEmpty();
                        }

                        @Override
                        public void isEmpty() {
                            customProgressDialog.dismiss();
                            isLoading = false;
                        }

                        @Override
                        public void networkConnectionError() {
                            this.isEmpty();
                            CustomAlert.show(UpdatePhoneActivity.this, getResources().getString(R.string.network_error_msg), getResources().getString(R.string.network_error_info));
                        }

                        @Override
                        public void success(Object object) {
                            this.isEmpty();
                            int state = 0;
                            String message = "";
                            // If the response lacks "state" or it is not a number, state stays 0
                            // and the alert shows whatever message was read, possibly empty.
                            try {
                                state = Integer.parseInt(((MyJSONObject) object).getString("state"));
                                message = ((MyJSONObject) object).getString("stateText");
                            } catch (Exception e) {
                            }
                            if (state == 0) {
                                CustomAlert.show(UpdatePhoneActivity.this, title, message);
                            } else {
                                // openStyle 1 goes to FindPayPasswdActivity and passes openStyle 1
                                // on. Any other value goes to UpdatePhoneForNewActivity, whose
                                // setRootView finishes at once unless codeText is non-empty.
                                if(openStyle==1){
                                    Bundle b = new Bundle();
                                    b.putSerializable("codeText", code);
                                    b.putSerializable("openStyle", 1);

                                    Intent it = new Intent();
                                    it.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                    it.putExtras(b);
                                    it.setClass(UpdatePhoneActivity.this,FindPayPasswdActivity.class);
                                    startActivity(it);
                                }else{
                                    Bundle b = new Bundle();
                                    b.putSerializable("codeText", code);

                                    Intent it = new Intent();
                                    it.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                    it.putExtras(b);
                                    it.setClass(UpdatePhoneActivity.this,UpdatePhoneForNewActivity.class);
                                    startActivity(it);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setCurrentActivity() {
        // 这里为当前Activity变量赋值, 用于判断当前界面状态
        super.setCurrentActivity(this);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        // 设置当前Layout
        setContentView(R.layout.update_phone_view_new);
        // With no extras b is null and the exception is swallowed, so openStyle keeps 0 and the
        // phone-change flow runs.
        Bundle b = getIntent().getExtras();
        try {
            openStyle = MyString.toInt(b.getSerializable("openStyle").toString());
        } catch (Exception e) {
        }
        ImmersedBar.finished(UpdatePhoneActivity.this);
        // This must run before initView, which reads myaccontInfo to fill the phone field.
        getAccountInfos();
        title = getResources().getString(R.string.UpdatePhoneTitle);

        // Example: openStyle 1 gives the find-pay-password title and validate_type 5. Missing or
        // any other value gives the update-phone title and 3.
        if (openStyle == 1) {
            title = getResources().getString(R.string.FindPayPasswdTittle);
            validateType = 5;
        } else {
            validateType = 3;
        }

        //设置导航头
        MyPage.setHeaderEvent(UpdatePhoneActivity.this, title);

        phoneCodeObject = new SendPhoneCode(this, 1);
        phoneCodeObject.setSendEvent(new SendPhoneCodeEvent() {
            @Override
            public void post() {
                HttpParams httpParams = new HttpParams();
                httpParams.put("validate_type", validateType);
                httpParams.put("validate", 0);
                new GetMyAccountPageInfo(UpdatePhoneActivity.this, UpdatePhoneActivity.this, 6, httpParams, null);
            }
        });
        // Called right after setup, before the views are wired.
        phoneCodeObject.sendPhoneCode();
        initView();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        //监听事件写在此方法
        switch (v.getId()) {
            // Sends the code request through the helper. The submit button is handled by its own
            // listener in initView, not here.
            case R.id.sendPhoneCodeBtn:
                phoneCodeObject.StartSendPhoneCode();
                break;
        }
    }
}

/*
 * Second step of the phone flows: the user enters a new phone (or a pay card number when openStyle
 * is 2) and an SMS code. openStyle 1 and 2 are reached without a prior code. Any other value needs
 * a non-empty codeText extra, or setRootView finishes the screen. Both buttons go through
 * sendNewPhone: 0 requests a code and, on success, starts the SendPhoneCode helper; 1 submits the
 * code. A successful submit either forwards to FindPayPasswdActivity or saves the returned phone
 * into the cached account and user rows and opens a success message page.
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
import com.oblenia.wangcaicat.extend.MyKJDB;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.SendPhoneCode;
import com.oblenia.wangcaicat.helper.SendPhoneCodeEvent;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class UpdatePhoneForNewActivity extends MyKJActivity {

    @BindView(id = R.id.sendPhoneCodeBtn, click = true)
    private TextView sendPhoneCodeBtn;

    @BindView(id = R.id.sendPhoneCodeSubmitBtn, click = true)
    private Button sendPhoneCodeSubmitBtn;

    /**
     * Built only when setRootView passes its entry check; sendNewPhone starts it after a
     * successful code request.
     */
    SendPhoneCode phoneCodeObject = null;
    EditText newPhone;
    EditText newCode;
    String title;
    int openStyle;
    /**
     * Created only for validate 1 requests, so it may hold a dialog from an earlier submit or be
     * null.
     */
    CustomProgress customProgressDialog;
    /**
     * Filled from the "codeText" extra; a non-empty value is what lets the default flow open this
     * screen.
     */
    private String codeText = "";

    /**
     * Shared by both buttons, so a code request and a submit cannot run at the same time.
     */
    Boolean isLoading = false;

    /**
     * validate 0 asks the server to send a code to the new number; validate 1 checks the typed
     * code. Both send the phone, the code field and is_new_phone 1.
     */
    private void sendNewPhone(final int validate) {
        // An empty phone is always rejected. An empty code is rejected only for validate 1, since
        // requesting a code needs none.
        if (newPhone.getText().toString().equals("")) {
            CustomAlert.show(UpdatePhoneForNewActivity.this, title, getResources().getString(R.string.NewPhone));
        } else if ((validate == 1) && newCode.getText().toString().equals("")) {
            CustomAlert.show(UpdatePhoneForNewActivity.this, title, getResources().getString(R.string.SendPhoneCode));
        } else {
            if (!isLoading) {
                isLoading = true;
                if (validate == 1) {
                    // The progress dialog is only shown for a submit; a code request runs without
                    // one.
                    customProgressDialog = CustomProgress.show(UpdatePhoneForNewActivity.this, getString(R.string.chekcProgressDialog), true, false, new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                }

                HttpParams httpParams = new HttpParams();
                // openStyle 1 sends validate_type 1, 2 sends 2, and anything else sends 4.
                if (openStyle == 1) {
                    httpParams.put("validate_type", 1);
                } else if (openStyle == 2) {
                    httpParams.put("validate_type", 2);
                } else {
                    httpParams.put("validate_type", 4);
                }
                httpParams.put("validate", validate);
                httpParams.put("is_new_phone", 1);
                httpParams.put("phone", newPhone.getText().toString());
                httpParams.put("code", newCode.getText().toString());

                // Example: openStyle 2 sends action 8 with validate_type 2, openStyle 1 sends 7
                // with 1, and the default sends 6 with 4.
                int action = 6;
                if(openStyle==1){
                    action = 7;
                }else if(openStyle==2){
                    action = 8;
                }
                new GetMyAccountPageInfo(UpdatePhoneForNewActivity.this, UpdatePhoneForNewActivity.this, action, httpParams, new MyCallback() {
                    @Override
                    public void failure() {
                        this.isEmpty();
                    }

                    @Override
                    public void isEmpty() {
                        // Dismiss only when validate is 1, because that is the only case that
                        // showed the dialog.
                        if(validate==1){
                            customProgressDialog.dismiss();
                        }
                        isLoading = false;
                    }

                    @Override
                    public void networkConnectionError() {
                        this.isEmpty();
                        CustomAlert.show(UpdatePhoneForNewActivity.this, getResources().getString(R.string.network_error_msg), getResources().getString(R.string.network_error_info));
                    }

                    @Override
                    public void success(Object object) {
                        this.isEmpty();
                        int state = 0;
                        String message = "";
                        try {
                            // A missing or unreadable state is caught and leaves state 0, which is
                            // treated as a refusal and shows the message.
                            state = MyString.toInt(((MyJSONObject) object).getString("state"));
                            message = ((MyJSONObject) object).getString("stateText");
                        } catch (Exception e) {
                        }
                        if (state == 0) {
                            CustomAlert.show(UpdatePhoneForNewActivity.this, title, message);
                        } else {
                            if (validate == 0) {
                                // The server accepted the code request, so the helper is started
                                // for the send button.
                                phoneCodeObject.StartSendPhoneCode();
                            } else {
                                // Recovery flows forward the code and the new value instead of
                                // changing anything locally.
                                if (openStyle == 1||openStyle==2) {
                                    Bundle b = new Bundle();
                                    b.putSerializable("codeText", newCode.getText().toString());
                                    // Maps this screen's openStyle to the next one's: 2 becomes 4
                                    // and 1 becomes 3.
                                    if(openStyle==2){
                                        b.putSerializable("openStyle", 4);
                                    }else{
                                        b.putSerializable("openStyle", 3);
                                    }
                                    b.putSerializable("newPhone", newPhone.getText().toString());

                                    Intent it = new Intent();
                                    it.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                    it.putExtras(b);
                                    it.setClass(UpdatePhoneForNewActivity.this, FindPayPasswdActivity.class);
                                    startActivity(it);
                                } else {
                                    // The phone saved locally is the one in the response's "phone"
                                    // field, not the typed text. It stays empty if that field
                                    // cannot be read.
                                    String msg = "";
                                    try {
                                        msg = ((MyJSONObject) object).getString("phone");
                                    } catch (Exception e) {
                                    }

                                    User uinfo = UserHelper.getLoginUserInfo(UpdatePhoneForNewActivity.this);
                                    if(uinfo!=null){
                                        // Local rows are updated only when both a logged-in user
                                        // and a cached account exist; otherwise the message page
                                        // still opens.
                                        MyAccount accountInfo = MyAccountHelper.getInfo(UpdatePhoneForNewActivity.this,uinfo.getUid());
                                        if(accountInfo!=null){
                                            accountInfo.setPhone(msg);
                                            KJDB kjdb = MyKJDB.create(UpdatePhoneForNewActivity.this);
                                            // Both rows are matched on the user's uid; a failure
                                            // updating the user row is caught so the message page
                                            // still opens.
                                            kjdb.update(accountInfo, "uid=" + Integer.toString(uinfo.getUid()));

                                            try {
                                                uinfo.setPhone(msg);
                                                kjdb.update(uinfo, "uid=" + Integer.toString(uinfo.getUid()));
                                            }catch(Exception ex){

                                            }
                                        }
                                    }
                                    MyPage.goMessagePage(UpdatePhoneForNewActivity.this, title, 1, getResources().getString(R.string.UpdatePhoneSuccess), "", "", "", 0);
                                }
                            }
                        }
                    }
                });
            }
        }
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
        setContentView(R.layout.update_phone_view_new_value);
        // Missing extras make both reads below throw and be caught, leaving openStyle 0 and
        // codeText empty, so the screen finishes.
        Bundle b = getIntent().getExtras();
        try {
            openStyle = MyString.toInt(b.getSerializable("openStyle").toString());
        } catch (Exception e) {
        }

        title = getResources().getString(R.string.UpdatePhoneTitle);


        // The forget-password flow is meant for logged-out users, so a logged-in user closes the
        // screen.
        if (openStyle == 1) {
            title = getResources().getString(R.string.ForgetPassword);
            User uinfo = UserHelper.getLoginUserInfo(UpdatePhoneForNewActivity.this);
            if(uinfo!=null){
                finish();
            }
        }else if(openStyle==2){
            title = getResources().getString(R.string.FindPhoneTitle);
        }

        //设置导航头
        MyPage.setHeaderEvent(UpdatePhoneForNewActivity.this, title);

        ImmersedBar.finished(UpdatePhoneForNewActivity.this);
        try {
            codeText = b.getSerializable("codeText").toString();
        } catch (Exception e) {
        }
        // Only openStyle 1 or 2, or a code passed from the previous step, lets the screen set up
        // its fields. The default flow without a code finishes.
        if (openStyle==1||openStyle==2||(!codeText.equals(""))) {
            newPhone = (EditText) findViewById(R.id.NewPhone);
            newCode = (EditText) findViewById(R.id.code);

            // In openStyle 2 the phone field and its labels are reused for a pay card number.
            if(openStyle==2){
                newPhone.setHint(getResources().getString(R.string.PayCardNumber));
                TextView tv = (TextView)findViewById(R.id.twNewPhone);
                tv.setText(getResources().getString(R.string.PayCardNumberTy));

                TextView tv1 = (TextView)findViewById(R.id.text1);
                tv1.setText(getResources().getString(R.string.PayCardNumber));
            }


            // The post event is empty; the code request itself is made by sendNewPhone(0).
            phoneCodeObject = new SendPhoneCode(this, 2);
            phoneCodeObject.setSendEvent(new SendPhoneCodeEvent() {
                @Override
                public void post() {

                }
            });
            phoneCodeObject.sendPhoneCode();
        } else {
            finish();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        //监听事件写在此方法
        switch (v.getId()) {
            case R.id.sendPhoneCodeBtn:
                // The send button requests a code first; the helper starts only after the server
                // accepts it.
                sendNewPhone(0);
                break;
            case R.id.sendPhoneCodeSubmitBtn:
                // Submits the new phone and code; the progress dialog is shown only for this path.
                sendNewPhone(1);
                break;
        }
    }
}

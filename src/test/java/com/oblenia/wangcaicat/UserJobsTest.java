/*
 * Drives the account screens the way a user would, then checks both what the screens show and what
 * the backend holds for the account. Each step that leaves a screen is followed by next, which
 * waits for the started screen and brings it up, so a test reads as a chain of screens. The tab
 * host is kept in the app field by nextApp or settings. returnToApp and leaveAndReturn cycle that
 * same instance, so one of those two must run before them. Refusals are read through alert, which
 * reads and closes each one so that the next call waits for a new one.
 */
package com.oblenia.wangcaicat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.Shoushimima.GestureLockViewGroup;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's own jobs: register, log in, forgotten login password, log out, login password,
 * phone, pay password, gesture lock and real name, through the app's screens against the backend
 * stand-in; then the rules their branches rest on.
 */
public class UserJobsTest extends AppTestBase {

	/** xiaoming01 of the seed: no pay password, no real name. */
	private static final String NEWCOMER = "xiaoming01";

	/** The app's tab host, kept as the system keeps it, so the user can leave it and come back. */
	private ActivityController<TabBotomActivity> app;

	// ---- jobs

	@Test
	public void register() {
		LoginActivity login = start(LoginActivity.class);
		// Registration goes through the phone-verification screen first; the account form opens
		// only after the SMS code is accepted.
		tap(login, R.id.registered);
		UpdatePhoneForNewActivity phone = next(UpdatePhoneForNewActivity.class);
		type(phone, R.id.NewPhone, "13700000009");
		tap(phone, R.id.sendPhoneCodeBtn);
		// sms waits until the backend has recorded a code for this number, so the code typed is
		// the one just sent.
		type(phone, R.id.code, sms("13700000009"));
		tap(phone, R.id.sendPhoneCodeSubmitBtn);
		// The same form class serves registration. set_login_pw takes the user name, as the
		// short-name refusal test shows, and login_new_pw takes the password.
		FindPayPasswdActivity form = next(FindPayPasswdActivity.class);
		type(form, R.id.set_login_pw, "newcat01");
		type(form, R.id.login_new_pw, "newcat123");
		type(form, R.id.set_login_new_pw_again, PHONE);
		tap(form, R.id.loginBtn);

		// The new account comes back logged in, with a zero total shown to four decimals.
		TabBotomActivity account = nextApp();
		assertEquals("13700000009", UserHelper.getLoginUserInfo(account).getPhone());
		assertEquals("0.0000", text(account, R.id.total_account));
		assertEquals("13700000009", backend.account("newcat01").get("phone"));
		// The seed user's friend list shows the new account first.
		assertEquals("newcat01", backend.rows(USER, "friends").get(0).get("name"));
	}

	@Test
	public void logIn() {
		TabBotomActivity home = start(TabBotomActivity.class);
		// While logged out, the account tab opens the login screen rather than the account page.
		tap(home, R.id.my_accounts_layout);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.et_username, USER);
		type(login, R.id.et_password, PASSWORD);
		tap(login, R.id.btn_login_sumbit);

		TabBotomActivity account = nextApp();
		assertEquals(USER, UserHelper.getLoginUserInfo(account).getName());
		// The total is shown with grouping and four decimals. In a locale with comma grouping, a
		// backend total of "12345.6" reads "12,345.6000".
		assertEquals(String.format("%,.4f", new BigDecimal(backend.account(USER).get("total"))),
				text(account, R.id.total_account));
	}

	@Test
	public void forgottenLoginPassword() {
		LoginActivity login = start(LoginActivity.class);
		// find_passwd goes through the same phone screen as registration, here with a number that
		// is already registered.
		tap(login, R.id.find_passwd);
		UpdatePhoneForNewActivity phone = next(UpdatePhoneForNewActivity.class);
		type(phone, R.id.NewPhone, PHONE);
		tap(phone, R.id.sendPhoneCodeBtn);
		type(phone, R.id.code, sms(PHONE));
		tap(phone, R.id.sendPhoneCodeSubmitBtn);
		// This time the form has no name field; the new password is entered twice.
		FindPayPasswdActivity form = next(FindPayPasswdActivity.class);
		type(form, R.id.login_new_pw, "newcat456");
		type(form, R.id.login_new_pw_again, "newcat456");
		tap(form, R.id.loginBtn);

		// Success returns to the login screen, where the phone number then works as the login
		// name.
		next(LoginActivity.class);
		logIn(PHONE, "newcat456");
		assertEquals(USER, UserHelper.getLoginUserInfo(null).getName());
	}

	@Test
	public void logOut() {
		TabBotomActivity home = settings(USER, PASSWORD);
		tap(home, R.id.login_out_btn);
		// Logout needs the confirm dialog's OK; the cleared login is checked before the started
		// tab host is brought up.
		tap(dialog().findViewById(R.id.alert_btn_ok));

		assertNull(UserHelper.getLoginUserInfo(home));
		TabBotomActivity index = nextApp();
		// Once logged out, the account tab leads to the login screen again.
		tap(index, R.id.my_accounts_layout);
		next(LoginActivity.class);
	}

	@Test
	public void changeLoginPassword() {
		TabBotomActivity home = settings(USER, PASSWORD);
		// Settings row 3 is the login password.
		tap(rowPanel(home, 3));
		UpdateLoginPasswdActivity form = next(UpdateLoginPasswdActivity.class);
		type(form, R.id.UpdateLoginPasswdObject, PASSWORD);
		type(form, R.id.UpdateLoginNewPasswdObject, "newcat789");
		type(form, R.id.UpdateLoginNewPasswdObject_again, "newcat789");
		tap(form, R.id.UpdateLoginPasswdBtn);

		// assertMessage waits for the message page that a successful change opens.
		assertMessage("登录密码修改成功");
		// Logging out first makes the later login prove the new password rather than reuse an open
		// session.
		UserHelper.logout();
		logIn(USER, "newcat789");
		assertEquals(USER, UserHelper.getLoginUserInfo(null).getName());
	}

	@Test
	public void changePhone() {
		TabBotomActivity home = settings(USER, PASSWORD);
		// Row 2 is the phone. The current number must be confirmed by SMS before a new one is
		// taken.
		tap(rowPanel(home, 2));
		UpdatePhoneActivity old = next(UpdatePhoneActivity.class);
		assertEquals(PHONE, text(old, R.id.PhoneVal));
		tap(old, R.id.sendPhoneCodeBtn);
		type(old, R.id.code, sms(PHONE));
		tap(old, R.id.sendPhoneCodeSubmitBtn);
		UpdatePhoneForNewActivity phone = next(UpdatePhoneForNewActivity.class);
		type(phone, R.id.NewPhone, "13700000010");
		tap(phone, R.id.sendPhoneCodeBtn);
		type(phone, R.id.code, sms("13700000010"));
		tap(phone, R.id.sendPhoneCodeSubmitBtn);

		assertMessage("手机号修改成功");
		assertEquals("13700000010", backend.account(USER).get("phone"));
		// returnToApp resumes the kept tab host, so its row can show the new number.
		returnToApp();
		assertEquals("13700000010", rowText(home, 2));
	}

	@Test
	public void setFirstPayPassword() {
		TabBotomActivity home = settings(NEWCOMER, NEWCOMER);
		// Row 4 is the pay password. A user without one goes straight to the form, with no choice
		// popup.
		assertEquals("未设置", rowText(home, 4));
		tap(rowPanel(home, 4));
		FindPayPasswdActivity form = next(FindPayPasswdActivity.class);
		// The first pay password is authorised with the login password, which for this seed user
		// equals the name.
		type(form, R.id.login_pw, NEWCOMER);
		type(form, R.id.login_new_pw, "246810");
		type(form, R.id.login_new_pw_again, "246810");
		tap(form, R.id.loginBtn);

		assertMessage("交易密码修改成功");
		// The backend keeps only a flag for this, "1" once a pay password is set.
		assertEquals("1", backend.account(NEWCOMER).get("pay_passwd"));
		returnToApp();
		assertEquals("已设置", rowText(home, 4));
	}

	@Test
	public void changePayPassword() {
		TabBotomActivity home = settings(USER, PASSWORD);
		assertEquals("已设置", rowText(home, 4));
		tap(rowPanel(home, 4));
		// With a pay password already set, the row opens a popup. This choice changes the pay
		// password by giving the old one.
		tap(popup().findViewById(R.id.gengduo_updatepaypasswd_findpsw));
		FindPayPasswdActivity form = next(FindPayPasswdActivity.class);
		type(form, R.id.login_pw, PAY_PASSWORD);
		type(form, R.id.login_new_pw, "654321");
		type(form, R.id.login_new_pw_again, "654321");
		tap(form, R.id.loginBtn);
		assertMessage("交易密码找回成功");

		// the old one no longer passes
		form = start(FindPayPasswdActivity.class);
		// Opened directly, the form now refuses the old pay password with an alert instead of
		// opening a message page.
		type(form, R.id.login_pw, PAY_PASSWORD);
		type(form, R.id.login_new_pw, "135790");
		type(form, R.id.login_new_pw_again, "135790");
		tap(form, R.id.loginBtn);
		assertEquals("原交易密码错误", alert());
	}

	@Test
	public void resetPayPasswordAfterSms() {
		TabBotomActivity home = settings(USER, PASSWORD);
		tap(rowPanel(home, 4));
		// The other popup choice replaces the old pay password check with an SMS check.
		tap(popup().findViewById(R.id.gengduo_updatepaypasswd_fujiaoyan));
		UpdatePhoneActivity sms = next(UpdatePhoneActivity.class);
		tap(sms, R.id.sendPhoneCodeBtn);
		type(sms, R.id.code, sms(PHONE));
		tap(sms, R.id.sendPhoneCodeSubmitBtn);
		FindPayPasswdActivity form = next(FindPayPasswdActivity.class);
		// After the SMS the old-password field is hidden, so only the new password is typed.
		assertEquals(View.GONE, form.findViewById(R.id.login_pw).getVisibility());
		type(form, R.id.login_new_pw, "778899");
		type(form, R.id.login_new_pw_again, "778899");
		tap(form, R.id.loginBtn);

		assertMessage("交易密码设置成功");
		// the new one passes as the old one
		form = start(FindPayPasswdActivity.class);
		// The new password is accepted where the old one is asked for, which proves it replaced
		// the old one.
		type(form, R.id.login_pw, "778899");
		type(form, R.id.login_new_pw, "135790");
		type(form, R.id.login_new_pw_again, "135790");
		tap(form, R.id.loginBtn);
		assertMessage("交易密码找回成功");
	}

	@Test
	public void gestureLock() {
		settings(USER, PASSWORD);
		// the user leaves the app and comes back: no gesture yet, so the lock screen sets one
		ShoushimimaActivity lock = leaveAndReturn();
		// The prompt asks for a new pattern because the account has no gesture yet.
		assertEquals("wangcai，请设置手势密码", text(lock, R.id.gtlvAbv));
		// Nodes run 1 to 9 row by row, so 1,2,3,6,9 goes along the top row and down the right
		// column. One drawing only moves the prompt to the confirm step.
		draw(lock, 1, 2, 3, 6, 9);
		assertEquals("wangcai，请再次绘制确认", text(lock, R.id.gtlvAbv));
		draw(lock, 1, 2, 3, 6, 9);
		// The close can come after posted work, so the test waits for it rather than checking
		// once.
		waitFor("the lock screen to close", lock::isFinishing);
		assertEquals("1", backend.account(USER).get("gesture_passwd"));

		lock = leaveAndReturn();
		assertEquals("wangcai，请绘制手势密码", text(lock, R.id.gtlvAbv));
		draw(lock, 1, 2, 3, 6, 9);
		// Unlocking with the saved pattern needs no wait: the settle at the end of draw is enough
		// for the screen to finish.
		assertTrue(lock.isFinishing());
	}

	@Test
	public void forgottenGesture() {
		settings(USER, PASSWORD);
		// setGesture sets this pattern and waits for that lock screen to close, so the next leave
		// meets a lock that already has a gesture.
		setGesture(leaveAndReturn(), 7, 5, 3, 6, 9);
		ShoushimimaActivity lock = leaveAndReturn();

		// The forgot link asks for the login password. The correct one clears the gesture on the
		// backend and puts the same screen back into set mode.
		tap(lock, R.id.gtlvBlwFp);
		Dialog confirm = dialog();
		((EditText) confirm.findViewById(R.id.sett_pwd_password)).setText(PASSWORD);
		tap(confirm.findViewById(R.id.alert_btn_ok));
		// The flag and the prompt are read only after the dialog has closed.
		waitFor("the dialog to close", () -> !confirm.isShowing());
		assertEquals("0", backend.account(USER).get("gesture_passwd"));
		assertEquals("wangcai，请设置手势密码", text(lock, R.id.gtlvAbv));
	}

	@Test
	public void resetGestureFromSettings() {
		TabBotomActivity home = settings(USER, PASSWORD);
		setGesture(leaveAndReturn(), 1, 2, 3, 6, 9);
		returnToApp();
		// Row 5 resets the gesture and is visible once a gesture exists.
		assertEquals(View.VISIBLE, row(home, 5).getVisibility());

		tap(rowPanel(home, 5));
		// The reset confirm dialog takes the login password in its own answer field.
		Dialog confirm = dialog();
		((EditText) confirm.findViewById(R.id.chongzhi_event_question_answer)).setText(PASSWORD);
		tap(confirm.findViewById(R.id.alert_btn_ok));
		ShoushimimaActivity lock = next(ShoushimimaActivity.class);
		assertEquals("0", backend.account(USER).get("gesture_passwd"));
		assertEquals("wangcai，请设置手势密码", text(lock, R.id.gtlvAbv));
		// The lock screen opened from settings starts in set mode and saves a new pattern the same
		// way.
		setGesture(lock, 3, 5, 7, 8, 9);
		assertEquals("1", backend.account(USER).get("gesture_passwd"));
	}

	@Test
	public void settingsFollowALogoutOrLoginMadeWhileTheTabWasAway() {
		// Logged out from the tab, then back on it: its rows ask for a login.
		TabBotomActivity home = settings(USER, PASSWORD);
		tap(home, R.id.login_out_btn);
		tap(dialog().findViewById(R.id.alert_btn_ok));
		// The tab host that logout starts is dropped. The test goes back to the kept instance,
		// which was built while logged in.
		nextStarted();
		returnToApp();
		tap(home, R.id.gengduo_layout);
		// Tapping the login-password row now leads to the login screen, so the rows follow a
		// logout made while the tab was away.
		tap(rowPanel(home, 3));
		next(LoginActivity.class);

		// Built logged out, then logged in from it: back on it, the gesture is reset for the user.
		app = Robolectric.buildActivity(TabBotomActivity.class).setup();
		// This host is built with no login and replaces the kept one, so returnToApp and
		// leaveAndReturn now act on it.
		home = app.get();
		tap(home, R.id.gengduo_layout);
		tap(rowPanel(home, 3));
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.et_username, USER);
		type(login, R.id.et_password, PASSWORD);
		tap(login, R.id.btn_login_sumbit);
		// The tab host that the login starts is dropped in turn; the resumed logged-out host must
		// pick up the new user.
		nextStarted();
		returnToApp();
		tap(home, R.id.gengduo_layout);
		// Setting and then resetting a gesture shows that the resumed host now acts for the
		// logged-in user.
		setGesture(leaveAndReturn(), 1, 2, 3, 6, 9);
		returnToApp();
		tap(rowPanel(home, 5));
		Dialog confirm = dialog();
		((EditText) confirm.findViewById(R.id.chongzhi_event_question_answer)).setText(PASSWORD);
		tap(confirm.findViewById(R.id.alert_btn_ok));
		next(ShoushimimaActivity.class);
		assertEquals("0", backend.account(USER).get("gesture_passwd"));
	}

	@Test
	public void realName() {
		TabBotomActivity home = settings(NEWCOMER, NEWCOMER);
		// Row 0 is the real name. Once saved, it shows the name and the ID number joined by a
		// space.
		assertEquals("未认证", rowText(home, 0));
		tap(rowPanel(home, 0));
		AuthenticationActivity form = next(AuthenticationActivity.class);
		type(form, R.id.etTrueName, "王小明");
		type(form, R.id.etIdNumber, "11010119950505123X");
		tap(form, R.id.btContinue2);
		// The form closes on its own after the backend accepts the name.
		waitFor("the form to close", form::isFinishing);

		returnToApp();
		assertEquals("王小明 11010119950505123X", rowText(home, 0));
		assertEquals("王小明", backend.account(NEWCOMER).get("idname"));
	}

	@Test
	public void realNameAndFirstPayPasswordFromWithdrawal() {
		TabBotomActivity account = logIn(NEWCOMER, NEWCOMER);
		// The withdrawal screen sends a user who has neither a real name nor a pay password to the
		// real-name form, back to itself, then to the pay-password form. Each next call follows
		// one of these hops.
		tap(account, R.id.tvBalanceTitle);
		BalanceActivity balance = next(BalanceActivity.class);
		tap(balance, R.id.balanceMenuTixian);
		next(HuoqibaoActivity.class);
		AuthenticationActivity name = next(AuthenticationActivity.class);
		type(name, R.id.etTrueName, "王小明");
		type(name, R.id.etIdNumber, "11010119950505123X");
		tap(name, R.id.btContinue2);
		next(HuoqibaoActivity.class);
		FindPayPasswdActivity form = next(FindPayPasswdActivity.class);
		type(form, R.id.login_pw, NEWCOMER);
		type(form, R.id.login_new_pw, "246810");
		type(form, R.id.login_new_pw_again, "246810");
		tap(form, R.id.loginBtn);

		HuoqibaoActivity withdrawal = next(HuoqibaoActivity.class);
		// Back on the withdrawal screen with both now set, it stays open and shows its bank field.
		assertFalse(withdrawal.isFinishing());
		assertNotNull(withdrawal.findViewById(R.id.bank_code));
		assertEquals("王小明", backend.account(NEWCOMER).get("idname"));
		assertEquals("1", backend.account(NEWCOMER).get("pay_passwd"));
	}

	// ---- rules

	@Test
	public void logInRefusesEmptyFieldsAndWrongPassword() {
		LoginActivity login = start(LoginActivity.class);
		// Nothing is typed before the first tap; each refusal is read from an alert.
		tap(login, R.id.btn_login_sumbit);
		assertEquals("请输入用户名", alert());
		type(login, R.id.et_username, USER);
		tap(login, R.id.btn_login_sumbit);
		assertEquals("请输入密码", alert());
		type(login, R.id.et_password, "wangcai321");
		tap(login, R.id.btn_login_sumbit);
		// A wrong password gets this alert and no login.
		assertEquals("网络不给力，请稍后再试", alert());

		assertNull(UserHelper.getLoginUserInfo(login));
		// nextStarted returning null shows that none of the tries opened a screen.
		assertNull(nextStarted());
	}

	@Test
	public void registerRefusesEmptyFieldsTakenPhoneAndWrongCode() {
		LoginActivity login = start(LoginActivity.class);
		tap(login, R.id.registered);
		UpdatePhoneForNewActivity phone = next(UpdatePhoneForNewActivity.class);
		tap(phone, R.id.sendPhoneCodeBtn);
		// Asking for a code with no number typed is refused before anything is sent.
		assertEquals("请输入新手机号", alert());
		type(phone, R.id.NewPhone, PHONE);
		tap(phone, R.id.sendPhoneCodeBtn);
		// PHONE already belongs to the seed user, so registration refuses it.
		assertEquals("该手机号已被注册", alert());
		type(phone, R.id.NewPhone, "13700000009");
		tap(phone, R.id.sendPhoneCodeSubmitBtn);
		// Submitting with no code typed is refused. Then a code is sent and a wrong one is typed,
		// built by wrong so that it never equals the real code.
		assertEquals("请输入验证码", alert());
		tap(phone, R.id.sendPhoneCodeBtn);
		type(phone, R.id.code, wrong(sms("13700000009")));
		tap(phone, R.id.sendPhoneCodeSubmitBtn);
		assertEquals("验证码错误", alert());

		assertNull(nextStarted());
		// No account exists under the new number after the failed attempts.
		assertNull(backend.account("13700000009"));
	}

	@Test
	public void registerRefusesShortAndTakenName() {
		LoginActivity login = start(LoginActivity.class);
		tap(login, R.id.registered);
		UpdatePhoneForNewActivity phone = next(UpdatePhoneForNewActivity.class);
		type(phone, R.id.NewPhone, "13700000009");
		tap(phone, R.id.sendPhoneCodeBtn);
		type(phone, R.id.code, sms("13700000009"));
		tap(phone, R.id.sendPhoneCodeSubmitBtn);
		FindPayPasswdActivity form = next(FindPayPasswdActivity.class);
		// "cat" has three characters, below the five-character minimum for a name.
		type(form, R.id.set_login_pw, "cat");
		type(form, R.id.login_new_pw, "newcat123");
		tap(form, R.id.loginBtn);
		assertEquals("用户名至少5位", alert());
		// NEWCOMER is an existing account's name, so it is refused as taken.
		type(form, R.id.set_login_pw, NEWCOMER);
		tap(form, R.id.loginBtn);
		assertEquals("该用户名已被使用", alert());

		assertNull(nextStarted());
		assertNull(UserHelper.getLoginUserInfo(form));
		assertNull(backend.account("13700000009"));
	}

	@Test
	public void forgottenPasswordRefusesUnknownPhoneAndUnmatchedPasswords() {
		LoginActivity login = start(LoginActivity.class);
		tap(login, R.id.find_passwd);
		UpdatePhoneForNewActivity phone = next(UpdatePhoneForNewActivity.class);
		type(phone, R.id.NewPhone, "13700000009");
		tap(phone, R.id.sendPhoneCodeBtn);
		// Recovery works the other way round from registration: an unknown number is refused.
		assertEquals("该手机号未注册", alert());
		type(phone, R.id.NewPhone, PHONE);
		tap(phone, R.id.sendPhoneCodeBtn);
		type(phone, R.id.code, sms(PHONE));
		tap(phone, R.id.sendPhoneCodeSubmitBtn);
		FindPayPasswdActivity form = next(FindPayPasswdActivity.class);
		// "newca" has five characters, one short of the six-character minimum.
		type(form, R.id.login_new_pw, "newca");
		tap(form, R.id.loginBtn);
		assertEquals("登录密码至少6位", alert());
		type(form, R.id.login_new_pw, "newcat456");
		// The confirmation differs from the new password by two swapped characters.
		type(form, R.id.login_new_pw_again, "newcat465");
		tap(form, R.id.loginBtn);
		assertEquals("两次输入的密码不一致", alert());

		assertNull(nextStarted());
		// Logging in with the old password proves the refusals left it unchanged.
		logIn(USER, PASSWORD);
	}

	@Test
	public void changeLoginPasswordRefusesShortUnmatchedAndWrongOld() {
		TabBotomActivity home = settings(USER, PASSWORD);
		tap(rowPanel(home, 3));
		UpdateLoginPasswdActivity form = next(UpdateLoginPasswdActivity.class);
		// The old password's length is checked first: four characters is below six.
		type(form, R.id.UpdateLoginPasswdObject, "wang");
		tap(form, R.id.UpdateLoginPasswdBtn);
		assertEquals("原密码至少6位", alert());
		// This wrong old password is long enough. Its mismatch alert comes before its
		// wrong-old-password alert, so the new-password check runs before the old password is
		// checked.
		type(form, R.id.UpdateLoginPasswdObject, "wangcai321");
		type(form, R.id.UpdateLoginNewPasswdObject, "newcat789");
		type(form, R.id.UpdateLoginNewPasswdObject_again, "newcat798");
		tap(form, R.id.UpdateLoginPasswdBtn);
		assertEquals("两次输入的新密码不一致", alert());
		type(form, R.id.UpdateLoginNewPasswdObject_again, "newcat789");
		tap(form, R.id.UpdateLoginPasswdBtn);
		// With the new passwords matching, the wrong old password is refused.
		assertEquals("原登录密码错误", alert());

		assertNull(nextStarted());
		UserHelper.logout();
		logIn(USER, PASSWORD);
	}

	@Test
	public void changePhoneRefusesWrongCodeEarlyResendAndTakenPhone() {
		TabBotomActivity home = settings(USER, PASSWORD);
		tap(rowPanel(home, 2));
		UpdatePhoneActivity old = next(UpdatePhoneActivity.class);
		tap(old, R.id.sendPhoneCodeBtn);
		String code = sms(PHONE);
		// The send button's label turns into a seconds countdown. The test waits for it before
		// tapping send again.
		waitFor("the countdown", () -> text(old, R.id.send_phone_code_btn).matches("\\d+秒后重发"));
		tap(old, R.id.sendPhoneCodeBtn);
		// A tap during the countdown leaves the last code the backend holds equal to the one read
		// before.
		assertEquals(code, backend.lastSmsCode(PHONE));
		type(old, R.id.code, wrong(code));
		tap(old, R.id.sendPhoneCodeSubmitBtn);
		assertEquals("验证码错误", alert());
		type(old, R.id.code, code);
		tap(old, R.id.sendPhoneCodeSubmitBtn);
		UpdatePhoneForNewActivity phone = next(UpdatePhoneForNewActivity.class);
		// This number already belongs to an account, so the change is refused here.
		type(phone, R.id.NewPhone, "13900000001");
		tap(phone, R.id.sendPhoneCodeBtn);
		assertEquals("该手机号已被注册", alert());

		assertNull(nextStarted());
		// The account's phone is unchanged after the refusals.
		assertEquals(PHONE, backend.account(USER).get("phone"));
	}

	@Test
	public void payPasswordRefusesShortSameAndUnmatchedPasswords() {
		TabBotomActivity home = settings(NEWCOMER, NEWCOMER);
		tap(rowPanel(home, 4));
		FindPayPasswdActivity form = next(FindPayPasswdActivity.class);
		type(form, R.id.login_pw, NEWCOMER);
		// Five digits is one short of six.
		type(form, R.id.login_new_pw, "24681");
		tap(form, R.id.loginBtn);
		assertEquals("交易密码至少6位", alert());
		// The same text as the login password typed above is refused as the new pay password.
		type(form, R.id.login_new_pw, NEWCOMER);
		tap(form, R.id.loginBtn);
		assertEquals("新密码不能与原密码相同", alert());
		type(form, R.id.login_new_pw, "246810");
		type(form, R.id.login_new_pw_again, "246801");
		tap(form, R.id.loginBtn);
		assertEquals("两次输入的密码不一致", alert());

		assertNull(nextStarted());
		// The pay-password flag stays "0" after all three refusals.
		assertEquals("0", backend.account(NEWCOMER).get("pay_passwd"));
	}

	@Test
	public void gestureSettingRefusesShortAndUnmatchedDrawings() {
		settings(USER, PASSWORD);
		ShoushimimaActivity lock = leaveAndReturn();
		// Four points are below the five-point minimum. The refusal comes as a toast, and the
		// prompt stays in set mode.
		draw(lock, 1, 2, 3, 6);
		assertEquals("至少连接5个点", ShadowToast.getTextOfLatestToast());
		assertEquals("wangcai，请设置手势密码", text(lock, R.id.gtlvAbv));
		draw(lock, 1, 2, 3, 6, 9);
		// A drawing that ends on 8 instead of 9 does not match the one before it.
		draw(lock, 1, 2, 3, 6, 8);
		assertEquals("两次绘制不一致，请重新绘制", ShadowToast.getTextOfLatestToast());
		// The backend refuses the matching drawing: it has forgotten the session.
		backend.reset();
		draw(lock, 1, 2, 3, 6, 9);

		assertFalse(lock.isFinishing());
		assertEquals("0", backend.account(USER).get("gesture_passwd"));
	}

	@Test
	public void lockRefusesWrongPatternAndWrongLoginPassword() {
		TabBotomActivity home = settings(USER, PASSWORD);
		setGesture(leaveAndReturn(), 1, 2, 3, 6, 9);
		ShoushimimaActivity lock = leaveAndReturn();
		// A wrong pattern is refused by a toast and leaves the lock screen open.
		draw(lock, 1, 2, 3, 6, 8);
		assertEquals("手势密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(lock.isFinishing());

		tap(lock, R.id.gtlvBlwFp);
		Dialog forgot = dialog();
		((EditText) forgot.findViewById(R.id.sett_pwd_password)).setText("wangcai321");
		tap(forgot.findViewById(R.id.alert_btn_ok));
		// A wrong login password in the forgot dialog gives a toast and keeps the dialog open.
		// After cancel, the right pattern still unlocks.
		waitFor("密码错误", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(forgot.isShowing());
		tap(forgot.findViewById(R.id.alert_btn_cancel));
		draw(lock, 1, 2, 3, 6, 9);
		assertTrue(lock.isFinishing());

		returnToApp();
		// A settings reset with a wrong login password shows a toast, opens no lock screen and
		// keeps the gesture flag at "1".
		tap(rowPanel(home, 5));
		Dialog reset = dialog();
		((EditText) reset.findViewById(R.id.chongzhi_event_question_answer)).setText("wangcai321");
		tap(reset.findViewById(R.id.alert_btn_ok));
		waitFor("密码验证失败", () -> "密码验证失败".equals(ShadowToast.getTextOfLatestToast()));

		assertNull(nextStarted());
		assertEquals("1", backend.account(USER).get("gesture_passwd"));
	}

	@Test
	public void realNameRefusesEmptyFieldsAndBadIdNumber() {
		TabBotomActivity home = settings(NEWCOMER, NEWCOMER);
		tap(rowPanel(home, 0));
		AuthenticationActivity form = next(AuthenticationActivity.class);
		tap(form, R.id.btContinue2);
		assertEquals("请输入真实姓名", alert());
		type(form, R.id.etTrueName, "王小明");
		tap(form, R.id.btContinue2);
		assertEquals("请输入身份证号码", alert());
		// Sixteen characters are refused as a bad format; the eighteen-character number that
		// follows passes the format check.
		type(form, R.id.etIdNumber, "1101011995050512");
		tap(form, R.id.btContinue2);
		assertEquals("身份证号码格式不正确", alert());
		// The backend refuses the request: it has forgotten the session.
		type(form, R.id.etIdNumber, "11010119950505123X");
		backend.reset();
		tap(form, R.id.btContinue2);
		assertEquals("实名信息保存失败", alert());

		assertFalse(form.isFinishing());
		// The name stays empty in the backend.
		assertEquals("", backend.account(NEWCOMER).get("idname"));
	}

	// ---- the user's steps

	/** Logs in on the login screen and returns the account tab it opens. */
	private TabBotomActivity logIn(String name, String password) {
		// start opens the login screen directly, so this works whether or not a tab host is kept.
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_username, name);
		type(login, R.id.et_password, password);
		tap(login, R.id.btn_login_sumbit);
		// nextApp stores the new tab host in app, replacing any host kept before.
		return nextApp();
	}

	/** Logs in and opens the settings tab. */
	private TabBotomActivity settings(String name, String password) {
		TabBotomActivity home = logIn(name, password);
		// The settings rows are read from this same host, so the returned host stays valid for row
		// and rowText.
		tap(home, R.id.gengduo_layout);
		return home;
	}

	/** Settles until the app has opened a screen, then starts it as the system would. */
	private <T extends Activity> T next(Class<T> expected) {
		// follow runs only after the app has queued a start, so a screen opened after a backend
		// reply is not missed.
		waitFor("a screen to open", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return follow(expected);
	}

	/** Starts the tab host that the app opened and keeps it, as the system keeps it. */
	private TabBotomActivity nextApp() {
		waitFor("a screen to open", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = nextStarted();
		// Fails at once if the app opened anything other than the tab host.
		assertEquals(TabBotomActivity.class.getName(), intent.getComponent().getClassName());
		// setup takes the host through create, start and resume. Keeping the controller lets later
		// helpers cycle the same instance.
		app = Robolectric.buildActivity(TabBotomActivity.class, intent).setup();
		settle();
		return app.get();
	}

	/** The user goes back to the tab host from the screens above it. */
	private void returnToApp() {
		// Unlike leaveAndReturn, there is no userLeaving step, and the tests expect no lock screen
		// after it.
		app.pause().stop();
		app.restart().resume();
		// settle runs before any row is read, so values changed while the host was stopped can
		// show.
		settle();
	}

	/** The user leaves the app (home button) and comes back to it; the lock screen opens. */
	private ShoushimimaActivity leaveAndReturn() {
		// userLeaving marks a home-button exit. After the resume the tests expect the lock screen,
		// which next then brings up.
		app.userLeaving().pause().stop();
		app.restart().resume();
		settle();
		return next(ShoushimimaActivity.class);
	}

	/** Draws the pattern twice on a lock screen that has none yet. */
	private static void setGesture(ShoushimimaActivity lock, int... nodes) {
		draw(lock, nodes);
		draw(lock, nodes);
		// The screen finishes only after the second drawing matches the first.
		waitFor("the lock screen to close", lock::isFinishing);
	}

	/** Draws the pattern through the nodes (1-9, row by row) of the lock screen. */
	private static void draw(ShoushimimaActivity lock, int... nodes) {
		GestureLockViewGroup g = (GestureLockViewGroup) lock.findViewById(R.id.gesture_unlock);
		// The height is the side of the square node grid, which is centred across the width.
		int side = g.getHeight();
		assertTrue("the lock view is not laid out", side > 0);
		// Three nodes of side/4 and four gaps of side/16 fill the side exactly. With side 800 and
		// width 1080: node 200, gap 50, left 140. Node 6 is column 2, row 1, so x =
		// 140+50+2·250+100 = 790 and y = 50+250+100 = 400.
		int node = side / 4;
		int gap = side / 16;
		int left = (g.getWidth() - side) / 2;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < nodes.length; i++) {
			// (n-1)%3 gives the column and (n-1)/3 the row, each 0 to 2; the point is the node's
			// centre.
			float x = left + gap + ((nodes[i] - 1) % 3) * (node + gap) + node / 2f;
			float y = gap + ((nodes[i] - 1) / 3) * (node + gap) + node / 2f;
			// The first point presses down and the others move, each one millisecond later, so the
			// view sees a single stroke.
			g.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == nodes.length - 1) {
				// The finger lifts at the last point, which ends the drawing.
				g.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// settle lets the lock screen act on the stroke before the caller reads the prompt or the
		// toast.
		settle();
	}

	// ---- what the screens show

	/** The SMS code the backend sent to the phone. */
	private static String sms(String phone) {
		// The wait only proves that a code exists; the code is then read again and returned.
		waitFor("an SMS to " + phone, () -> backend.lastSmsCode(phone) != null);
		return backend.lastSmsCode(phone);
	}

	private static String wrong(String code) {
		// Gives a six-digit code that differs from the given one: "000000", or "111111" if that
		// was the code.
		return code.equals("000000") ? "111111" : "000000";
	}

	/** The settings row of the given index (0 real name ... 7 version). */
	private static LinearLayout row(Activity home, int index) {
		int[] sections = {R.id.gengduo_views1, R.id.gengduo_views2, R.id.gengduo_views3};
		// Rows are split three to a section. Index 5 is section 1, child 2; index 7 is section 2,
		// child 1.
		int s = index / 3;
		LinearLayout row = (LinearLayout) ((LinearLayout) home.findViewById(sections[s])).getChildAt(index - 3 * s);
		// Fails at once if the section has fewer children than the index needs.
		assertNotNull(row);
		return row;
	}

	private static View rowPanel(Activity home, int index) {
		// The tappable part of a row is its gotoPanel child, not the row itself.
		return row(home, index).findViewById(R.id.gotoPanel);
	}

	private static String rowText(Activity home, int index) {
		// This is the value shown on the right of the row, such as the phone number or whether a
		// password is set.
		return ((TextView) row(home, index).findViewById(R.id.right_txt)).getText().toString();
	}

	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the newest dialog is checked, and it must still be open.
		assertNotNull("no dialog", d);
		assertTrue("the dialog is closed", d.isShowing());
		return d;
	}

	/** Waits for the app's alert, reads its message and closes it as the user does. */
	private static String alert() {
		// The wait needs the alert to be showing, so an alert closed by an earlier call does not
		// count and each call waits for a fresh one.
		waitFor("an alert", () -> ShadowDialog.getLatestDialog() instanceof CustomAlert && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		String message = ((TextView) d.findViewById(R.id.alert_content)).getText().toString();
		tap(d.findViewById(R.id.alert_btn_ok));
		return message;
	}

	private static View popup() {
		// The pay-password row opens this popup when a password is set; the popup holds the two
		// choices.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no popup", p);
		assertTrue(p.isShowing());
		return p.getContentView();
	}

	private void assertMessage(String text) {
		// A successful change opens a message page whose text names what was done.
		MessagePageActivity page = next(MessagePageActivity.class);
		assertEquals(text, text(page, R.id.alertTextObj));
	}
}

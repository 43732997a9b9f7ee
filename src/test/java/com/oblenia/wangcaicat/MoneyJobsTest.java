/*
 * Drives the account tab's money flows through Robolectric screens and checks each screen against
 * the sums and row lists the backend reports for the same user. Every test starts at the login
 * screen and taps its way forward, taking each newly started screen before acting on it. Changes
 * made outside the app go through elsewhere, which posts straight to the backend as the logged-in
 * user, so a screen only shows them after it fetches again. Helpers at the end turn screens into
 * comparable values: amounts become BigDecimal at scale 4, list rows become lists of titles or
 * amounts, and alertText reads the open CustomAlert and then dismisses it.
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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.helper.LunBoSecond;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The money jobs of the account tab: the overview, the balance and its withdrawals, binding a bank
 * card, withdrawing, recharging and the account log, each from the login on, against the backend
 * stand-in.
 */
public class MoneyJobsTest extends AppTestBase {

	/** Seed users: one without a real name, one with a real name and pay password but no card. */
	private static final String NO_NAME = "xiaoming01";
	/**
	 * Both seed users log in with their own name as the password, as the login(NO_NAME, NO_NAME)
	 * and login(NO_CARD, NO_CARD) calls show; the bind test expects exactly one card row for
	 * NO_CARD after a single bind.
	 */
	private static final String NO_CARD = "zhaoqian04";

	// ---- account overview

	@Test
	public void accountTabShowsTheBackendsTotalsRefreshesWhenPulledAndOpensItsRows() throws Exception {
		// The first check runs before anything changes, so it compares the totals the tab drew at
		// login with the backend's account map.
		TabBotomActivity tabs = login(USER, PASSWORD);
		assertShowsAccount(tabs, backend.account(USER));

		// The same user buys huoqibao elsewhere; pulling the page down shows the new sums.
		elsewhere("myaccount", "product_type", "3", "buy_amount", "1000");
		// The gesture is dispatched to the scroll view itself; the account is read from the
		// backend again because elsewhere changed it, and the tab must match the new sums.
		pullDown(tabs.findViewById(R.id.adScrollView));
		assertShowsAccount(tabs, backend.account(USER));

		// Each opened call taps one row and returns the intent that tap started, so the rows are
		// checked one at a time in order.
		assertEquals(BalanceActivity.class.getName(), opened(tabs.findViewById(R.id.tvBalanceTitle)).getComponent().getClassName());
		assertEquals(HuoqibaoActivity.class.getName(), opened(tabs.findViewById(R.id.tvHqbTitleRight)).getComponent().getClassName());
		assertEquals(DingcunbaoActivity.class.getName(), opened(tabs.findViewById(R.id.tvDcbTitleRight)).getComponent().getClassName());
		assertEquals(ZuhebaoActivity.class.getName(), opened(tabs.findViewById(R.id.tvZhbTitleRight)).getComponent().getClassName());
		assertEquals(AccountLogActivity.class.getName(), opened(tabs.findViewById(R.id.tvAccountLog)).getComponent().getClassName());
		// The recharge row is checked by its openStyle extra rather than by its target class.
		assertEquals("recharge", opened(tabs.findViewById(R.id.tvRecharge)).getExtras().getSerializable("openStyle"));
		assertEquals(HuodongActivity.class.getName(), opened(tabs.findViewById(R.id.rlHuodongjiangli)).getComponent().getClassName());
		assertEquals(LunBoSecond.class.getName(), opened(tabs.findViewById(R.id.WCcjwt)).getComponent().getClassName());
	}

	// ---- balance and withdrawals

	@Test
	public void balanceListsWithdrawalsPageByPageAndCancellingAPendingOneReturnsItsAmount() {
		TabBotomActivity tabs = login(USER, PASSWORD);
		tap(tabs, R.id.tvBalanceTitle);
		BalanceActivity balance = follow(BalanceActivity.class);
		Map<String, String> before = backend.account(USER);
		// Both sides go through money, so a shown "1,234.50" equals a backend "1234.5".
		assertEquals(money(before.get("balance")), money(text(balance, R.id.my_account_balance)));
		assertEquals(money(before.get("locking")), money(text(balance, R.id.my_account_lock_balance)));

		// The backend's withdrawal rows are read in the order the list shows them, newest first;
		// the first page holds the first two.
		List<Map<String, String>> withdrawals = backend.rows(USER, "withdrawals");
		tap(balance, R.id.cashpriceLayout);
		assertEquals(amounts(withdrawals.subList(0, 2)), withdrawalAmounts(balance));
		// A second tap before the next page has arrived asks for nothing more.
		balance.findViewById(R.id.footerView).performClick();
		// The untimed click just before this one must not have sent a request; if it had, rows
		// would appear twice and the next check would fail.
		tap(balance, R.id.footerView);
		assertEquals(amounts(withdrawals), withdrawalAmounts(balance));
		// A tap past the last page adds no rows and turns the footer into the empty-data text.
		tap(balance, R.id.footerView);
		assertEquals(amounts(withdrawals), withdrawalAmounts(balance));
		assertEquals(balance.getString(R.string.common_get_data_empty), text(balance, R.id.noData));

		// The newest is pending: cancelling it puts its amount back into the balance.
		TextView state = withdrawalRow(balance, 0).findViewById(R.id.wcatstate);
		// Row 0's state opens a confirm alert; its OK button sends the cancel.
		tap(state);
		tap(latestAlert().findViewById(R.id.alert_btn_ok));
		assertEquals(balance.getString(R.string.balance_cashprice_wcat_state_color_rescind), state.getText().toString());
		Map<String, String> after = backend.account(USER);
		// Worked example: with balance 500, locking 300 and a pending 100, the backend must then
		// report balance 600 and locking 200.
		BigDecimal pending = money(withdrawals.get(0).get("amount"));
		assertEquals(money(before.get("balance")).add(pending), money(after.get("balance")));
		assertEquals(money(before.get("locking")).subtract(pending), money(after.get("locking")));
		// The balance is shown in account_balance, a different view from my_account_balance, and
		// must match without reopening the screen.
		assertEquals(money(after.get("balance")), money(text(balance, R.id.account_balance)));

		// The account log shows the returned amount first.
		tap(tabs, R.id.tvAccountLog);
		// The returned amount is the newest log row, so index 0 of both the backend log and the
		// shown titles is compared.
		AccountLogActivity log = follow(AccountLogActivity.class);
		assertEquals(backend.rows(USER, "log").get(0).get("title"), logTitles(log).get(0));
		assertEquals(pending, money(logAmounts(log).get(0)));
	}

	/**
	 * Row 1 has already arrived, so tapping its state must open no alert; this relies on every
	 * earlier alert having been dismissed.
	 */
	@Test
	public void onlyAPendingWithdrawalCanBeCancelled() throws Exception {
		TabBotomActivity tabs = login(USER, PASSWORD);
		tap(tabs, R.id.tvBalanceTitle);
		BalanceActivity balance = follow(BalanceActivity.class);
		tap(balance, R.id.cashpriceLayout);

		// A row that has arrived offers no cancel.
		tap(withdrawalRow(balance, 1).findViewById(R.id.wcatstate));
		assertNull(latestAlert());

		// The pending one, cancelled elsewhere meanwhile, is refused here and returns nothing twice.
		String pendingId = backend.rows(USER, "withdrawals").get(0).get("id");
		// The cancel goes straight to the backend, so the row on screen still reads as pending
		// when it is tapped.
		elsewhere("cancelwithdraw", "listId", pendingId);
		// The balance is taken after that cancel, so an amount returned a second time would show
		// up as a difference at the final check.
		String balanceNow = backend.account(USER).get("balance");
		tap(withdrawalRow(balance, 0).findViewById(R.id.wcatstate));
		tap(latestAlert().findViewById(R.id.alert_btn_ok));
		assertEquals(balance.getString(R.string.wallet_withdraw_wcat_rescind_fail), alertText());
		assertEquals(balanceNow, backend.account(USER).get("balance"));
	}

	/**
	 * With the session gone, the list request is refused; the screen must hide its spinner and
	 * show noData rather than keep loading.
	 */
	@Test
	public void aRefusedWithdrawalListStopsLoading() {
		TabBotomActivity tabs = login(USER, PASSWORD);
		tap(tabs, R.id.tvBalanceTitle);
		BalanceActivity balance = follow(BalanceActivity.class);
		// The backend has forgotten the session.
		backend.reset();
		tap(balance, R.id.cashpriceLayout);
		assertEquals(View.GONE, balance.findViewById(R.id.imageLoadingView).getVisibility());
		assertEquals(View.VISIBLE, balance.findViewById(R.id.noData).getVisibility());
	}

	// ---- bind a bank card

	@Test
	public void bindingACardPicksBankThenProvinceAndCityAndMakesItTheDefault() {
		// NO_CARD has a real name and pay password but no card, so the withdraw menu opens the
		// bind form rather than the amount form.
		TabBotomActivity tabs = login(NO_CARD, NO_CARD);
		tap(tabs, R.id.tvBalanceTitle);
		BalanceActivity balance = follow(BalanceActivity.class);
		tap(balance, R.id.balanceMenuTixian);
		HuoqibaoActivity form = follow(HuoqibaoActivity.class);

		// The bank picker lists labels; tapText taps the nearest clickable ancestor of the label.
		tap(form, R.id.rlKaihubank);
		BankNames banks = follow(BankNames.class);
		tapText(banks.getWindow().getDecorView(), "招商银行");
		// The picker hands back a new HuoqibaoActivity carrying the choice, so the form is taken
		// again after each pick.
		form = follow(HuoqibaoActivity.class);
		assertEquals("招商银行", text(form, R.id.kaihu_bank));

		tap(form, R.id.rlBankSeat);
		BankNames places = follow(BankNames.class);
		// Province and city are picked one after the other in the same picker, and the form
		// receives both at once.
		tapText(places.getWindow().getDecorView(), "浙江省");
		tapText(places.getWindow().getDecorView(), "杭州市");
		form = follow(HuoqibaoActivity.class);
		assertEquals("浙江省 杭州市", text(form, R.id.kaihucity_name));
		// The bank chosen on the first trip must survive the trip through the city picker.
		assertEquals("招商银行", text(form, R.id.kaihu_bank));

		type(form, R.id.zhihangInfo, "杭州文三路支行");
		type(form, R.id.bank_code, "6225881234567890");
		// showKeyBoard submits the bind form; the confirm alert's OK sends it.
		tap(form, R.id.showKeyBoard);
		tap(latestAlert().findViewById(R.id.alert_btn_ok));

		// After a bind, the form moves on to the amount form, whose openStyle is "tixianSumbit"
		// and whose default card is the new one.
		HuoqibaoActivity submit = follow(HuoqibaoActivity.class);
		assertEquals("tixianSumbit", submit.getIntent().getExtras().getSerializable("openStyle"));
		List<Map<String, String>> cards = backend.rows(NO_CARD, "cards");
		assertEquals(1, cards.size());
		assertEquals("招商银行", cards.get(0).get("bank"));
		assertEquals("招商银行", text(submit, R.id.bankNames));
		assertEquals(cards.get(0).get("account"), text(submit, R.id.bankCodes));
	}

	@Test
	public void theProvinceListIsDrawnOnceWhenThePickerReturns() {
		login(NO_CARD, NO_CARD);
		// The form starts directly with a bank already chosen, so only the place picker is
		// exercised.
		HuoqibaoActivity form = start(HuoqibaoActivity.class, tixianForm(2, "招商银行", 0, "", 0, ""));
		tap(form, R.id.rlBankSeat);
		// The picker is built from its starting intent so the test can drive its lifecycle by
		// hand.
		ActivityController<BankNames> places = Robolectric.buildActivity(BankNames.class, nextStarted()).setup();
		settle();
		ViewGroup groups = places.get().findViewById(R.id.bank_groups);
		List<String> shown = shownTexts(groups);
		// A full stop and restart must redraw the same groups rather than add a second copy of the
		// provinces.
		places.pause().stop().restart().start().resume();
		settle();
		assertEquals(shown, shownTexts(groups));
	}

	@Test
	public void bindingRefusesMissingChoicesAndAMalformedCardNumber() {
		login(NO_CARD, NO_CARD);
		// The checks run in order: bank, then city, then branch name, then card length, each with
		// its own message.
		HuoqibaoActivity form = start(HuoqibaoActivity.class, tixianForm(0, "", 0, "", 0, ""));
		tap(form, R.id.showKeyBoard);
		assertEquals(form.getString(R.string.please_choose_a_bank_card), alertText());

		form = start(HuoqibaoActivity.class, tixianForm(2, "招商银行", 0, "", 0, ""));
		tap(form, R.id.showKeyBoard);
		assertEquals(form.getString(R.string.bank_city_null_error_message), alertText());

		form = start(HuoqibaoActivity.class, tixianForm(2, "招商银行", 11, "浙江省", 1101, "杭州市"));
		// A one-character branch name is refused with user_ic_card_null even though the card
		// number is long enough.
		type(form, R.id.zhihangInfo, "杭");
		type(form, R.id.bank_code, "6225881234567890");
		tap(form, R.id.showKeyBoard);
		assertEquals(form.getString(R.string.user_ic_card_null), alertText());

		type(form, R.id.zhihangInfo, "杭州文三路支行");
		// Nine digits are refused by the screen; the ten digits below are the shortest it lets
		// through.
		type(form, R.id.bank_code, "622588123");
		tap(form, R.id.showKeyBoard);
		assertEquals(form.getString(R.string.bank_card_code_null), alertText());

		// Ten digits pass the screen's check; the backend wants 12 to 19.
		type(form, R.id.bank_code, "6225881234");
		tap(form, R.id.showKeyBoard);
		tap(latestAlert().findViewById(R.id.alert_btn_ok));
		assertEquals("银行卡号格式不正确", alertText());
		// The backend's refusal leaves no card stored and starts no screen.
		assertTrue(backend.rows(NO_CARD, "cards").isEmpty());
		assertNull(nextStarted());
	}

	// ---- withdraw

	@Test
	public void withdrawingToAnotherCardMovesTheAmountFromBalanceToLocked() {
		TabBotomActivity tabs = login(USER, PASSWORD);
		Map<String, String> before = backend.account(USER);
		// openWithdrawal lands on the amount form, showing the default card and the balance
		// available to withdraw.
		HuoqibaoActivity submit = openWithdrawal(tabs);
		assertEquals("招商银行", text(submit, R.id.bankNames));
		assertEquals(money(before.get("balance")), money(text(submit, R.id.tixian_balance)));

		// The amount is typed before the card is switched, and the check after the switch shows it
		// survives the trip through the card list.
		type(submit, R.id.tixianAmount, "1000");
		tap(submit, R.id.new_bank);
		// The card list opens from new_bank; picking a card hands back a new amount form.
		MyBankActivity cards = follow(MyBankActivity.class);
		tapText(cards.getWindow().getDecorView(), "工商银行");
		submit = follow(HuoqibaoActivity.class);
		assertEquals("工商银行", text(submit, R.id.bankNames));
		assertEquals(money("1000"), money(text(submit, R.id.tixianAmount)));

		// A valid amount moves on to the pay password screen.
		tap(submit, R.id.submit_tixian);
		TixianSumbitPasswdActivity passwd = follow(TixianSumbitPasswdActivity.class);
		type(passwd, R.id.password, PAY_PASSWORD);
		// A placeholder code is typed first; the real one is only known after the code request is
		// answered.
		type(passwd, R.id.verification_code, "000000");
		// A submit before the code request has answered is not sent and leaves no dialog open.
		passwd.findViewById(R.id.text_code).performClick();
		tap(passwd, R.id.sumbitOk);
		// The early submit must not leave a CustomProgress showing.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CustomProgress && d.isShowing()));
		// The code the backend sent for this phone is typed in, so this submit goes through.
		type(passwd, R.id.verification_code, backend.lastSmsCode(PHONE));
		tap(passwd, R.id.sumbitOk);

		// The result page shows the waiting text and the amount that was asked for.
		MessagePageActivity done = follow(MessagePageActivity.class);
		assertEquals(done.getString(R.string.tixian_waiting), text(done, R.id.alertTextObj));
		assertEquals(money("1000"), money(text(done, R.id.rtitle)));
		Map<String, String> after = backend.account(USER);
		// Worked example: balance 5000 and locking 0 become 4000 and 1000 after a withdrawal of
		// 1000.
		assertEquals(money(before.get("balance")).subtract(money("1000")), money(after.get("balance")));
		assertEquals(money(before.get("locking")).add(money("1000")), money(after.get("locking")));
		// The new withdrawal is the newest row, index 0, and records the card picked on the way.
		Map<String, String> withdrawal = backend.rows(USER, "withdrawals").get(0);
		assertEquals("工商银行", withdrawal.get("bank_name"));
		assertEquals("0", withdrawal.get("status"));

		// Back in the account: the balance screen shows the amount locked, the log shows it first.
		tap(done, R.id.layBtnConent);
		tabs = follow(TabBotomActivity.class);
		tap(tabs, R.id.tvBalanceTitle);
		BalanceActivity balance = follow(BalanceActivity.class);
		assertEquals(money(after.get("balance")), money(text(balance, R.id.my_account_balance)));
		assertEquals(money(after.get("locking")), money(text(balance, R.id.my_account_lock_balance)));
		tap(tabs, R.id.tvAccountLog);
		AccountLogActivity log = follow(AccountLogActivity.class);
		assertEquals("提现到工商银行", logTitles(log).get(0));
		// The log shows the withdrawal as a negative amount in its first row.
		assertEquals(money("-1000"), money(logAmounts(log).get(0)));
	}

	@Test
	public void withdrawalRefusesNoAmountOneAboveTheBalanceAndAFailedCheck() {
		TabBotomActivity tabs = login(USER, PASSWORD);
		String balanceBefore = backend.account(USER).get("balance");
		HuoqibaoActivity submit = openWithdrawal(tabs);

		// With no amount typed, the form refuses before sending anything.
		tap(submit, R.id.submit_tixian);
		assertEquals(submit.getString(R.string.checkSumbitAmount), alertText());

		// Worked example: a balance of "2500.00" gives "2501.0000" here, one more than can be
		// withdrawn.
		type(submit, R.id.tixianAmount, money(balanceBefore).add(BigDecimal.ONE).toPlainString());
		tap(submit, R.id.submit_tixian);
		assertEquals(submit.getString(R.string.tixian_le_err), alertText());

		type(submit, R.id.tixianAmount, "100");
		// The host is pointed at a loopback address where the test expects no connection, and is
		// set back right after the tap so later requests reach the backend.
		System.setProperty("wangcaicat.host", "http://127.0.0.1:1/");
		tap(submit, R.id.submit_tixian);
		System.setProperty("wangcaicat.host", backend.host());
		assertEquals(submit.getString(R.string.networkConnectionErrorContent), alertText());

		// None of the three refusals starts a screen or moves money.
		assertNull(nextStarted());
		assertEquals(balanceBefore, backend.account(USER).get("balance"));
	}

	@Test
	public void withdrawalNeedsAPayPasswordAndTheRightCodeAndPassword() {
		TabBotomActivity tabs = login(USER, PASSWORD);
		String balanceBefore = backend.account(USER).get("balance");
		HuoqibaoActivity submit = openWithdrawal(tabs);
		type(submit, R.id.tixianAmount, "100");
		tap(submit, R.id.submit_tixian);
		TixianSumbitPasswdActivity passwd = follow(TixianSumbitPasswdActivity.class);

		// A five-character password fails the length check before any code is asked for, so no
		// code is recorded for the phone.
		type(passwd, R.id.password, "12345");
		tap(passwd, R.id.text_code);
		assertEquals(passwd.getString(R.string.MimaMinLenErr), alertText());
		assertNull(backend.lastSmsCode(PHONE));

		type(passwd, R.id.password, PAY_PASSWORD);
		tap(passwd, R.id.text_code);
		// A six-character pay password lets the code request through.
		String code = backend.lastSmsCode(PHONE);
		assertNotNull(code);
		// A five-digit code is refused by the screen itself.
		type(passwd, R.id.verification_code, "12345");
		tap(passwd, R.id.sumbitOk);
		assertEquals(passwd.getString(R.string.yzm_err), alertText());

		// Picks a six-digit code that is certainly wrong: "111111" if the real one is "000000",
		// otherwise "000000"; the backend then refuses it with its own text.
		type(passwd, R.id.verification_code, code.equals("000000") ? "111111" : "000000");
		tap(passwd, R.id.sumbitOk);
		assertEquals("验证码错误", alertText());

		type(passwd, R.id.verification_code, code);
		// The right code with the wrong pay password is refused by the backend.
		type(passwd, R.id.password, "654321");
		tap(passwd, R.id.sumbitOk);
		assertEquals("交易密码错误", alertText());

		// No failed attempt moves money or starts a screen.
		assertNull(nextStarted());
		assertEquals(balanceBefore, backend.account(USER).get("balance"));
	}

	// ---- recharge

	@Test
	public void rechargeWithoutARealNameGoesThroughAuthenticationThenOpensTheUnpaidPaymentPage() {
		// NO_NAME has no real name, so recharge must first pass through authentication.
		TabBotomActivity tabs = login(NO_NAME, NO_NAME);
		String balanceBefore = backend.account(NO_NAME).get("balance");
		tap(tabs, R.id.tvRecharge);
		// The recharge row first opens HuoqibaoActivity, which moves on to authentication; the
		// first screen is taken and discarded.
		follow(HuoqibaoActivity.class);

		AuthenticationActivity auth = follow(AuthenticationActivity.class);
		type(auth, R.id.etTrueName, "李小明");
		type(auth, R.id.etIdNumber, "110101199202023456");
		tap(auth, R.id.btContinue2);
		// The name is stored by the backend before the recharge form comes back.
		assertEquals("李小明", backend.account(NO_NAME).get("idname"));

		HuoqibaoActivity recharge = follow(HuoqibaoActivity.class);
		type(recharge, R.id.my_page_recharge_input_recharge_account, "100");
		tap(recharge, R.id.bottom_button_01);

		// Submitting opens the payment page in a WebView; its URL carries a trade number from the
		// backend.
		LinksActivity pay = follow(LinksActivity.class);
		String page = shadowOf((WebView) pay.findViewById(R.id.webViewLinks)).getLastLoadedUrl();
		assertTrue(page, page.startsWith(backend.host() + "pay?tradeNum="));
		// Opening the payment page credits nothing; the balance is unchanged until a payment is
		// made.
		assertEquals(balanceBefore, backend.account(NO_NAME).get("balance"));
	}

	@Test
	public void rechargeOfAVerifiedUserOpensTheFormAndRefusesLessThanOne() {
		TabBotomActivity tabs = login(USER, PASSWORD);
		tap(tabs, R.id.tvRecharge);
		HuoqibaoActivity recharge = follow(HuoqibaoActivity.class);
		// A verified user goes straight to the recharge form, and it stays open.
		assertFalse(recharge.isFinishing());

		tap(recharge, R.id.bottom_button_01);
		assertEquals(recharge.getString(R.string.confirm_btn_text_ok), alertText());
		// Both an empty amount and 0.5, below one, get the same message and start nothing.
		type(recharge, R.id.my_page_recharge_input_recharge_account, "0.5");
		tap(recharge, R.id.bottom_button_01);
		assertEquals(recharge.getString(R.string.confirm_btn_text_ok), alertText());
		assertNull(nextStarted());
	}

	// ---- account log

	@Test
	public void accountLogShowsAllRowsPageByPageThenAProductsRowsThenAFiltersRows() {
		TabBotomActivity tabs = login(USER, PASSWORD);
		tap(tabs, R.id.tvAccountLog);
		// The screen is built by hand so it can be recreated.
		ActivityController<AccountLogActivity> screen = Robolectric.buildActivity(AccountLogActivity.class, nextStarted()).setup();
		// Turning the phone recreates the screen with the one list it had.
		screen.recreate();
		settle();
		AccountLogActivity log = screen.get();
		// Exactly one fragment must exist after recreation, or the rows would be drawn twice.
		assertEquals(1, log.getSupportFragmentManager().getFragments().size());
		List<String> all = new ArrayList<>();
		for (Map<String, String> row : backend.rows(USER, "log")) {
			all.add(row.get("title"));
		}
		// The first page holds the first eight backend rows; the bottom layout loads the rest.
		assertEquals(all.subList(0, 8), logTitles(log));
		tap(log, R.id.list_loading_buttom_layout);
		assertEquals(all, logTitles(log));
		// Once every row is shown, the bottom line shows list_loading_text.
		assertEquals(log.getString(R.string.list_loading_text), text(log, R.id.list_loading_text));

		// rlHqb limits the list to one product's rows, two in the seed data.
		tap(log, R.id.rlHqb);
		assertEquals(Arrays.asList("预约活期宝", "买入活期宝"), logTitles(log));

		tap(log, R.id.rlAll);
		// The filter popup opens from the title bar; the chosen filter applies on top of the
		// all-rows view.
		tap(log, R.id.top_rigth_title);
		tapText(popup(), log.getString(R.string.binding_card_transaction_name));
		assertEquals(Arrays.asList("提现到工商银行", "提现到工商银行", "提现到工商银行"), logTitles(log));
	}

	@Test
	public void accountLogOfAProductFiltersOnlyBuyAndRedeemAndSaysWhenThereIsNothing() {
		TabBotomActivity tabs = login(USER, PASSWORD);
		tap(tabs, R.id.tvAccountLog);
		AccountLogActivity log = follow(AccountLogActivity.class);

		tap(log, R.id.rlHqb);
		tap(log, R.id.top_rigth_title);
		// For a product, only two filter items are visible; shownLabels skips hidden ones, so this
		// is what the user sees.
		assertEquals(Arrays.asList(log.getString(R.string.balance), log.getString(R.string.tiyanjin_account_name)),
				shownLabels(popup()));

		tapText(popup(), log.getString(R.string.tiyanjin_account_name));
		// A filter with no rows leaves the list empty and still shows the bottom text.
		assertTrue(logTitles(log).isEmpty());
		assertEquals(log.getString(R.string.list_loading_text), text(log, R.id.list_loading_text));
	}

	// ---- steps

	private static TabBotomActivity login(String name, String password) {
		// Fills in the login form and returns the tab screen that opens after a successful login.
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_username, name);
		type(login, R.id.et_password, password);
		tap(login, R.id.btn_login_sumbit);
		return follow(TabBotomActivity.class);
	}

	/** Account tab → balance → withdraw: with a default card the bind form moves on to the amount. */
	private static HuoqibaoActivity openWithdrawal(TabBotomActivity tabs) {
		// The first form taken is the bind form; with a default card it moves straight on, so the
		// second one is returned.
		tap(tabs, R.id.tvBalanceTitle);
		BalanceActivity balance = follow(BalanceActivity.class);
		tap(balance, R.id.balanceMenuTixian);
		follow(HuoqibaoActivity.class);
		return follow(HuoqibaoActivity.class);
	}

	/** The bind form as the bank and city pickers hand it back. */
	private static Intent tixianForm(int bankId, String bankName, int shengId, String shengName, int cityId, String cityName) {
		// A bank, province or city id of 0 with an empty name means nothing chosen yet:
		// tixianForm(2, name, 0, "", 0, "") has a bank but no city.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuoqibaoActivity.class);
		intent.putExtra("openStyle", "tixian");
		intent.putExtra("bankId", bankId);
		intent.putExtra("bankName", bankName);
		intent.putExtra("shengId", shengId);
		intent.putExtra("shengName", shengName);
		intent.putExtra("cityId", cityId);
		intent.putExtra("cityName", cityName);
		return intent;
	}

	/** A pull down the page, well past the refresh header's height, and release. */
	private static void pullDown(View view) {
		// Every event shares the down time t; y goes 100, 150, 700, a 600-pixel drag, before the
		// release.
		long t = SystemClock.uptimeMillis();
		float[] ys = {100, 150, 700};
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, ys[2], 0));
		settle();
	}

	/** The same user acting from another device: one request straight to the backend. */
	private static String elsewhere(String scope, String... fields) throws Exception {
		// Posts as the user the app has logged in, using that user's stored uid and password.
		User user = UserHelper.getLoginUserInfo(null);
		StringBuilder form = new StringBuilder("user_id=" + user.getUid() + "&password=" + user.getPassword());
		// Fields come in name, value pairs; only values are URL-encoded. Example: ("listId", "7")
		// appends "&listId=7".
		for (int i = 0; i < fields.length; i += 2) {
			form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		// The scope names the endpoint: "cancelwithdraw" posts to host + "api/cancelwithdraw".
		HttpURLConnection c = (HttpURLConnection) new URL(backend.host() + "api/" + scope).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		// HttpURLConnection throws on an error status here, so a refused request fails the test
		// rather than passing quietly.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * A row that starts nothing fails at the null check rather than later.
	 */
	private static Intent opened(View row) {
		tap(row);
		Intent intent = nextStarted();
		assertNotNull(intent);
		return intent;
	}

	/**
	 * Compares five shown totals with their backend keys through money, so formatting differences
	 * don't matter.
	 */
	private static void assertShowsAccount(Activity tabs, Map<String, String> account) {
		assertEquals(money(account.get("total")), money(text(tabs, R.id.total_account)));
		assertEquals(money(account.get("balance_total")), money(text(tabs, R.id.balanceTotal)));
		assertEquals(money(account.get("huoqibao_total")), money(text(tabs, R.id.huoqibaoTotal)));
		assertEquals(money(account.get("dingqibao")), money(text(tabs, R.id.dingqibao_shuliang)));
		assertEquals(money(account.get("zuhebao")), money(text(tabs, R.id.zuhebao_shuliang)));
	}

	/** A shown amount ("1,234.50") as a number of 4 decimals, the most that the screens show. */
	private static BigDecimal money(String shown) {
		// BigDecimal.equals compares scale too, so the scale is fixed at 4: "1,000" and "1000.00"
		// both become 1000.0000; setScale without a rounding mode throws if more than four
		// decimals are given.
		return new BigDecimal(shown.replace(",", "")).setScale(4);
	}

	private static List<BigDecimal> amounts(List<Map<String, String>> rows) {
		List<BigDecimal> out = new ArrayList<>();
		for (Map<String, String> row : rows) {
			out.add(money(row.get("amount")));
		}
		return out;
	}

	private static View withdrawalRow(Activity balance, int i) {
		// Rows are the direct children of listViewBox, in shown order.
		return ((ViewGroup) balance.findViewById(R.id.listViewBox)).getChildAt(i);
	}

	private static List<BigDecimal> withdrawalAmounts(Activity balance) {
		List<BigDecimal> out = new ArrayList<>();
		ViewGroup rows = balance.findViewById(R.id.listViewBox);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// The amount column of each row is wcatCount.
			out.add(money(((TextView) rows.getChildAt(i).findViewById(R.id.wcatCount)).getText().toString()));
		}
		return out;
	}

	private static List<String> logTitles(Activity log) {
		return logColumn(log, R.id.list_block_title);
	}

	private static List<String> logAmounts(Activity log) {
		return logColumn(log, R.id.list_block_2);
	}

	private static List<String> logColumn(Activity log, int id) {
		List<String> out = new ArrayList<>();
		// Log rows are the direct children of account_log_content; each must hold the asked-for
		// column id.
		LinearLayout rows = log.findViewById(R.id.account_log_content);
		for (int i = 0; i < rows.getChildCount(); i++) {
			out.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
		}
		return out;
	}

	/** The content of the popup menu that is open. */
	private static View popup() {
		// The popup opened last is taken, so a filter tap must come right after the popup is
		// opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static List<String> shownLabels(View root) {
		List<String> out = new ArrayList<>();
		// The popup's content must be a ViewGroup whose direct children are the menu items.
		ViewGroup menu = (ViewGroup) root;
		for (int i = 0; i < menu.getChildCount(); i++) {
			View item = menu.getChildAt(i);
			if (item.getVisibility() == View.VISIBLE) {
				out.add(((TextView) item.findViewById(R.id.span_account_item_label)).getText().toString());
			}
		}
		return out;
	}

	/** Taps what the user sees as the given text: the nearest view around it that takes taps. */
	private static void tapText(View root, String text) {
		// find returns the first visible exact match in depth-first order, so a label shown twice
		// taps the first one.
		View v = find(root, text);
		assertNotNull("no " + text + " shown", v);
		// Climbs from the label to the first ancestor with a click listener, since the label
		// itself usually takes no taps.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		tap(v);
	}

	private static View find(View v, String text) {
		// A view that is not VISIBLE hides its whole subtree, so hidden text is never matched.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The app's message dialog that is open, or null. */
	private static CustomAlert latestAlert() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Dismissed alerts stay in the shown list, so the scan goes from newest to oldest and
		// keeps only one that is still showing.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof CustomAlert && shown.get(i).isShowing()) {
				return (CustomAlert) shown.get(i);
			}
		}
		return null;
	}

	private static String alertText() {
		CustomAlert alert = latestAlert();
		assertNotNull("no message shown", alert);
		// The alert is dismissed after reading, so a later latestAlert or alertText only sees a
		// new one.
		String text = ((TextView) alert.findViewById(R.id.alert_content)).getText().toString();
		alert.dismiss();
		return text;
	}
}

/*
 * Drives the app's purchase, redemption and holdings screens through taps and typed text, usually
 * starting from a real login, and checks each outcome on screen and in the backend's stored
 * account, queue, holdings and coupon rows. Most tests read the backend's figures first, so
 * expected screen texts and balances come from the seed data rather than being fixed here. The
 * shared steps chain together: login hands its tabs screen to openDingcunbaoBuy or openZuhebao,
 * and each tap is followed by the activity it is expected to start. Money is compared through
 * money(), which fixes two decimals, and screen amounts are built with shown(), which groups
 * digits. The refusal tests loop over tables of input and expected alert, then check that no
 * screen opened and the account map did not change.
 */
package com.oblenia.wangcaicat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The product jobs: buying, reserving and redeeming huoqibao, its holdings and queue, the product
 * details, buying dingcunbao with and without a voucher, buying zuhebao, and the dingcunbao and
 * zuhebao holdings with their logs, each from the login on, against the backend stand-in.
 */
public class ProductJobsTest extends AppTestBase {

	/** A seed user with no holdings, queue or coupons. */
	private static final String EMPTY_USER = "xiaohong02";

	// ---- huoqibao

	@Test
	public void buyingHuoqibaoFromTheProductsTabMovesTheAmountFromTheBalance() {
		// The account is read before logging in so the expected texts come from the seed; a
		// balance of 50000.5 would be expected on screen as 50,000.5000.
		Map<String, String> before = backend.account(USER);
		TabBotomActivity tabs = login(USER, PASSWORD);
		tap(tabs, R.id.licai_product_layout);
		tap(tabs, R.id.yuyueHuoqi);
		HuoqibaoActivity buy = follow(HuoqibaoActivity.class);
		// The buy page repeats the balance with four decimals and the remaining quota with two.
		assertEquals(shown(before.get("balance"), 4), text(buy, R.id.myAccountText));
		assertEquals(shown(before.get("huoqibao_shenyu_e_du"), 2), text(buy, R.id.buy_input_large));

		// 1000 lies within the minimum, the quota and the balance that the refusal test probes, so
		// the purchase goes through and the result page follows.
		type(buy, R.id.buyInput, "1000");
		tap(buy, R.id.showBuyBnt);
		MessagePageActivity done = follow(MessagePageActivity.class);
		assertEquals(buy.getString(R.string.HuoqiBuySuccess0), text(done, R.id.alertTextObj));
		assertEquals("1,000.00元", text(done, R.id.rtitle));
		Map<String, String> after = backend.account(USER);
		// Both sides pass through money() because BigDecimal equality also compares scale, and
		// 1000 against 1000.00 would otherwise fail.
		assertEquals(money(before.get("balance")).subtract(new BigDecimal("1000")), money(after.get("balance")));
		assertEquals(money(before.get("huoqibao")).add(new BigDecimal("1000")), money(after.get("huoqibao")));
	}

	@Test
	public void reservingHuoqibaoFromALinkQueuesThePurchaseThatTheQueueListShows() {
		login(USER, PASSWORD);
		// The links page is started directly. The last path segment of the URL selects the
		// reservation route, which the route test in RewardJobsTest maps to the huoqibao_go_buy
		// style.
		Intent link = new Intent(RuntimeEnvironment.getApplication(), LinksActivity.class);
		link.putExtra("url", "http://a.app.example/huoqibao_xinshou");
		start(LinksActivity.class, link);
		HuoqibaoActivity reserve = follow(HuoqibaoActivity.class);
		// In reservation mode the footer is hidden, which tells this page apart from the plain
		// purchase opened from the tab.
		assertEquals(View.GONE, reserve.findViewById(R.id.layoutFooter).getVisibility());

		type(reserve, R.id.buyInput, "2000");
		tap(reserve, R.id.showBuyBnt);
		MessagePageActivity done = follow(MessagePageActivity.class);
		// Row 0 of the queue is taken as the new reservation, and its stored end date must appear
		// in the result message.
		Map<String, String> queued = backend.rows(USER, "queue").get(0);
		assertEquals("2000.00", queued.get("amount"));
		assertEquals("0", queued.get("status"));
		assertTrue(text(done, R.id.alert_message).contains(queued.get("end")));

		// A fresh holdings page is opened so its queue list is loaded after the reservation
		// exists.
		HuoqibaoActivity holdings = start(HuoqibaoActivity.class);
		tap(holdings, R.id.paiduiListHeader);
		// containsAll checks membership only, so the order of start, amount and end is not tested;
		// the list itself is the failure message.
		List<String> list = shownTexts(holdings.findViewById(R.id.paiduiListViewBox));
		assertTrue(list.toString(), list.containsAll(List.of(queued.get("start"), "2,000.00", queued.get("end"))));
	}

	@Test
	public void huoqibaoHoldingsShowTheAccountsSumsAndItsQueue() {
		TabBotomActivity tabs = login(USER, PASSWORD);
		Map<String, String> account = backend.account(USER);
		tap(tabs, R.id.tvHqbTitleRight);
		HuoqibaoActivity holdings = follow(HuoqibaoActivity.class);
		assertEquals(shown(account.get("huoqibao"), 4), text(holdings, R.id.huoqibao_my_balance));
		assertEquals(shown(account.get("huoqibao_paidui"), 4), text(holdings, R.id.huoqibao_pusi_my_balance));
		assertEquals("4.50%", text(holdings, R.id.yield_rate));

		tap(holdings, R.id.paiduiListHeader);
		Map<String, String> queued = backend.rows(USER, "queue").get(0);
		List<String> list = shownTexts(holdings.findViewById(R.id.paiduiListViewBox));
		// The queued amount is formatted with two decimals, while the holdings figures above use
		// four.
		assertTrue(list.toString(), list.containsAll(List.of(queued.get("start"), shown(queued.get("amount"), 2), queued.get("end"))));

		// Its button buys more, the header redeems.
		assertEquals(holdings.getString(R.string.now_bug), text(holdings, R.id.redeemBtn));
		tap(holdings, R.id.redeemBtn);
		// nextStarted gives the intent that the button started; its openStyle extra names the mode
		// the next page opens in.
		assertEquals("huoqibao_buy", nextStarted().getExtras().getSerializable("openStyle"));
	}

	@Test
	public void aQueueThatTheBackendRefusesStopsLoading() {
		TabBotomActivity tabs = login(USER, PASSWORD);
		tap(tabs, R.id.tvHqbTitleRight);
		HuoqibaoActivity holdings = follow(HuoqibaoActivity.class);
		// The backend starts afresh, so the app's session is refused.
		backend.reset();
		// The reset comes after the page has loaded and before the queue is requested, so only the
		// queue call is refused. The loading image must be gone and the empty text shown.
		tap(holdings, R.id.paiduiListHeader);
		assertEquals(View.GONE, holdings.findViewById(R.id.imageLoadingView).getVisibility());
		assertEquals(holdings.getString(R.string.no_data), text(holdings, R.id.noData));
	}

	@Test
	public void redeemingHuoqibaoWithThePayPasswordPaysIntoTheBalance() {
		login(USER, PASSWORD);
		Map<String, String> before = backend.account(USER);
		// openRedeem goes through the holdings header, so the redeem page is a second
		// HuoqibaoActivity.
		HuoqibaoActivity redeem = openRedeem();
		assertEquals(shown(before.get("huoqibao"), 4), text(redeem, R.id.accountBalance));

		type(redeem, R.id.redeemAmount, "500");
		type(redeem, R.id.payPasswd, PAY_PASSWORD);
		tap(redeem, R.id.redeemBtn);
		MessagePageActivity done = follow(MessagePageActivity.class);
		assertEquals(redeem.getString(R.string.redeem_succeed_text), text(done, R.id.alertTextObj));
		Map<String, String> after = backend.account(USER);
		// Redeeming moves money the other way: the balance rises by 500 and huoqibao falls by 500.
		assertEquals(money(before.get("balance")).add(new BigDecimal("500")), money(after.get("balance")));
		assertEquals(money(before.get("huoqibao")).subtract(new BigDecimal("500")), money(after.get("huoqibao")));
	}

	// ---- details

	@Test
	public void productDetailsShowTheBackendsTotalsAndDescription() {
		// There is no login here, so the details page is reached from the products tab as a
		// visitor.
		TabBotomActivity tabs = start(TabBotomActivity.class);
		tap(tabs, R.id.licai_product_layout);
		tap(tabs, R.id.tubiaoShowNHsy);
		DingqibaoDetailsActivity details = follow(DingqibaoDetailsActivity.class);
		BigDecimal bought = BigDecimal.ZERO;
		// The platform total is rebuilt from the three seed users' logs. Each 活期宝 row with a
		// negative amount is a purchase, and subtracting it adds its size: rows of -1000 and -500
		// give 1500, shown as 1,500.00.
		for (String login : new String[] {USER, "xiaoming01", EMPTY_USER}) {
			for (Map<String, String> row : backend.rows(login, "log")) {
				if (row.get("title").contains("活期宝") && money(row.get("amount")).signum() < 0) {
					bought = bought.subtract(money(row.get("amount")));
				}
			}
		}
		assertEquals(shown(bought.toPlainString(), 2), text(details, R.id.dqb_details_t_jiaoyi));
		List<String> pages = shownTexts(details.findViewById(R.id.dqb_details_pages));
		assertTrue(pages.toString(), pages.containsAll(List.of("产品介绍", "收益计算", "什么时候开始计息？", "赎回多久到账？")));
	}

	// ---- dingcunbao

	@Test
	public void buyingDingcunbaoForTheChosenTermWithoutAVoucher() {
		Map<String, String> before = backend.account(USER);
		// Index 1 of the term buttons is the term that the holding later reports as 定存宝3个月.
		DingcunbaoBuy buy = openDingcunbaoBuy(1);
		assertEquals("6.00%", text(buy.page, R.id.dcb_buy_shouyi));
		String perTenThousand = text(buy.page, R.id.dcb_buy_shouyi_amount);
		// The buy page must repeat, with the 元 unit, the per 10 000 return that the products tab
		// showed for the same term.
		assertEquals(buy.termPerTenThousand + "元", perTenThousand);

		// To the voucher list and back: the page keeps the term and its return.
		tap(buy.page, R.id.dcb_buy_daijinquan);
		// Backing out of the voucher list returns to a new HuoqibaoActivity, so the checks below
		// read that page and not buy.page.
		follow(DaijinquanActivity.class).onBackPressed();
		HuoqibaoActivity again = follow(HuoqibaoActivity.class);
		assertEquals(perTenThousand, text(again, R.id.dcb_buy_shouyi_amount));
		assertEquals(again.getString(R.string.dingcunbao_buy_no_daijinquan), text(again, R.id.dcb_buy_daijinquan_text));

		type(again, R.id.dcb_buy_input, "2000");
		tap(again, R.id.dcb_buy_submit);
		MessagePageActivity done = follow(MessagePageActivity.class);
		assertEquals("2,000.00元", text(done, R.id.rtitle));
		// With no voucher the balance drops by the full 2000.
		assertEquals(money(before.get("balance")).subtract(new BigDecimal("2000")), money(backend.account(USER).get("balance")));
		Map<String, String> holding = backend.rows(USER, "holdings").get(0);
		assertEquals("定存宝3个月", holding.get("title"));
		assertEquals("2000.00", holding.get("amount"));
	}

	@Test
	public void buyingDingcunbaoWithAVoucherPaysLessByItsValue() {
		Map<String, String> before = backend.account(USER);
		DingcunbaoBuy buy = openDingcunbaoBuy(1);
		// The voucher is picked by its condition text, which names both a 5000 minimum and the
		// 3-month term chosen above.
		HuoqibaoActivity withVoucher = chooseVoucher(buy.page, "单笔投资满5000.00元，限3个月存期使用");
		assertTrue(text(withVoucher, R.id.dcb_buy_daijinquan_text).startsWith("50.00元代金券（3个月"));
		assertEquals(buy.termPerTenThousand + "元", text(withVoucher, R.id.dcb_buy_shouyi_amount));

		type(withVoucher, R.id.dcb_buy_input, "5000");
		tap(withVoucher, R.id.dcb_buy_submit);
		follow(MessagePageActivity.class);
		// The voucher lowers the payment but not the holding: the balance drops by 5000 - 50 =
		// 4950, the holding records 5000.00, and the coupon row turns 已使用.
		assertEquals(money(before.get("balance")).subtract(new BigDecimal("4950")), money(backend.account(USER).get("balance")));
		assertEquals("5000.00", backend.rows(USER, "holdings").get(0).get("amount"));
		assertEquals("已使用", coupon("50.00", "3").get("state_text"));
	}

	@Test
	public void dingcunbaoHoldingsListEachTermAndItsLog() {
		TabBotomActivity tabs = login(USER, PASSWORD);
		tap(tabs, R.id.tvDcbTitleRight);
		DingcunbaoActivity holdings = follow(DingcunbaoActivity.class);
		// The header figures that the screen doesn't fill show nothing rather than a made-up 0.00.
		assertEquals("", text(holdings, R.id.tv_total_earnings));
		// row() searches the whole window and returns the holdings entry whose texts contain the
		// term title.
		View term = row(holdings.getWindow().getDecorView(), R.id.myinvist_info_father, "定存宝3个月");
		assertEquals("10,000.0000", ((TextView) term.findViewById(R.id.use_amount)).getText().toString());

		tap(term);
		ZuhebaoLogActivity log = follow(ZuhebaoLogActivity.class);
		// The log must show the term's amount and the end time that the backend stored for that
		// holding.
		Map<String, String> held = holding("定存宝3个月");
		List<String> shown = shownTexts(log.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("10,000.00", held.get("end_time"))));
	}

	// ---- zuhebao

	@Test
	public void buyingZuhebaoFromItsProductRowAndDetails() {
		Map<String, String> before = backend.account(USER);
		TabBotomActivity tabs = login(USER, PASSWORD);
		ZuhebaoDetailsActivity details = openZuhebao(tabs, "1601期 稳健组合");
		assertEquals("8.00%", text(details, R.id.zhb_details_hbv));
		List<String> pages = shownTexts(details.findViewById(R.id.zhb_details_pages));
		assertTrue(pages.toString(), pages.containsAll(List.of("产品介绍", "可以提前赎回吗？")));

		tap(details, R.id.zhb_details_buy);
		HuoqibaoActivity buy = follow(HuoqibaoActivity.class);
		assertEquals("1601期 稳健组合", text(buy, R.id.tv_apply_main_title));
		// The zuhebao buy page uses its own input and submit ids, distinct from the huoqibao and
		// dingcunbao ones on the same activity class.
		type(buy, R.id.buy_amout, "3000");
		tap(buy, R.id.buy_submit);
		MessagePageActivity done = follow(MessagePageActivity.class);
		assertEquals(buy.getString(R.string.purchase_zhb_one_message_title), text(done, R.id.alertTextObj));
		assertEquals(money(before.get("balance")).subtract(new BigDecimal("3000")), money(backend.account(USER).get("balance")));
		Map<String, String> holding = backend.rows(USER, "holdings").get(0);
		assertEquals("稳健组合", holding.get("title"));
		assertEquals("3000.00", holding.get("amount"));
	}

	@Test
	public void zuhebaoHoldingsListEachProductAndItsHeldAndFinishedLog() {
		TabBotomActivity tabs = login(USER, PASSWORD);
		tap(tabs, R.id.tvZhbTitleRight);
		ZuhebaoActivity holdings = follow(ZuhebaoActivity.class);
		View held = row(holdings.getWindow().getDecorView(), R.id.zpt_item_father, "稳健组合");
		assertEquals("5,000.0000", ((TextView) held.findViewById(R.id.zpt_item_use_monet)).getText().toString());

		tap(held);
		ZuhebaoLogActivity log = follow(ZuhebaoLogActivity.class);
		assertTrue(shownTexts(log.getWindow().getDecorView()).contains("5,000.0000"));
		// While held rows are present, the no-data text must be absent.
		assertFalse(shownTexts(log.getWindow().getDecorView()).contains(log.getString(R.string.nodata)));
		assertEquals(log.getString(R.string.zhb_log_btntwo), text(log, R.id.top_rigth_button2_text));
		// The second header button switches the log to the finished entries, where the held
		// 5,000.0000 row no longer appears.
		tap(log, R.id.top_rigth_button2);
		assertFalse(shownTexts(log.getWindow().getDecorView()).contains("5,000.0000"));

		// holdings is still the list behind the log, so its row for the ended product can be
		// tapped directly.
		tap(row(holdings.getWindow().getDecorView(), R.id.zpt_item_father, "年终组合"));
		ZuhebaoLogActivity finished = follow(ZuhebaoLogActivity.class);
		tap(finished, R.id.top_rigth_button2);
		Map<String, String> ended = holding("年终组合");
		List<String> shown = shownTexts(finished.getWindow().getDecorView());
		// The finished product shows its amount and its yield, both with four decimals; the yield
		// comes from the backend's yield_amount.
		assertTrue(shown.toString(), shown.containsAll(List.of("2,000.0000", shown(ended.get("yield_amount"), 4))));
	}

	// ---- the rules the jobs rest on

	@Test
	public void huoqibaoPurchasesAboveTheBalanceOrQuotaOrBelowTheMinimumAreRefused() {
		login(USER, PASSWORD);
		Map<String, String> before = backend.account(USER);
		HuoqibaoActivity buy = startWithStyle("huoqibao_buy");
		// Each case pairs a typed input with the expected alert. The empty string tests a missing
		// amount, 70000 the balance, 30000 the remaining quota and 50 the minimum. The balance and
		// quota are formatted as the screen shows them.
		String[][] cases = {
				{"", buy.getString(R.string.pleaseInputBuyAmount)},
				{"70000", String.format(buy.getString(R.string.buyPageUsableCantBeyond), shown(before.get("balance"), 4), "70,000.00")},
				{"30000", String.format(buy.getString(R.string.buyPageHuoqibaoEduCantBeyond), shown(before.get("huoqibao_shenyu_e_du"), 2), "30,000.00")},
				{"50", "100元起购"}};
		for (String[] c : cases) {
			type(buy, R.id.buyInput, c[0]);
			tap(buy, R.id.showBuyBnt);
			// The input is the assertion's message, so a failure names its case. alertText closes
			// each alert, so every case must raise its own.
			assertEquals(c[0], c[1], alertText());
		}
		HuoqibaoActivity reserve = startWithStyle("huoqibao_go_buy");
		type(reserve, R.id.buyInput, "12000");
		tap(reserve, R.id.showBuyBnt);
		// The reservation mode has its own cap, tested with 12000 against its 10000 limit.
		assertEquals("新手专享最多10000.00元", alertText());

		// No started screen and an identical account map together show that none of the refused
		// inputs made a purchase.
		assertNull(nextStarted());
		assertEquals(before, backend.account(USER));
	}

	@Test
	public void redeemingNeedsAnAmountWithinTheHoldingAndTheRightPayPassword() {
		login(USER, PASSWORD);
		Map<String, String> before = backend.account(USER);
		HuoqibaoActivity redeem = openRedeem();
		// The cases are an empty amount, a pay password the app itself rejects, a wrong password
		// the backend refuses, and an amount above the redeemable holding.
		String[][] cases = {
				{"", PAY_PASSWORD, redeem.getString(R.string.payAmount_error)},
				{"500", "123", redeem.getString(R.string.forgot_paypassword_error)},
				{"500", "654321", "交易密码错误"},
				{"30000", PAY_PASSWORD, "赎回金额不能大于活期宝可赎回金额"}};
		for (String[] c : cases) {
			type(redeem, R.id.redeemAmount, c[0]);
			type(redeem, R.id.payPasswd, c[1]);
			tap(redeem, R.id.redeemBtn);
			assertEquals(c[0] + "/" + c[1], c[2], alertText());
		}
		assertNull(nextStarted());
		assertEquals(before, backend.account(USER));
	}

	@Test
	public void dingcunbaoNeedsTheMinimumTheBalanceAndAVoucherOfItsTermAndMinimum() {
		Map<String, String> before = backend.account(USER);
		DingcunbaoBuy buy = openDingcunbaoBuy(1);
		assertEquals("1000元起购", ((TextView) buy.page.findViewById(R.id.dcb_buy_input)).getHint().toString());
		type(buy.page, R.id.dcb_buy_input, "500");
		tap(buy.page, R.id.dcb_buy_submit);
		assertEquals("1000.00元起投", alertText());
		type(buy.page, R.id.dcb_buy_input, "70000");
		tap(buy.page, R.id.dcb_buy_submit);
		assertEquals(String.format(buy.page.getString(R.string.buyPageUsableCantBeyond), shown(before.get("balance"), 4), "70,000.00"),
				alertText());

		// A voucher of another term is not taken; one of this term needs its minimum purchase.
		tap(buy.page, R.id.dcb_buy_daijinquan);
		DaijinquanActivity vouchers = follow(DaijinquanActivity.class);
		// The list is switched to unused vouchers before the row is searched.
		unusedVouchers(vouchers);
		// A 6-month voucher on a 3-month purchase is refused with its own condition as the alert,
		// and no page opens.
		tap(row(vouchers.findViewById(R.id.tiyanjinnonull), R.id.tiyanjin_items, "限6个月存期使用").findViewById(R.id.tiyanjin_items));
		assertEquals("单笔投资满10000.00元，限6个月存期使用", alertText());
		assertNull(nextStarted());
		vouchers.onBackPressed();
		// After going back, chooseVoucher picks the 3-month voucher. 3000 is below its 5000
		// minimum, so the purchase is refused and the coupon stays 未使用.
		HuoqibaoActivity withVoucher = chooseVoucher(follow(HuoqibaoActivity.class), "单笔投资满5000.00元，限3个月存期使用");
		type(withVoucher, R.id.dcb_buy_input, "3000");
		tap(withVoucher, R.id.dcb_buy_submit);
		assertEquals("单笔投资满5000.00元可用", alertText());

		assertNull(nextStarted());
		assertEquals(before, backend.account(USER));
		assertEquals("未使用", coupon("50.00", "3").get("state_text"));
	}

	@Test
	public void zuhebaoRefusesEmptyAmountsAmountsAboveTheBalanceAndProductsNotOnSale() {
		Map<String, String> before = backend.account(USER);
		TabBotomActivity tabs = login(USER, PASSWORD);
		// The reservation button on the products tab names no product: its buy page closes.
		tap(tabs, R.id.licai_product_layout);
		tap(tabs, R.id.yuyueZuhe);
		assertTrue(follow(HuoqibaoActivity.class).isFinishing());

		tap(tabs, R.id.zuhebaoTab);
		// A product not yet on sale answers its row tap with an alert built from two string
		// resources, and opens nothing.
		tap(row(tabs.findViewById(R.id.viewpager), R.id.dingding_items, "1603期 新春组合"));
		assertEquals(String.format(tabs.getString(R.string.dingqibao_dingzhi_list_item_dingzhi_des_message),
				tabs.getString(R.string.def_textview_unstart_at_addplan)), alertText());
		assertNull(nextStarted());

		ZuhebaoDetailsActivity onSale = openZuhebao(tabs, "1601期 稳健组合");
		tap(onSale, R.id.zhb_details_buy);
		HuoqibaoActivity buy = follow(HuoqibaoActivity.class);
		// Submitting with no amount typed raises the empty-amount alert.
		tap(buy, R.id.buy_submit);
		assertEquals(buy.getString(R.string.haisi_sg_one_message_content), alertText());
		type(buy, R.id.buy_amout, "70000");
		tap(buy, R.id.buy_submit);
		assertEquals("购买金额不能大于可用余额", alertText());

		// A sold-out product still opens its buy page; the refusal comes only on submit.
		ZuhebaoDetailsActivity closed = openZuhebao(tabs, "1512期 年终组合");
		tap(closed, R.id.zhb_details_buy);
		HuoqibaoActivity closedBuy = follow(HuoqibaoActivity.class);
		type(closedBuy, R.id.buy_amout, "100");
		tap(closedBuy, R.id.buy_submit);
		assertEquals("该产品已售罄", alertText());

		assertNull(nextStarted());
		assertEquals(before, backend.account(USER));
	}

	@Test
	public void aUserWithoutHoldingsSeesEmptyQueueAndLogs() {
		// This seed user's password is its login name.
		TabBotomActivity tabs = login(EMPTY_USER, EMPTY_USER);
		tap(tabs, R.id.tvHqbTitleRight);
		HuoqibaoActivity holdings = follow(HuoqibaoActivity.class);
		tap(holdings, R.id.paiduiListHeader);
		assertEquals(holdings.getString(R.string.no_data), text(holdings, R.id.noData));
		// The queue box holds only its no-data child.
		assertEquals(1, ((ViewGroup) holdings.findViewById(R.id.paiduiListViewBox)).getChildCount());

		tap(tabs, R.id.tvZhbTitleRight);
		ZuhebaoActivity zuhebao = follow(ZuhebaoActivity.class);
		tap(row(zuhebao.getWindow().getDecorView(), R.id.zpt_item_father, "稳健组合"));
		ZuhebaoLogActivity log = follow(ZuhebaoLogActivity.class);
		assertTrue(shownTexts(log.getWindow().getDecorView()).contains(log.getString(R.string.nodata)));
	}

	@Test
	public void holdingsOpenedBeforeTheAccountPageHasLoadedListTheRowsOfTheirReplies() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_username, USER);
		type(login, R.id.et_password, PASSWORD);
		tap(login, R.id.btn_login_sumbit);
		// The login is not followed to its tabs screen, so the account page never loads and stores
		// no rows. The holdings screens started next must fill their lists from their own replies.
		assertEquals(TabBotomActivity.class.getName(), nextStarted().getComponent().getClassName());

		// No rows are stored yet: the holdings lists show the rows of their replies.
		DingcunbaoActivity dingcunbao = start(DingcunbaoActivity.class);
		assertTrue(shownTexts(dingcunbao.findViewById(R.id.myinvest_list)).contains("10,000.0000"));
		ZuhebaoActivity zuhebao = start(ZuhebaoActivity.class);
		assertTrue(shownTexts(zuhebao.findViewById(R.id.zuhebao_list_box)).contains("5,000.0000"));
	}

	@Test
	public void aPurchaseThatCannotReachTheBackendShowsTheNetworkAlert() {
		login(USER, PASSWORD);
		Map<String, String> before = backend.account(USER);
		HuoqibaoActivity buy = startWithStyle("huoqibao_buy");
		// The host is changed after the page has loaded, so only the purchase request goes to the
		// loopback address, and the generic retry alert must show.
		System.setProperty("wangcaicat.host", "http://127.0.0.1:1/");
		type(buy, R.id.buyInput, "1000");
		tap(buy, R.id.showBuyBnt);
		assertEquals(buy.getString(R.string.pleaseTryAgain), alertText());
		assertNull(nextStarted());
		assertEquals(before, backend.account(USER));
	}

	// ---- steps

	private static TabBotomActivity login(String name, String password) {
		// Types both fields, submits, and returns the tabs screen that the login is expected to
		// start.
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_username, name);
		type(login, R.id.et_password, password);
		tap(login, R.id.btn_login_sumbit);
		return follow(TabBotomActivity.class);
	}

	private static HuoqibaoActivity startWithStyle(String openStyle) {
		// Opens the huoqibao page in the mode named by openStyle without going through the tabs,
		// for example huoqibao_buy for a purchase or huoqibao_go_buy for a reservation.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuoqibaoActivity.class);
		intent.putExtra("openStyle", openStyle);
		return start(HuoqibaoActivity.class, intent);
	}

	/** The huoqibao holdings (as the account tab opens them) → the header's redeem. */
	private static HuoqibaoActivity openRedeem() {
		// Started with no openStyle, the page shows the holdings, and its header title starts the
		// redeem page.
		HuoqibaoActivity holdings = start(HuoqibaoActivity.class);
		tap(holdings, R.id.top_rigth_title);
		return follow(HuoqibaoActivity.class);
	}

	/** The dingcunbao buy page and the per 10 000 return that the products tab showed for its term. */
	private static final class DingcunbaoBuy {
		HuoqibaoActivity page;
		String termPerTenThousand;
	}

	/** Log in → products tab → dingcunbao page → the term button at index → buy. */
	private static DingcunbaoBuy openDingcunbaoBuy(int term) {
		TabBotomActivity tabs = login(USER, PASSWORD);
		tap(tabs, R.id.licai_product_layout);
		tap(tabs, R.id.dingcunbaoTab);
		tap(((LinearLayout) tabs.findViewById(R.id.dingcunbaoDate)).getChildAt(term));
		DingcunbaoBuy buy = new DingcunbaoBuy();
		// The return is read after the term tap and before show, so it belongs to the chosen term.
		buy.termPerTenThousand = text(tabs, R.id.dingcunbaoShouyiAmount);
		tap(tabs, R.id.show);
		buy.page = follow(HuoqibaoActivity.class);
		return buy;
	}

	/** Buy page → voucher list → the unused ones → the voucher whose condition is shown → confirm. */
	private static HuoqibaoActivity chooseVoucher(HuoqibaoActivity buy, String condition) {
		tap(buy, R.id.dcb_buy_daijinquan);
		DaijinquanActivity vouchers = follow(DaijinquanActivity.class);
		unusedVouchers(vouchers);
		tap(row(vouchers.findViewById(R.id.tiyanjinnonull), R.id.tiyanjin_items, condition));
		// The latest dialog is the confirmation that the voucher tap raised, and its OK button
		// sends the choice back to the buy page.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_ok));
		return follow(HuoqibaoActivity.class);
	}

	/** The voucher list's header menu → 未使用. */
	private static void unusedVouchers(DaijinquanActivity vouchers) {
		tap(vouchers, R.id.top_rigth_title);
		// The menu is read from the activity's popupWindow field. An entry matches if any of its
		// texts, empty ones included, equals the unused label.
		ViewGroup menu = (ViewGroup) vouchers.popupWindow.getContentView();
		String unused = vouchers.getString(R.string.date_used_tab);
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (allTexts(menu.getChildAt(i)).contains(unused)) {
				tap(menu.getChildAt(i));
				return;
			}
		}
		throw new AssertionError("no menu entry " + unused);
	}

	/** Log in's tabs → products tab → zuhebao page → the product row → details. */
	private static ZuhebaoDetailsActivity openZuhebao(TabBotomActivity tabs, String product) {
		tap(tabs, R.id.licai_product_layout);
		tap(tabs, R.id.zuhebaoTab);
		// Only the view pager is searched, and the first row whose texts contain the product name
		// is tapped.
		tap(row(tabs.findViewById(R.id.viewpager), R.id.dingding_items, product));
		return follow(ZuhebaoDetailsActivity.class);
	}

	/** The first view with the id under root whose texts include one containing text. */
	private static View row(View root, int id, String text) {
		// find collects matches in pre-order, so an outer view with the id comes before any nested
		// one, and rows are tried in layout order.
		List<View> found = new ArrayList<>();
		find(root, id, found);
		for (View v : found) {
			for (String t : allTexts(v)) {
				// The match uses contains, not equals, so 稳健组合 matches a row showing 1601期 稳健组合.
				if (t.contains(text)) {
					return v;
				}
			}
		}
		throw new AssertionError("no row with " + text);
	}

	private static void find(View v, int id, List<View> out) {
		// Every child is visited, visible or not.
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	private static List<String> allTexts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView) {
			// Empty texts are kept, and hidden views are included.
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(allTexts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** The text of the alert that is showing; it is closed. */
	private static String alertText() {
		// getLatestDialog returns the last dialog created even after it is closed, so the
		// isShowing check is what catches a case that raised no new alert.
		Dialog alert = ShadowDialog.getLatestDialog();
		assertNotNull(alert);
		assertTrue("no alert showing", alert.isShowing());
		String text = ((TextView) alert.findViewById(R.id.alert_content)).getText().toString();
		// Closing the alert here lets the next call tell a new alert apart from this one.
		alert.dismiss();
		return text;
	}

	private static Map<String, String> holding(String title) {
		for (Map<String, String> h : backend.rows(USER, "holdings")) {
			// Titles must match exactly here, unlike in row().
			if (h.get("title").equals(title)) {
				return h;
			}
		}
		throw new AssertionError("no holding " + title);
	}

	private static Map<String, String> coupon(String amount, String months) {
		for (Map<String, String> c : backend.rows(USER, "coupons")) {
			// A voucher is identified by its amount and its condition3 field, which callers pass
			// as the term in months. The error names only the amount.
			if (c.get("amount").equals(amount) && c.get("condition3").equals(months)) {
				return c;
			}
		}
		throw new AssertionError("no voucher " + amount);
	}

	private static BigDecimal money(String v) {
		// setScale(2) with no rounding mode pads but never rounds: 1000 becomes 1000.00, while
		// 1.005 would throw ArithmeticException.
		return new BigDecimal(v).setScale(2);
	}

	/** An amount as the screens show it: grouped, with the given decimals. */
	private static String shown(String amount, int decimals) {
		// The number of decimals is spliced into the pattern. shown("12345.6", 4) formats with
		// %,.4f and gives 12,345.6000 under a locale that groups with commas.
		return String.format("%,." + decimals + "f", new BigDecimal(amount));
	}
}

/*
 * Walks through the rewards hub, vouchers, rate coupons, experience money, invited friends,
 * sharing, contact us, the update check, in-app links, the result page and the guide, logging in
 * first where a screen needs it. Expected texts come partly from fixed seed strings and partly
 * from the backend's coupon rows, which coupon() reads back after each action. Screen contents are
 * gathered as lists of texts: texts() takes every non-blank text, shownTexts only visible ones,
 * and rows() joins each list child's texts so that a row is compared whole. Dialogs and popups are
 * read as the latest ones Robolectric recorded, and network failure is produced by pointing the
 * host property at a loopback address. Some tests drive an activity's lifecycle or the main looper
 * step by step, to mimic a return from another app or a running download.
 */
package com.oblenia.wangcaicat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.HuoDongInventFriends;
import com.oblenia.wangcaicat.helper.HuoDongShare;
import com.oblenia.wangcaicat.helper.LunBoSecond;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyURLSpan;
import com.oblenia.wangcaicat.helper.SharedItemNew;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.junit.Before;
import org.junit.Test;
import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The reward and information jobs: the rewards hub with its vouchers, rate coupons, experience
 * money and invited friends; sharing; contact us; about and update; in-app links; the result page;
 * the guide.
 */
public class RewardJobsTest extends AppTestBase {

	/** The seed's share texts (myaccount 19). */
	private static final String SHARE_TITLE = "旺财猫理财，注册即送体验金";
	/**
	 * Both texts must equal what the hub caches under the share keys and what each share intent
	 * carries.
	 */
	private static final String SHARE_TEXT = "我在旺财猫理财，活期年化4.50%，随存随取。用我的邀请码注册还送体验金！";


	// ---- the user's steps

	private static TabBotomActivity logIn(String name, String password) {
		// Fills both fields, submits, and follows the tabs screen that the login starts.
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_username, name);
		type(login, R.id.et_password, password);
		tap(login, R.id.btn_login_sumbit);
		return follow(TabBotomActivity.class);
	}

	/**
	 * Logs in as the seed user with the base class's credentials.
	 */
	private static TabBotomActivity logIn() {
		return logIn(USER, PASSWORD);
	}

	/** Logs in, opens the rewards hub from the account tab and taps its tab number i. */
	private static <T extends Activity> T hubTab(int i, Class<T> screen) {
		TabBotomActivity home = logIn();
		tap(home, R.id.rlHuodongjiangli);
		HuodongActivity hub = follow(HuodongActivity.class);
		// Index i follows the hub's tab order: 0 vouchers, 1 rate coupons, 2 experience money, 3
		// invited friends, as the hub test confirms.
		tap(((ViewGroup) hub.findViewById(R.id.huodongqiehuan)).getChildAt(i));
		return follow(screen);
	}

	/** Opens a screen's header filter menu and taps the entry that shows label. */
	private static void filter(Activity screen, String label) {
		tap(screen, R.id.top_rigth_title);
		// The popup is the latest one created on the application, so it must be the menu just
		// opened; the isShowing check catches a tap that opened nothing.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		ViewGroup menu = (ViewGroup) window.getContentView();
		for (int i = 0; i < menu.getChildCount(); i++) {
			// texts() trims and skips blanks, so the label must equal one whole entry text.
			if (texts(menu.getChildAt(i)).contains(label)) {
				tap(menu.getChildAt(i));
				return;
			}
		}
		throw new AssertionError("no menu entry " + label + " in " + texts(menu));
	}

	private static LinksActivity openLink(String url) {
		// A link opened within 5 s of the last one that showed no page is dropped; the title of a
		// loaded page clears that guard, as it does here between the links a test opens.
		CacheKeysHelper.save(MyKey.load_prompt + "_Links_loaded", "false");
		return openLinkAgain(url);
	}

	private static LinksActivity openLinkAgain(String url) {
		// Starts the links page without resetting the guard, so a repeat within the guard's window
		// can be tested.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinksActivity.class);
		intent.putExtra("url", url);
		return start(LinksActivity.class, intent);
	}

	private static void install(String packageName) {
		// Only the package name is set, and registering it makes the share panels treat that app
		// as installed.
		PackageInfo p = new PackageInfo();
		p.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	private static void offline() {
		// Every later request goes to this address and fails, until a test sets the property back.
		System.setProperty("wangcaicat.host", "http://127.0.0.1:1/");
	}

	// ---- what the screens show

	/** Every text of the view tree, shown or not, in order. */
	private static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		// Text is trimmed before the blank check, so a view showing only spaces adds nothing.
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
			out.add(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	private static List<String> shown(Activity a) {
		return shownTexts(a.getWindow().getDecorView());
	}

	/** The rows of a list: each row's shown texts, joined by spaces. */
	private static List<String> rows(Activity a, int listId) {
		// Each direct child is one row, and its visible texts joined by single spaces give strings
		// such as "¥ 100 单笔投资满10000.00元，限6个月存期使用 定存宝代金券 ...".
		ViewGroup list = a.findViewById(listId);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(String.join(" ", shownTexts(list.getChildAt(i))));
		}
		return out;
	}

	private static View row(Activity a, int listId, int i) {
		// The index counts the list's direct children, in the same order that rows() reports.
		return ((ViewGroup) a.findViewById(listId)).getChildAt(i);
	}

	private static Dialog dialog() {
		// This may return a dialog that is already closed; callers use isShowing() to tell that no
		// new one appeared.
		return ShadowDialog.getLatestDialog();
	}

	private static List<String> dialogTexts() {
		Dialog d = dialog();
		assertNotNull("no dialog", d);
		assertTrue("the dialog is closed", d.isShowing());
		// Only visible texts of the dialog window are returned, in layout order, so a hidden
		// cancel button does not appear.
		return shownTexts(d.getWindow().getDecorView());
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static Map<String, String> coupon(String title) {
		for (Map<String, String> c : backend.rows(USER, "coupons")) {
			// Returns the first coupon row with this exact title; its state_text is what the tests
			// read after each action.
			if (c.get("title").equals(title)) {
				return c;
			}
		}
		throw new AssertionError("no coupon " + title);
	}

	private static List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	private static String notificationText(Notification n) {
		// The notification's custom view is inflated with apply(), and the text view inside it is
		// read for the progress line.
		View v = n.contentView.apply(RuntimeEnvironment.getApplication(), null);
		return ((TextView) v.findViewById(R.id.extend_not_view_context_notice)).getText().toString();
	}

	// ---- rewards hub

	@Test
	public void rewardsHubShowsFourTabsAndKeepsTheShareText() {
		TabBotomActivity home = logIn();
		tap(home, R.id.rlHuodongjiangli);
		HuodongActivity hub = follow(HuodongActivity.class);
		// The five texts after the first shown one are the hub's headings. Opening the hub is what
		// stores the share text checked below.
		assertEquals(List.of("活动中心", "代金券", "加息券", "体验金", "邀请好友"), shown(hub).subList(1, 6));
		// state 19: the text that the share panels use
		assertEquals(SHARE_TITLE, CacheKeysHelper.getValue(MyKey.share_key + "_title"));
		assertEquals(SHARE_TEXT, CacheKeysHelper.getValue(MyKey.share_key + "_text"));
		// The share URL carries the seed user's phone as its invitation code.
		assertEquals(backend.host() + "shareregister?yaoqingma=" + PHONE, CacheKeysHelper.getValue(MyKey.share_key + "_url"));

		ViewGroup tabs = hub.findViewById(R.id.huodongqiehuan);
		Class<?>[] opened = {DaijinquanActivity.class, JiaxiquanActivity.class, ExperienceAmountActivity.class,
				FriendActivity.class};
		// Each tap's started intent is checked against the screen expected at that index, which
		// hubTab relies on.
		for (int i = 0; i < 4; i++) {
			tap(tabs.getChildAt(i));
			assertEquals(opened[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void rewardScreensOpenTheLoginPageWhenLoggedOut() {
		for (Class<? extends Activity> screen : List.of(HuodongActivity.class, DaijinquanActivity.class,
				JiaxiquanActivity.class, ExperienceAmountActivity.class, FriendActivity.class)) {
			// Without a login each screen starts the login page instead of its content, and the
			// simple name labels a failure.
			start(screen);
			assertEquals(screen.getSimpleName(), LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		}
	}

	// ---- vouchers

	@Test
	public void aVoucherOpensTheDingcunbaoPurchase() {
		DaijinquanActivity vouchers = hubTab(0, DaijinquanActivity.class);
		// opened from the hub: the unused vouchers
		assertEquals("未使用", text(vouchers, R.id.top_right));
		// startsWith leaves out the end of the row.
		assertTrue(rows(vouchers, R.id.tiyanjinnonull).get(0).startsWith("¥ 100 单笔投资满10000.00元，限6个月存期使用 定存宝代金券"));
		tap(row(vouchers, R.id.tiyanjinnonull, 0).findViewById(R.id.tiyanjin_items));
		assertEquals("立即使用", dialogTexts().get(0));
		// OK on the 立即使用 dialog opens the dingcunbao purchase for the voucher's 6-month term and
		// closes the voucher list.
		tap(dialog().findViewById(R.id.alert_btn_ok));

		HuoqibaoActivity buy = follow(HuoqibaoActivity.class);
		List<String> page = shown(buy);
		assertTrue(page.toString(), page.contains("定存宝购买"));
		assertTrue(page.toString(), page.contains("投资期限：180天"));
		assertTrue(page.toString(), page.contains("100.00元代金券（6个月，345.21）"));
		assertTrue(vouchers.isFinishing());
	}

	@Test
	public void voucherListLoadsMoreFiltersAndOnlyOffersUnusedVouchers() {
		DaijinquanActivity vouchers = hubTab(0, DaijinquanActivity.class);
		// five a page, then "load more"
		assertEquals(5, rows(vouchers, R.id.tiyanjinnonull).size());
		assertEquals(string(R.string.loading_complete), text(vouchers, R.id.noData));
		// Tapping it loads the sixth and last voucher, after which the footer hides.
		tap(vouchers, R.id.noData);
		List<String> all = rows(vouchers, R.id.tiyanjinnonull);
		assertEquals(6, all.size());
		assertTrue(all.get(5).contains("定存宝代金券"));
		assertFalse(vouchers.findViewById(R.id.noData).isShown());

		// a used voucher only shows its description
		filter(vouchers, "已使用");
		// The used voucher's row includes its condition1 value read from the backend.
		assertEquals(List.of("¥ 20 单笔投资满1000.00元，限1个月存期使用 新手代金券 " + coupon("新手代金券").get("condition1") + " 已使用"),
				rows(vouchers, R.id.tiyanjinnonull));
		tap(row(vouchers, R.id.tiyanjinnonull, 0).findViewById(R.id.tiyanjin_items));
		assertEquals("提示(已使用)", dialogTexts().get(0));
		// A used voucher's dialog only informs: its cancel button is not shown.
		assertFalse(dialog().findViewById(R.id.alert_btn_cancel).isShown());
		tap(dialog().findViewById(R.id.alert_btn_ok));

		// none has expired
		filter(vouchers, "已过期");
		assertEquals(0, rows(vouchers, R.id.tiyanjinnonull).size());
		assertEquals(string(R.string.no_data), text(vouchers, R.id.noData));
	}

	// ---- rate coupons

	@Test
	public void aRateCouponIsActivatedWithItsSwitch() {
		JiaxiquanActivity coupons = hubTab(1, JiaxiquanActivity.class);
		// opened from the hub: the unused coupons
		assertEquals(List.of("活期宝加息券 +1 % · 加息券", "周末加息券 +3 % · 加息券"), rows(coupons, R.id.tiyanjinnonull));
		View first = row(coupons, R.id.tiyanjinnonull, 0);
		tap(first.findViewById(R.id.tiyanbao_switch));
		assertEquals(List.of("立即使用", "确定使用加息券 +1%（活期宝加息券）吗？", "取消", "确定"), dialogTexts());
		tap(dialog().findViewById(R.id.alert_btn_ok));

		// After OK the dialog is closed and the backend marks the coupon 使用中. The amount text
		// takes the orange colour.
		assertFalse(dialog().isShowing());
		assertEquals("使用中", coupon("活期宝加息券").get("state_text"));
		assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.community_customer_orange),
				((TextView) first.findViewById(R.id.tiyanbao_amount)).getCurrentTextColor());
		// switched on and locked
		tap(first.findViewById(R.id.tiyanbao_switch));
		// dialog() still returns the confirmation that was just closed, so isShowing being false
		// means this tap raised no new dialog.
		assertFalse(dialog().isShowing());
	}

	@Test
	public void onlyOneRateCouponAtATimeAndACancelChangesNothing() {
		JiaxiquanActivity coupons = hubTab(1, JiaxiquanActivity.class);
		View first = row(coupons, R.id.tiyanjinnonull, 0);
		View second = row(coupons, R.id.tiyanjinnonull, 1);

		// cancel: nothing sent, the switch can be used again
		tap(second.findViewById(R.id.tiyanbao_switch));
		// Cancel sends nothing, so the backend row stays unused.
		tap(dialog().findViewById(R.id.alert_btn_cancel));
		assertEquals("未使用", coupon("周末加息券").get("state_text"));

		tap(first.findViewById(R.id.tiyanbao_switch));
		tap(dialog().findViewById(R.id.alert_btn_ok));
		assertEquals("使用中", coupon("活期宝加息券").get("state_text"));

		// a second one is refused while the first is in use
		tap(second.findViewById(R.id.tiyanbao_switch));
		// Confirming the second coupon while the first is active brings the backend's refusal in a
		// one-button dialog, and the row stays 未使用.
		tap(dialog().findViewById(R.id.alert_btn_ok));
		assertEquals(List.of("使用加息券", "已有加息券正在使用中", "确定"), dialogTexts());
		assertEquals("未使用", coupon("周末加息券").get("state_text"));
		tap(dialog().findViewById(R.id.alert_btn_ok));
		// its switch is off and can be tried again
		tap(second.findViewById(R.id.tiyanbao_switch));
		assertEquals("立即使用", dialogTexts().get(0));
	}

	@Test
	public void aCouponFilterChosenAgainShowsTheRowsTheBackendAnswered() {
		TabBotomActivity home = logIn();
		tap(home, R.id.rlHuodongjiangli);
		ViewGroup tabs = follow(HuodongActivity.class).findViewById(R.id.huodongqiehuan);
		// within the list's five minutes a filter chosen again shows its rows from the app's cache
		tap(tabs.getChildAt(0));
		DaijinquanActivity vouchers = follow(DaijinquanActivity.class);
		// Each filter is chosen twice, and the second time must show the same rows as the first.
		List<String> unused = rows(vouchers, R.id.tiyanjinnonull);
		filter(vouchers, "已使用");
		List<String> used = rows(vouchers, R.id.tiyanjinnonull);
		filter(vouchers, "未使用");
		assertEquals(unused, rows(vouchers, R.id.tiyanjinnonull));
		filter(vouchers, "已使用");
		assertEquals(used, rows(vouchers, R.id.tiyanjinnonull));

		// a rate coupon activated: the in-use and the ended ones, and again
		tap(tabs.getChildAt(1));
		JiaxiquanActivity coupons = follow(JiaxiquanActivity.class);
		// Activating row 0 first puts one coupon into 使用中, so that filter has a row to compare.
		tap(row(coupons, R.id.tiyanjinnonull, 0).findViewById(R.id.tiyanbao_switch));
		tap(dialog().findViewById(R.id.alert_btn_ok));
		filter(coupons, "使用中");
		List<String> inUse = rows(coupons, R.id.tiyanjinnonull);
		assertEquals(List.of("活期宝加息券 +1 % · 加息券"), inUse);
		filter(coupons, "已失效");
		List<String> ended = rows(coupons, R.id.tiyanjinnonull);
		filter(coupons, "使用中");
		assertEquals(inUse, rows(coupons, R.id.tiyanjinnonull));
		// its switch is on and locked
		tap(row(coupons, R.id.tiyanjinnonull, 0).findViewById(R.id.tiyanbao_switch));
		assertFalse(dialog().isShowing());
		filter(coupons, "已失效");
		assertEquals(ended, rows(coupons, R.id.tiyanjinnonull));
	}

	// ---- experience money

	@Test
	public void experienceMoneyShowsItsAmountsAndIsActivated() {
		ExperienceAmountActivity money = hubTab(2, ExperienceAmountActivity.class);
		// the usable and the used amounts of the reply
		assertEquals("8,888.00", text(money, R.id.tv_yesterday_earnings));
		assertEquals("5,000.0000", text(money, R.id.tv_total_earnings));
		// opened from the hub: the unused ones
		assertEquals(List.of("新手体验金 8888 · 体验金"), rows(money, R.id.tiyanjinnonull));
		View fresh = row(money, R.id.tiyanjinnonull, 0);
		tap(fresh.findViewById(R.id.tiyanbao_switch));
		assertEquals(List.of("立即使用", "确定使用体验金 8888（新手体验金）吗？", "取消", "确定"), dialogTexts());
		tap(dialog().findViewById(R.id.alert_btn_ok));

		assertEquals("体验中", coupon("新手体验金").get("state_text"));
		tap(fresh.findViewById(R.id.tiyanbao_switch));
		assertFalse(dialog().isShowing());
	}

	@Test
	public void anEndedExperienceMoneyIsLockedAndAFailedActivationIsUndone() {
		ExperienceAmountActivity money = hubTab(2, ExperienceAmountActivity.class);
		// The ended experience money row has a locked switch, and no dialog opens.
		filter(money, "已失效");
		assertEquals(List.of("注册体验金 5000 · 体验金"), rows(money, R.id.tiyanjinnonull));
		View ended = row(money, R.id.tiyanjinnonull, 0);
		tap(ended.findViewById(R.id.tiyanbao_switch));
		assertFalse(dialog().isShowing());

		filter(money, "全部");
		// In the full list the fresh 新手体验金 is row 1, as the later state check confirms.
		View fresh = row(money, R.id.tiyanjinnonull, 1);
		tap(fresh.findViewById(R.id.tiyanbao_switch));
		// The host is cut between opening the dialog and confirming it, so only the activation
		// request fails.
		offline();
		tap(dialog().findViewById(R.id.alert_btn_ok));
		// The network error dialog shows, the backend row stays 未使用, and the switch is reset.
		assertEquals(List.of(string(R.string.def_textview_tips_networkError),
				string(R.string.def_textview_tips_networkError_getFail), "确定"), dialogTexts());
		assertEquals("未使用", coupon("新手体验金").get("state_text"));
		tap(dialog().findViewById(R.id.alert_btn_ok));
		// its switch is off and can be tried again
		tap(fresh.findViewById(R.id.tiyanbao_switch));
		assertEquals("立即使用", dialogTexts().get(0));
	}

	// ---- invited friends

	@Test
	public void invitedFriendsShowTheRegisteredAndTheInvestedOnes() {
		FriendActivity friends = hubTab(3, FriendActivity.class);
		// With fewer friends than a page, the header says there are no more.
		assertEquals(string(R.string.nomore_bid), text(friends, R.id.head_info_text));
		List<String> registered = rows(friends, R.id.friends_log_linearlayout);
		assertEquals(2, registered.size());
		// Each row ends with the friend's login and masked phone.
		assertTrue(registered.get(0).endsWith("xiaohong02 139****0002"));
		assertTrue(registered.get(1).endsWith("xiaoming01 139****0001"));
		assertFalse(shown(friends).contains(string(R.string.no_friend_log)));

		// The second header button switches to friends who invested, and only one of the two has.
		tap(friends, R.id.top_rigth_button2);
		assertEquals("已投资", text(friends, R.id.top_rigth_button2_text));
		assertEquals(string(R.string.nomore_invest), text(friends, R.id.head_info_text));
		List<String> invested = rows(friends, R.id.friends_log_linearlayout);
		assertEquals(1, invested.size());
		assertTrue(invested.get(0).endsWith("xiaoming01 139****0001"));
	}

	@Test
	public void friendsLoadEightAtATimeAndAnEmptyListSaysSo() throws IOException {
		// Seven new friends join the two from the seed, nine in all, which is one more than a page
		// of eight.
		for (int i = 0; i < 7; i++) {
			register("1370000000" + i, "friend0" + i);
		}
		FriendActivity friends = hubTab(3, FriendActivity.class);
		assertEquals(8, rows(friends, R.id.friends_log_linearlayout).size());
		assertEquals(string(R.string.no_load_more), text(friends, R.id.no_account_log));
		// Load more adds the ninth row, which is xiaoming01.
		tap(friends, R.id.account_log_get_more);
		List<String> all = rows(friends, R.id.friends_log_linearlayout);
		assertEquals(9, all.size());
		assertTrue(all.get(8).endsWith("xiaoming01 139****0001"));

		// The second half logs out and logs in as a user who invited nobody, so the empty-list
		// text shows.
		UserHelper.logout();
		TabBotomActivity home = logIn("xiaohong02", "xiaohong02");
		tap(home, R.id.rlHuodongjiangli);
		HuodongActivity hub = follow(HuodongActivity.class);
		tap(((ViewGroup) hub.findViewById(R.id.huodongqiehuan)).getChildAt(3));
		FriendActivity none = follow(FriendActivity.class);
		assertEquals(0, rows(none, R.id.friends_log_linearlayout).size());
		assertEquals(string(R.string.no_friend_log), text(none, R.id.no_account_log));
	}

	/** Another user registers with the seed account's invitation code (its phone). */
	private static void register(String phone, String name) throws IOException {
		// Registration takes two requests. The second sends the SMS code that the backend last
		// recorded for this phone, so the first must come before it, and it passes the seed user's
		// phone as the invitation code.
		post("myaccount", "product_type", "7", "validate_type", "1", "validate", "0", "phone", phone);
		post("myaccount", "product_type", "7", "validate_type", "1", "validate", "2", "phone", phone,
				"code", backend.lastSmsCode(phone), "s_pay_passwd", name, "n_pay_passwd", name + "pw",
				"yaoqingma", PHONE);
	}

	private static void post(String scope, String... fields) throws IOException {
		// Fields are key, value pairs in order, and only values are URL-encoded: post("myaccount",
		// "phone", "13700000000") sends scope=myaccount&phone=13700000000. An odd count would read
		// past the end of the array.
		StringBuilder body = new StringBuilder("scope=" + scope);
		for (int i = 0; i < fields.length; i += 2) {
			body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(backend.host() + "api/" + scope).openConnection();
		// setDoOutput makes HttpURLConnection send the body below as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// A request passes only if the JSON reply carries state 1; otherwise the reply itself is
		// the failure message.
		String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(reply, reply.contains("\"state\":1"));
	}

	// ---- share

	@Test
	public void theActivitiesPageSharesTheStateNineteenTextToEachApp() {
		TabBotomActivity home = logIn();
		tap(home, R.id.WCcjwt);
		LunBoSecond page = follow(LunBoSecond.class);
		WebView web = page.findViewById(R.id.webviewLinks);
		// The web view client is called directly with the share URL, as if the page had navigated
		// there. True means the app took the link and started the share panel.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, backend.host() + "shareregister"));
		// The packages are installed before follow creates the panel, so the panel finds all three
		// apps.
		install("com.tencent.mm");
		install("com.sina.weibo");
		install("com.tencent.mobileqq");
		SharedItemNew panel = follow(SharedItemNew.class);
		String url = backend.host() + "shareregister?yaoqingma=" + PHONE;

		tap(panel, R.id.wechat);
		Intent wechat = nextStarted();
		assertEquals("com.tencent.mm", wechat.getPackage());
		assertEquals(SHARE_TITLE, wechat.getStringExtra("title"));
		assertEquals(SHARE_TEXT, wechat.getStringExtra("description"));
		assertEquals(url, wechat.getStringExtra("webpageUrl"));
		// The scene extra tells a chat share (0) apart from a moments share (1).
		assertEquals(0, wechat.getIntExtra("scene", -1));

		tap(panel, R.id.wechat_pengyouquan);
		Intent moments = nextStarted();
		assertEquals(SHARE_TITLE, moments.getStringExtra("title"));
		assertEquals(1, moments.getIntExtra("scene", -1));

		tap(panel, R.id.weibo);
		// The weibo share shows a notice toast first, and its text joins the share text and the
		// title with a space.
		assertEquals(string(R.string.put_app), ShadowToast.getTextOfLatestToast());
		Intent weibo = nextStarted();
		assertEquals("com.sina.weibo", weibo.getPackage());
		assertEquals(SHARE_TEXT + " " + SHARE_TITLE, weibo.getStringExtra("text"));
		assertEquals(url, weibo.getStringExtra("actionUrl"));

		tap(panel, R.id.qq_kongjian);
		Intent qq = nextStarted();
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		assertEquals(SHARE_TITLE, qq.getStringExtra("title"));
		assertEquals(SHARE_TEXT, qq.getStringExtra("summary"));
		assertEquals(url, qq.getStringExtra("targetUrl"));

		tap(panel, R.id.share_exit);
		assertTrue(panel.isFinishing());
	}

	@Test
	public void aShareLinkSharesToMomentsAndTheShareEarnsExperienceMoneyOnce() {
		logIn();
		install("com.tencent.mm");
		openLink(backend.host() + "wcm_share?wcm_label=%E5%88%86%E4%BA%AB%E6%9C%89%E7%A4%BC&wcm_url="
				+ URLEncoder.encode(backend.host() + "shareregister", StandardCharsets.UTF_8)
				+ "&wcm_keys=LOGIN_USER_INFO&wcm_post=LOGIN_USER_INFO_ID_LOGIN_USER_INFO_TIME");
		// The share screen is built through a controller rather than follow, so the test can later
		// pause, stop, restart and resume it.
		ActivityController<HuoDongShare> share = Robolectric.buildActivity(HuoDongShare.class, nextStarted()).setup();
		settle();
		tap(share.get(), R.id.pengyouquan);
		Intent moments = nextStarted();
		assertEquals("com.tencent.mm", moments.getPackage());
		assertEquals("分享有礼", moments.getStringExtra("title"));
		assertEquals(backend.host() + "shareregister", moments.getStringExtra("webpageUrl"));
		assertEquals(1, moments.getIntExtra("scene", -1));

		// back from WeChat, which reports the share as made
		shareMade(share);
		// The first report of a share earns a 1000.00 experience money coupon, which is stored as
		// unused.
		assertEquals(List.of("恭喜你分享成功", "获得1000.00元体验金，可在体验金中激活", "确定"), dialogTexts());
		assertEquals("未使用", coupon("分享体验金").get("state_text"));
		tap(dialog().findViewById(R.id.alert_btn_ok));

		// the second share earns nothing
		shareMade(share);
		// A second report raises no new dialog and creates no second coupon row.
		assertFalse(dialog().isShowing());
		assertEquals(1, backend.rows(USER, "coupons").stream().filter(c -> c.get("title").equals("分享体验金")).count());
	}

	/** Leaves the share panel for WeChat and comes back, with WeChat's report that the share was made. */
	private static void shareMade(ActivityController<HuoDongShare> share) {
		// Pausing and stopping leaves the screen, and the flag is written while it is stopped so
		// that the restart reads it.
		share.pause().stop();
		// what the app's WeChat result handler records for a share made
		PreferenceHelper.write(share.get(), MyKey.is_share_key_path, MyKey.is_share_key, true);
		share.restart().resume();
		settle();
	}

	@Test
	public void theInviteFriendsPageOpensTheShareOfItsLinks() {
		// The package is installed before the page starts, so the share screen opened from it
		// finds the app.
		install("com.tencent.mm");
		logIn();
		HuoDongInventFriends page = start(HuoDongInventFriends.class);
		WebView web = page.findViewById(R.id.webViewLinks);
		// the page gets the logged-in user and the screen height filled in
		String loaded = shadowOf(web).getLastLoadedUrl();
		// The loaded URL must have its placeholders replaced by the user id and the height, with
		// none left over.
		assertTrue(loaded, loaded.contains("&loginUserId=10001&mHeight="));
		assertFalse(loaded, loaded.contains("LOGIN_USER_INFO") || loaded.contains("M_HEIGHT"));
		String link = backend.host() + "wcm_share?wcm_label=%E9%82%80%E8%AF%B7%E5%A5%BD%E5%8F%8B&wcm_url="
				+ URLEncoder.encode(backend.host() + "shareregister", StandardCharsets.UTF_8);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		HuoDongShare share = follow(HuoDongShare.class);
		tap(share, R.id.pengyouquan);
		Intent moments = nextStarted();
		assertEquals("邀请好友", moments.getStringExtra("title"));
		assertEquals(backend.host() + "shareregister", moments.getStringExtra("webpageUrl"));

		// The page's back button leads to the tabs screen.
		tap(page, R.id.webhuodong_yaoqinghaoyou_back_id);
		assertEquals(TabBotomActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void sharingNeedsTheAppAndALoggedInUser() {
		// logged out, a link of the activities page opens the login page
		LunBoSecond page = start(LunBoSecond.class);
		WebView web = page.findViewById(R.id.webviewLinks);
		// Logged out, the link is not taken (false), and the login page starts instead.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, backend.host() + "shareregister"));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		logIn();
		SharedItemNew panel = start(SharedItemNew.class);
		// With no share app installed, each of the four buttons only shows a toast and starts
		// nothing.
		for (int id : new int[] {R.id.wechat, R.id.wechat_pengyouquan, R.id.weibo, R.id.qq_kongjian}) {
			tap(panel, id);
			assertEquals(string(R.string.please_app), ShadowToast.getTextOfLatestToast());
			assertNull(nextStarted());
		}
		Intent link = new Intent(RuntimeEnvironment.getApplication(), HuoDongShare.class);
		// A share link with a bare label and target is enough to open the share screen.
		link.putExtra("url", backend.host() + "wcm_share?wcm_label=a&wcm_url=b");
		HuoDongShare share = start(HuoDongShare.class, link);
		tap(share, R.id.pengyouquan);
		assertEquals(string(R.string.share_no_install_wechat), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	// ---- contact us

	@Test
	public void contactUsShowsTheServersRowsAndCallsThePhoneRow() {
		TabBotomActivity home = start(TabBotomActivity.class);
		// A longer list, cached earlier, is drawn first.
		StringBuilder cached = new StringBuilder("{\"list\":{");
		for (int i = 0; i < 7; i++) {
			cached.append(i == 0 ? "" : ",").append("\"key_").append(i).append("\":{\"lText\":\"行").append(i).append("\",\"rText\":\"").append(i).append("\"}");
		}
		CacheKeysHelper.save(MyKey.contact_us, cached.append("}}").toString());
		tap(home, R.id.gengduo_layout);
		// The first entry of the third group on the more tab opens contact us.
		tap(((ViewGroup) home.findViewById(R.id.gengduo_views3)).getChildAt(0).findViewById(R.id.gotoPanel));
		// state 16's rows in place of the built-in ones
		HuoqibaoActivity contact = follow(HuoqibaoActivity.class);
		assertEquals(List.of("客服电话 400-0000-888", "客服QQ 4000000888", "公司名称 示例信息服务有限公司",
				"公司地址 示例市示例区示例路8号", "示例网站 www.site.example"), rows(contact, R.id.contactus_tabs));
		assertEquals("工作日: 9:00-18:00  周六: 10:00-16:00", text(contact, R.id.contactus_bottom_content));

		// Row 0 is the phone row. Its tap opens a popup whose call button dials the number without
		// its dashes.
		tap(row(contact, R.id.contactus_tabs, 0).findViewById(R.id.huodong_tab));
		PopupWindow call = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(call.isShowing());
		tap(call.getContentView().findViewById(R.id.call_btn));
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4000000888", dial.getDataString());
	}

	@Test
	public void onlyThePhoneRowReactsAndOfflineTheBuiltInRowsStay() {
		// Offline, the page keeps its built-in rows, and tapping row 1 opens no popup.
		offline();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuoqibaoActivity.class);
		intent.putExtra("openStyle", "contact_us");
		HuoqibaoActivity contact = start(HuoqibaoActivity.class, intent);
		assertEquals(List.of("客服电话 400-0000-000", "客服QQ 4000000000", "公司名称 示例信息服务有限公司",
				"公司地址 示例市示例区示例路1号", "示例网站 www.site.example"), rows(contact, R.id.contactus_tabs));
		tap(row(contact, R.id.contactus_tabs, 1).findViewById(R.id.huodong_tab));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	// ---- about and update

	@Test
	public void anUpdateIsDownloadedWithItsProgressAndRefusedWithoutTheAppsSignature() throws IOException {
		TabBotomActivity home = start(TabBotomActivity.class);
		tap(home, R.id.gengduo_layout);
		// The second entry of the same group opens the about page.
		tap(((ViewGroup) home.findViewById(R.id.gengduo_views3)).getChildAt(1).findViewById(R.id.gotoPanel));
		HuoqibaoActivity about = follow(HuoqibaoActivity.class);
		assertEquals("当前版本：1.1.4", text(about, R.id.current_version));

		tap(about, R.id.header_more);
		assertEquals(List.of("发现新版本 1.1.5", "1. 优化活期宝购买流程\n2. 修复已知问题", "取消", "立即更新"), dialogTexts());
		dialog().findViewById(R.id.alert_btn_ok).performClick();
		assertEquals(string(R.string.downLoadingUpdateApp), ShadowToast.getTextOfLatestToast());
		// Right after OK the download has begun, with a toast and a notification at 0% whose size
		// is not yet known.
		assertEquals("大小未知，已下载0%", notificationText(notifications().get(0)));

		// the download reports its progress, then the notification goes
		List<String> progress = new ArrayList<>();
		// The main looper is stepped one task at a time, for at most 15 s, while the notification
		// exists. When the looper is idle the thread yields so the download can post more, and
		// each step's notification text is recorded.
		long end = System.currentTimeMillis() + 15000;
		while (!notifications().isEmpty() && System.currentTimeMillis() < end) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.yield();
				continue;
			}
			shadowOf(Looper.getMainLooper()).runOneTask();
			if (!notifications().isEmpty()) {
				progress.add(notificationText(notifications().get(0)));
			}
		}
		// settle drains whatever is left after the notification goes.
		settle();
		// Only the last recorded text must reach 100%; earlier steps are not checked.
		assertTrue(progress.toString(), progress.get(progress.size() - 1).endsWith("已下载100%"));
		assertTrue(notifications().isEmpty());
		// The file is saved under the package name in the storage path, and it must equal the
		// bytes the backend serves from the test resources.
		File apk = new File(FileUtils.getSDCardPath() + "/" + about.getPackageName() + "/wangcaicat-10.apk");
		assertArrayEquals(servedApk(), Files.readAllBytes(apk.toPath()));
		// it is not signed as the app is: no installer
		assertNull(nextStarted());
	}

	private static byte[] servedApk() throws IOException {
		// The bytes are read from the classpath. A missing resource gives a null stream, and
		// transferTo then fails.
		try (InputStream in = RewardJobsTest.class.getResourceAsStream("/backend-apk/wangcaicat-10.apk")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	@Test
	public void theLatestVersionAndAFailedCheckOnlyTellTheUser() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuoqibaoActivity.class);
		intent.putExtra("openStyle", "guanyu_wangcaicat");
		intent.putExtra("clickStyle", "0");
		HuoqibaoActivity about = start(HuoqibaoActivity.class, intent);
		// The host is cut after the page starts, so only the version check fails.
		offline();
		tap(about, R.id.header_more);
		assertEquals(List.of(string(R.string.prompt), string(R.string.networkConnectionError), "确定"), dialogTexts());
		tap(dialog().findViewById(R.id.alert_btn_ok));

		// The host is restored and the installed versionCode is set to 10, for which the check
		// reports no newer version, and no download notification appears.
		System.setProperty("wangcaicat.host", backend.host());
		shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionCode = 10;
		HuoqibaoActivity latest = start(HuoqibaoActivity.class, intent);
		tap(latest, R.id.header_more);
		assertEquals(List.of("版本更新", "已是最新版本", "确定"), dialogTexts());
		assertTrue(notifications().isEmpty());
	}

	// ---- in-app links

	@Test
	public void aTextLinkOpensItsPageInTheApp() {
		TabBotomActivity home = logIn();
		tap(home, R.id.licai_product_layout);
		tap(home, R.id.yuyueHuoqi);
		HuoqibaoActivity buy = follow(HuoqibaoActivity.class);
		TextView notice = buy.findViewById(R.id.notice_action);
		Spanned text = (Spanned) notice.getText();
		// The notice's links are MyURLSpan spans. The first one covers 《服务协议》, and its onClick is
		// called directly rather than through a touch.
		MyURLSpan[] links = text.getSpans(0, text.length(), MyURLSpan.class);
		assertEquals("《服务协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
		links[0].onClick(notice);

		LinksActivity page = follow(LinksActivity.class);
		settle();
		assertEquals(backend.host() + "agreement", shadowOf((WebView) page.findViewById(R.id.webViewLinks)).getLastLoadedUrl());
		assertEquals(string(R.string.lingxianbao) + "...", text(page, R.id.layout_header_title));
	}

	@Test
	public void linkRoutesOpenTheirScreensAndFillTheLoginIntoWebPages() {
		// Bare route names open native screens, and register passes openStyle 1.
		openLink("login");
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		openLink("register");
		Intent register = nextStarted();
		assertEquals(UpdatePhoneForNewActivity.class.getName(), register.getComponent().getClassName());
		assertEquals(1, register.getExtras().get("openStyle"));

		logIn();
		// Each pair is a link's last path segment and the openStyle the huoqibao page receives;
		// huoqibao_xinshou and huoqibao_bug_yuyue both lead to a reservation.
		String[][] routes = {{"huoqibao_bug", "huoqibao_buy"}, {"huoqibao_xinshou", "huoqibao_go_buy"},
				{"huoqibao_bug_yuyue", "huoqibao_go_buy"}, {"recharge", "recharge"}};
		for (String[] route : routes) {
			openLink("http://a.app.example/" + route[0]);
			Intent opened = nextStarted();
			assertEquals(route[0], HuoqibaoActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals(route[0], route[1], opened.getExtras().get("openStyle"));
		}
		openLink("pruduct_dingcunbao");
		TabBotomActivity products = follow(TabBotomActivity.class);
		assertTrue(products.findViewById(R.id.dingcunbaoTab).isShown());
		openLink(backend.host() + "mobileactivities/activities2");
		assertEquals(LunBoSecond.class.getName(), nextStarted().getComponent().getClassName());
		openLink(backend.host() + "wcm_share?wcm_label=a&wcm_url=b");
		assertEquals(HuoDongShare.class.getName(), nextStarted().getComponent().getClassName());

		// a web page of the app gets the logged-in user and the screen height filled in
		LinksActivity page = openLink(backend.host() + "agreement?uid=LOGIN_USER_INFO_ID&h=M_HEIGHT");
		String loaded = shadowOf((WebView) page.findViewById(R.id.webViewLinks)).getLastLoadedUrl();
		assertTrue(loaded, loaded.startsWith(backend.host() + "agreement?uid=10001&h="));
		assertFalse(loaded, loaded.contains("M_HEIGHT"));

		// the same tap again at once is dropped
		openLink("pruduct_zuhebao");
		nextStarted();
		LinksActivity again = openLinkAgain("pruduct_zuhebao");
		assertTrue(again.isFinishing());
		assertNull(nextStarted());
	}

	// ---- the result page

	@Test
	public void theResultPageShowsTheOutcomeAndItsButtonsLeadOn() {
		TabBotomActivity home = logIn();
		tap(home, R.id.licai_product_layout);
		tap(home, R.id.yuyueHuoqi);
		HuoqibaoActivity buy = follow(HuoqibaoActivity.class);
		type(buy, R.id.buyInput, "1000");
		tap(buy, R.id.showBuyBnt);
		MessagePageActivity result = follow(MessagePageActivity.class);
		// For a huoqibao purchase of 1000, all five texts are fixed.
		assertEquals("活期宝购买", text(result, R.id.layout_header_title));
		assertEquals("购买成功", text(result, R.id.alertTextObj));
		assertEquals("买入金额", text(result, R.id.ltitle));
		assertEquals("1,000.00元", text(result, R.id.rtitle));
		assertEquals("继续投资", text(result, R.id.pageRightBtn));

		// The right button leads to the products tab on huoqibao, and the left one to the account
		// tab.
		tap(result, R.id.layRbtnConent);
		TabBotomActivity products = follow(TabBotomActivity.class);
		assertTrue(products.findViewById(R.id.huoqibaoTab).isShown());
		tap(result, R.id.layBtnConent);
		TabBotomActivity account = follow(TabBotomActivity.class);
		assertTrue(account.findViewById(R.id.rlHuodongjiangli).isShown());
	}

	@Test
	public void aResultWithoutItsTwoTitlesHidesThatRow() {
		TabBotomActivity home = logIn();
		tap(home, R.id.gengduo_layout);
		// The first entry of the second group on the more tab opens the login password change.
		tap(((ViewGroup) home.findViewById(R.id.gengduo_views2)).getChildAt(0).findViewById(R.id.gotoPanel));
		UpdateLoginPasswdActivity change = follow(UpdateLoginPasswdActivity.class);
		type(change, R.id.UpdateLoginPasswdObject, PASSWORD);
		type(change, R.id.UpdateLoginNewPasswdObject, "wangcai456");
		type(change, R.id.UpdateLoginNewPasswdObject_again, "wangcai456");
		tap(change, R.id.UpdateLoginPasswdBtn);
		MessagePageActivity result = follow(MessagePageActivity.class);
		assertEquals("修改登录密码", text(result, R.id.layout_header_title));
		assertEquals(string(R.string.update_login_ok), text(result, R.id.alertTextObj));
		// The password change passes no title pair, so the lrtitle row is hidden.
		assertFalse(result.findViewById(R.id.lrtitle).isShown());
	}

	// ---- the guide

	@Test
	public void theGuideLeadsToTheHomePage() {
		TabBotomActivity home = start(TabBotomActivity.class);
		// away from the home tab, so that the guide's way home shows
		tap(home, R.id.gengduo_layout);
		// as the app would call it; nothing in it does yet
		MyPage.goGuide(home, true);
		// The guide finishes the screen that called it. Its start button leads to the home tab and
		// closes the guide.
		assertTrue(home.isFinishing());
		GuideActivity guide = follow(GuideActivity.class);
		tap(guide, R.id.guide_start);
		TabBotomActivity index = follow(TabBotomActivity.class);
		assertTrue(index.findViewById(R.id.index_huoqibao_buy).isShown());
		assertTrue(guide.isFinishing());
	}
}

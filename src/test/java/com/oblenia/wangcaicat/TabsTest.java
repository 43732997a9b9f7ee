/*
 * Robolectric tests drive TabBotomActivity against the seeded backend of AppTestBase, and use
 * helpers inherited from it such as start, tap, text, shownTexts, follow and nextStarted. Each
 * test starts a fresh activity and taps a bottom tab layout; the product tests must tap
 * licai_product_layout before they can reach the ViewPager pages or their buttons. Screens opened
 * by taps are checked through the started intents that nextStarted hands back, one at a time. The
 * back-press test swaps the JVM security manager so that System.exit throws instead of ending the
 * run, and restores the old one in finally.
 */
package com.oblenia.wangcaicat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.ElasticScrollView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The four tabs of TabBotomActivity: home (Index), products (ProductIndexPage), my account
 * (AccountActivity, or login) and more (GengduoActivity), and leaving the app with two back presses.
 */
public class TabsTest extends AppTestBase {

	/** The seed's zuhebao products as page 3 lists them, newest first. */
	private static final List<String> ZUHEBAO = Arrays.asList("1603期 新春组合", "1602期 进取组合", "1601期 稳健组合", "1512期 年终组合");

	@Test
	public void homeTabShowsTheProductSummaryOfTheBackend() {
		TabBotomActivity home = start(TabBotomActivity.class);

		// On the home tab the shared header stays hidden; the more tab shows it.
		assertEquals(View.GONE, home.findViewById(R.id.my_header).getVisibility());
		assertEquals("预期年化4.50%", text(home, R.id.index_huoqibao_max));
		assertEquals("100元起投", text(home, R.id.index_huoqibao_min));
		// shownTexts lists texts in view order, so each term shows up as a name, a day count and a
		// rate, in that order.
		assertEquals(Arrays.asList("定存宝1个月", "30天", "5.00%", "定存宝3个月", "90天", "6.00%",
				"定存宝6个月", "180天", "7.00%", "定存宝12个月", "360天", "8.00%"),
				shownTexts(home.findViewById(R.id.index_dingcunbao_types)));
	}

	@Test
	public void productsTabShowsHuoqibaoDingcunbaoTermsAndTheZuhebaoList() {
		TabBotomActivity home = start(TabBotomActivity.class);
		tap(home, R.id.licai_product_layout);
		ViewPager pages = (ViewPager) home.findViewById(R.id.viewpager);

		// Page 0 is huoqibao, so its rate and minimum show without a swipe.
		assertEquals(0, pages.getCurrentItem());
		assertEquals("预期年化4.50%", text(home, R.id.yuqilv));
		assertEquals("100元起投", text(home, R.id.minMoneyInt));

		// Page 2: one button per term; the first is chosen, and a tap chooses another. The amount is
		// the backend's yield of 10000 yuan over the term (10000 × 5% × 30 / 365 = 41.10).
		tap(home, R.id.dingcunbaoTab);
		assertEquals(1, pages.getCurrentItem());
		LinearLayout terms = (LinearLayout) home.findViewById(R.id.dingcunbaoDate);
		assertEquals(Arrays.asList("30天", "90天", "180天", "360天"), shownTexts(terms));
		assertEquals("5.00", text(home, R.id.dingcunbaoShouyi));
		assertEquals("41.10", text(home, R.id.dingcunbaoShouyiAmount));
		tap(terms.getChildAt(1));
		assertEquals("6.00", text(home, R.id.dingcunbaoShouyi));
		// The 90-day term gives 10000 × 6% × 90 / 365 = 147.945…, which shows as 147.95.
		assertEquals("147.95", text(home, R.id.dingcunbaoShouyiAmount));

		// Page 3: the zuhebao products, through GetTiyanjinLogInfo type 3.
		tap(home, R.id.zuhebaoTab);
		assertEquals(2, pages.getCurrentItem());
		assertEquals(ZUHEBAO, zuhebaoRows(home));
	}

	@Test
	public void productPagesButtonsOpenTheirScreens() {
		TabBotomActivity home = start(TabBotomActivity.class);
		tap(home, R.id.licai_product_layout);

		tap(home, R.id.yuyueHuoqi);
		assertOpened(HuoqibaoActivity.class, "huoqibao_buy");
		tap(home, R.id.yuyueDingcun);
		// With no term tapped, the first term is sent, so "seleceed_m" is 1 month.
		assertEquals(1, assertOpened(HuoqibaoActivity.class, "dingcunbao_buy").getSerializableExtra("seleceed_m"));
		tap(home, R.id.yuyueZuhe);
		assertOpened(HuoqibaoActivity.class, "zuhebao_buy");

		tap(home, R.id.dingcunbaoTab);
		// Child 2 is the 180-day term, so the buy intent carries 6 months and a rate of 7.00.
		tap(((ViewGroup) home.findViewById(R.id.dingcunbaoDate)).getChildAt(2));
		tap(home, R.id.show);
		Intent buy = assertOpened(HuoqibaoActivity.class, "dingcunbao_buy");
		assertEquals(6, buy.getSerializableExtra("seleceed_m"));
		// 7.0f boxes to Float, so this passes only if the extra was stored as a float, not a
		// double.
		assertEquals(7.0f, buy.getSerializableExtra("selected_shouyi"));
		tap(home, R.id.tubiaoShowNHsy);
		assertOpened(DingqibaoDetailsActivity.class, null);

		// A product on sale opens its details; one not yet started only says so.
		tap(home, R.id.zuhebaoTab);
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.tiyanjinnonull);
		// Child 2 is "1601期 稳健组合", the third row of ZUHEBAO.
		tap(rows.getChildAt(2).findViewById(R.id.dingding_items));
		ZuhebaoDetailsActivity details = follow(ZuhebaoDetailsActivity.class);
		assertTrue(shownTexts(details.getWindow().getDecorView()).contains("1601期 稳健组合"));
		tap(rows.getChildAt(0).findViewById(R.id.dingding_items));
		// No activity was started for the first row; its name appears only in the dialog.
		assertNull(nextStarted());
		assertTrue(shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1603期 新春组合"));
	}

	@Test
	public void pullToRefreshReloadsTheZuhebaoListAndEnds() {
		TabBotomActivity home = start(TabBotomActivity.class);
		tap(home, R.id.licai_product_layout);
		tap(home, R.id.zuhebaoTab);
		// The refresh gesture has to reach the scroll view that holds the list, not the list
		// itself.
		ElasticScrollView page3 = refreshRoot(home.findViewById(R.id.tiyanjinnonull));

		pull(page3);
		assertTrue(page3.isRefreshNow());
		// While the refresh runs, the list has been emptied.
		assertEquals(new ArrayList<String>(), zuhebaoRows(home));
		settle();
		// Once settle() has run, the reload has ended and the rows are back in the same order.
		assertFalse(page3.isRefreshNow());
		assertEquals(ZUHEBAO, zuhebaoRows(home));
	}

	@Test
	public void myAccountTabOpensLoginWhileLoggedOutAndTheAccountPageAfterLogin() {
		TabBotomActivity home = start(TabBotomActivity.class);
		tap(home, R.id.my_accounts_layout);

		LoginActivity login = follow(LoginActivity.class);
		type(login, R.id.et_username, USER);
		type(login, R.id.et_password, PASSWORD);
		tap(login, R.id.btn_login_sumbit);

		TabBotomActivity account = follow(TabBotomActivity.class);
		assertEquals(View.GONE, account.findViewById(R.id.my_header).getVisibility());
		// "%,.4f" groups thousands and keeps four decimals, so a total of 12345.6 shows as
		// "12,345.6000".
		assertEquals(String.format("%,.4f", new BigDecimal(backend.account(USER).get("total"))),
				text(account, R.id.total_account));
		assertEquals(String.format("%,.4f", new BigDecimal(backend.account(USER).get("balance_total"))),
				text(account, R.id.balanceTotal));
	}

	@Test
	public void moreTabShowsItsHeaderAndSettings() {
		TabBotomActivity home = start(TabBotomActivity.class);
		tap(home, R.id.licai_product_layout);
		tap(home, R.id.gengduo_layout);

		View header = home.findViewById(R.id.my_header);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals(Arrays.asList("更多"), shownTexts(header));
		List<String> shown = shownTexts(home.findViewById(R.id.gengduo_views1));
		assertTrue(shown.toString(), shown.contains("实名认证"));
		assertEquals("登录", ((TextView) home.findViewById(R.id.login_out_btn)).getText().toString());

		tap(home, R.id.home_page_layout);
		assertEquals(View.GONE, header.getVisibility());
	}

	@Test
	public void aSecondBackWithinTwoSecondsLeavesTheApp() {
		TabBotomActivity home = start(TabBotomActivity.class);
		// The current manager is kept so that finally can put it back.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// The status goes into the message so the test can check that the app exits with
				// 0.
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			back(home);
			assertEquals(home.getString(R.string.tap_exit), ShadowToast.getTextOfLatestToast());
			// The first press only warns, with exactly one toast.
			assertEquals(1, ShadowToast.shownToastCount());

			// Two seconds later the window has closed: the press only warns again.
			ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
			back(home);
			assertEquals(2, ShadowToast.shownToastCount());
			assertFalse(home.isFinishing());

			try {
				// This third press falls within two seconds of the second, so the app calls
				// System.exit.
				back(home);
				fail("the app did not exit");
			} catch (SecurityException exited) {
				assertEquals("System.exit(0)", exited.getMessage());
			}
			assertTrue(home.isFinishing());
		} finally {
			System.setSecurityManager(before);
			// Closes the window that the last press opened (the flag is static).
			ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Takes the next started intent and checks its target class and "openStyle" extra; a null
	 * openStyle means the intent must carry no such extra. The intent is returned so that callers
	 * can check more extras.
	 */
	private static Intent assertOpened(Class<?> screen, String openStyle) {
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(openStyle, intent.getStringExtra("openStyle"));
		return intent;
	}

	private static List<String> zuhebaoRows(TabBotomActivity home) {
		// Reads the combination name of each row in child order; with no rows it returns an empty
		// list.
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.tiyanjinnonull);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			names.add(((TextView) rows.getChildAt(i).findViewById(R.id.zuhebao_combinationBao)).getText().toString());
		}
		return names;
	}

	private static ElasticScrollView refreshRoot(View inside) {
		ViewParent p = inside.getParent();
		// The view must sit inside an ElasticScrollView, because the loop stops only when it finds
		// one.
		while (!(p instanceof ElasticScrollView)) {
			p = p.getParent();
		}
		return (ElasticScrollView) p;
	}

	/** A finger drags the page down well past the refresh header's height and lets go. */
	private static void pull(View page) {
		// The header's height is taken as 60dp in pixels; at density 1.0 that is 60, so the finger
		// ends at y = 100 + 180 = 280.
		float header = 60 * page.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// All four events share the down time t, with event times 20 ms apart, so they read as one
		// gesture.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 60, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, 100 + 3 * header, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 100 + 3 * header, 0));
	}

	private static void back(TabBotomActivity activity) {
		// Each press is sent as a single ACTION_DOWN event, with no matching up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}

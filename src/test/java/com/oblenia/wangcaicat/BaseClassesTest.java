package com.oblenia.wangcaicat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.Shoushimima.GestureLockViewGroup;
import com.oblenia.wangcaicat.bean.CancelKeys;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.AuthenticationEvent;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJDB;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.junit.Test;
import org.kymjs.kjframe.http.HttpParams;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own base classes as its screens use them: the key-value cache and the logged-in user
 * over MyKJDB, PostEvent's hand-over of replies and failures to a request class, and the gesture
 * lock view.
 */
public class BaseClassesTest extends AppTestBase {

	@Test
	public void cacheKeepsOneValuePerKeyUntilItExpires() throws Exception {
		// The tab host remembers the tab that was shown last.
		TabBotomActivity home = start(TabBotomActivity.class);
		tap(home, R.id.gengduo_layout);
		assertEquals("3", CacheKeysHelper.getValue("selected_product_index"));
		TabBotomActivity again = start(TabBotomActivity.class);
		assertEquals(View.VISIBLE, again.findViewById(R.id.my_header).getVisibility());

		CacheKeysHelper.save("tab_tips", "1");
		CacheKeysHelper.save("tab_tips", 0);
		assertEquals("0", CacheKeysHelper.getValue("tab_tips"));
		assertEquals(1, MyKJDB.create(null).findAllByWhere(CancelKeys.class, "keyName='tab_tips'").size());
		assertEquals("", CacheKeysHelper.getValue("never_saved"));

		// A missing key and the value "0" count as expired; a save without a value only stamps the time.
		assertTrue(CacheKeysHelper.isExpired("never_saved"));
		assertTrue(CacheKeysHelper.isExpired("tab_tips", 60));
		CacheKeysHelper.save("tab_tips");
		assertFalse(CacheKeysHelper.isExpired("tab_tips", 60));
		Thread.sleep(2100);
		assertTrue(CacheKeysHelper.isExpired("tab_tips", 1));
		assertFalse(CacheKeysHelper.isExpired("tab_tips"));
	}

	@Test
	public void loginKeepsOneDefaultUserAndLogoutClearsIt() {
		TabBotomActivity account = logIn(USER, PASSWORD);
		User user = UserHelper.getLoginUserInfo(null);
		assertEquals(USER, user.getName());
		assertEquals(10001, (int) user.getUid());

		// 更多 -> 安全退出 -> confirm
		tap(account, R.id.gengduo_layout);
		tap(account, R.id.login_out_btn);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_ok));
		assertNull(UserHelper.getLoginUserInfo(null));
		assertEquals(0, stored(10001).getDefaults());

		// Another login makes only that user the default; the first keeps its row.
		logIn("xiaoming01", "xiaoming01");
		assertEquals("xiaoming01", UserHelper.getLoginUserInfo(null).getName());
		assertEquals(1, stored(10002).getDefaults());
		User first = stored(10001);
		assertEquals(0, first.getDefaults());
		assertEquals(USER, first.getName());
		assertEquals(PHONE, first.getPhone());
		assertEquals(user.getPassword(), first.getPassword());
	}

	@Test
	public void postEventHandsRepliesRefusalsAndFailuresToTheRequestClass() throws Exception {
		Activity activity = logIn("xiaoming01", "xiaoming01");
		List<String> heard = new ArrayList<>();

		new AuthenticationEvent(activity, realName("", "110101199505051238"), recorder(heard), 0);
		settle();
		new AuthenticationEvent(activity, realName("李小明", "110101199505051238"), recorder(heard), 0);
		settle();
		assertEquals("李小明", backend.account("xiaoming01").get("idname"));

		// The backend forgets the session (responseCode 0), then cannot be reached at all.
		backend.reset();
		new AuthenticationEvent(activity, realName("李小明", "110101199505051238"), recorder(heard), 0);
		settle();
		String host = System.getProperty("wangcaicat.host");
		System.setProperty("wangcaicat.host", closedPort());
		try {
			new AuthenticationEvent(activity, realName("李小明", "110101199505051238"), recorder(heard), 0);
			settle();

			// A handler without a callback gets response(activity, null, false), after the
			// progress dialog that it handed to post() has closed.
			LoginActivity login = start(LoginActivity.class);
			type(login, R.id.et_username, USER);
			type(login, R.id.et_password, PASSWORD);
			tap(login, R.id.btn_login_sumbit);
			Dialog alert = ShadowDialog.getLatestDialog();
			assertEquals(login.getString(R.string.nonetWithTryLater), text(alert, R.id.alert_content));
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				assertTrue(d instanceof CustomAlert || !d.isShowing());
			}
		} finally {
			System.setProperty("wangcaicat.host", host);
		}

		List<String> expected = new ArrayList<>();
		expected.add("success 0 请输入真实姓名");
		expected.add("success 1 实名认证成功");
		expected.add("isEmpty");
		expected.add("networkConnectionError");
		assertEquals(expected, heard);
	}

	@Test
	public void aPatternDrawnOnTheGestureLockSetsTheGestureAndThenUnlocks() {
		logIn(USER, PASSWORD);
		ShoushimimaActivity lock = start(ShoushimimaActivity.class);
		assertEquals("wangcai，请设置手势密码", text(lock, R.id.gtlvAbv));

		draw(lock, 1, 2, 3);
		assertEquals("至少连接5个点", ShadowToast.getTextOfLatestToast());
		draw(lock, 1, 2, 3, 6, 9);
		assertEquals("wangcai，请再次绘制确认", ShadowToast.getTextOfLatestToast());
		draw(lock, 1, 4, 7, 8, 9);
		assertEquals("两次绘制不一致，请重新绘制", ShadowToast.getTextOfLatestToast());
		draw(lock, 1, 2, 3, 6, 9);
		settle();
		assertTrue(lock.isFinishing());
		assertEquals("1", backend.account(USER).get("gesture_passwd"));

		// Once set, the drawn pattern is checked against the saved key.
		ShoushimimaActivity unlock = start(ShoushimimaActivity.class);
		assertEquals("wangcai，请绘制手势密码", text(unlock, R.id.gtlvAbv));
		draw(unlock, 1, 4, 7, 8, 9);
		assertEquals("手势密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(unlock.isFinishing());
		draw(unlock, 1, 2, 3, 6, 9);
		assertTrue(unlock.isFinishing());
	}

	/** Logs in through the login screen and returns the account tab that it opens. */
	private static TabBotomActivity logIn(String name, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_username, name);
		type(login, R.id.et_password, password);
		tap(login, R.id.btn_login_sumbit);
		return follow(TabBotomActivity.class);
	}

	private static User stored(int uid) {
		List<User> rows = MyKJDB.create(null).findAllByWhere(User.class, "uid=" + uid);
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	private static HttpParams realName(String name, String number) {
		HttpParams params = new HttpParams();
		params.put("idname", name);
		params.put("idnum", number);
		return params;
	}

	private static MyCallback recorder(final List<String> heard) {
		return new MyCallback() {
			@Override
			public void success(Object reply) {
				MyJSONObject msg = (MyJSONObject) reply;
				heard.add("success " + msg.optString("event_state") + " " + msg.optString("event_state_text"));
			}

			@Override
			public void failure() {
				heard.add("failure");
			}

			@Override
			public void isEmpty() {
				heard.add("isEmpty");
			}

			@Override
			public void networkConnectionError() {
				heard.add("networkConnectionError");
			}
		};
	}

	/** The address of a local port that nothing listens on. */
	private static String closedPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + socket.getLocalPort() + "/";
		}
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * A finger goes down on the first node, moves over the others and lifts. Nodes 1-9 run row by
	 * row; with S = min(width, height) a node is S/4 wide and the gaps are S/16 (GestureLockViewGroup).
	 */
	private static void draw(ShoushimimaActivity activity, int... nodes) {
		GestureLockViewGroup view = (GestureLockViewGroup) activity.findViewById(R.id.gesture_unlock);
		float side = Math.min(view.getWidth(), view.getHeight());
		assertTrue("the gesture lock is not laid out", side > 0);
		float node = side / 4, gap = side / 16, left = (view.getWidth() - side) / 2;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < nodes.length; i++) {
			float x = left + gap + ((nodes[i] - 1) % 3) * (node + gap) + node / 2;
			float y = gap + ((nodes[i] - 1) / 3) * (node + gap) + node / 2;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, x, y, 0));
			if (i == nodes.length - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50 + 20, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}
}

package com.oblenia.wangcaicat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblenia.wangcaicat.extend.MyKJDB;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.SendPhoneCode;
import com.oblenia.wangcaicat.helper.UserHelper;

import org.junit.After;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The tests' host: one backend stand-in per test JVM on this machine (its address goes into the
 * app's wangcaicat.host setting), reset to its seed before each test, and the few steps a user
 * takes: start a screen, follow the screen it opens, type, tap, and read what is shown.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static Backend backend;

	/** The seed account of the backend stand-in. */
	protected static final String USER = "wangcai";
	protected static final String PHONE = "13800138000";
	protected static final String PASSWORD = "wangcai123";
	protected static final String PAY_PASSWORD = "123456";

	/** The screens the test opened. */
	private static final List<Activity> opened = new ArrayList<>();

	/**
	 * Each test is a new start of the app: Robolectric gives it a new Application, and what an
	 * earlier test left in the app's static memory (the current screen, the logged-in user) goes.
	 */
	@Before
	public void startBackend() throws Exception {
		if (backend == null) {
			backend = Backend.start();
		}
		backend.reset();
		System.setProperty("wangcaicat.host", backend.host());
		set(CacheKeysHelper.class, null, "currentAty", null);
		MyKJDB.create(RuntimeEnvironment.getApplication());
		UserHelper.logout();
	}

	/** The SMS screens' countdown timers would tick on into the next test: they stop with it. */
	@After
	public void stopCountdowns() throws Exception {
		for (Activity screen : opened) {
			for (Field f : screen.getClass().getDeclaredFields()) {
				if (f.getType() == SendPhoneCode.class) {
					f.setAccessible(true);
					Object countdown = f.get(screen);
					if (countdown != null) {
						set(SendPhoneCode.class, countdown, "isStopSendCode", true);
						set(SendPhoneCode.class, countdown, "timerRunStart", 0);
					}
				}
			}
		}
		opened.clear();
	}

	private static void set(Class<?> type, Object owner, String field, Object value) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(owner, value);
	}

	/**
	 * Runs the main looper until no request is on its way and nothing has happened on the looper
	 * for a moment: replies have arrived and been handled.
	 */
	protected static void settle() {
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 8 && System.currentTimeMillis() < end) {
			boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && !requesting();
			shadowOf(Looper.getMainLooper()).idle();
			quiet = idle ? quiet + 1 : 0;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Whether one of the app's requests (each on a thread of its own) is still on its way. */
	private static boolean requesting() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith("org.kymjs.kjframe.KJHttp")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Settles until the condition holds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, null);
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		opened.add(activity);
		settle();
		return activity;
	}

	/** The intent of the screen that the app opened last, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the screen that the app opened last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Class<T> expected) {
		Intent intent = nextStarted();
		assertNotNull("no screen was opened", intent);
		assertTrue("opened " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
		return start(expected, intent);
	}

	protected static void tap(View view) {
		assertNotNull(view);
		view.performClick();
		settle();
	}

	protected static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Every text that is shown in the view tree, in order. */
	protected static List<String> shownTexts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim();
			if (!t.isEmpty()) {
				out.add(t);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}

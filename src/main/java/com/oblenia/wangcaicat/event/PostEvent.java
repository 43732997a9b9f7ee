package com.oblenia.wangcaicat.event;

import android.app.Activity;
import android.app.Dialog;

import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.MyCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

/**
 * The app's one path to its backend. A request class sets the statics (callback first, then
 * activity, scope and handler object) and calls post(), which takes a copy of them, so requests
 * may overlap. The reply goes to the handler class's
 * response(Activity, MyJSONObject, Boolean); a transport failure goes to exactly one of the
 * handler's static networkConnectionError(Activity), the callback's networkConnectionError() or
 * response(activity, null, false). The handler's onFinished(Activity), where it has one, runs
 * last.
 */
public class PostEvent {

	/** 后台地址的系统属性，以 "/" 结尾 */
	private static final String HOST_PROPERTY = "wangcaicat.host";

	private static MyCallback myCallback = null;
	private static Activity activityObject = null;
	private static String scope = "";
	private static Object postClassName = null;

	// 本次请求的设置
	private MyCallback callback;
	private Activity activity;
	private String postScope;
	private Object postClass;

	public static void setMyCallback(MyCallback cb) {
		myCallback = cb;
	}

	public static void setActivityObject(Activity a) {
		activityObject = a;
	}

	public static void setScope(String s) {
		scope = s;
	}

	public static void setPostClassName(Object handler) {
		postClassName = handler;
	}

	// 此标志无处读回
	public static void setNetworkConnectionError(boolean b) {
	}

	/**
	 * Posts params (and the field scope) as a form to getHost() + "api/" + scope. The dialog, if
	 * any, is dismissed when the reply or the failure arrives.
	 */
	public void post(final Dialog progress, HttpParams params) {
		callback = myCallback;
		activity = activityObject;
		postScope = scope;
		postClass = postClassName;
		// 回调只用于本次请求
		myCallback = null;

		if (params == null) {
			params = new HttpParams();
		}
		params.put("scope", postScope);

		new KJHttp(getMyKjHttpConfig()).post(getHost() + "api/" + postScope, params, new HttpCallBack() {

			@Override
			public void onSuccess(String t) {
				dismiss(progress);
				MyJSONObject json;
				try {
					json = new MyJSONObject(t);
				} catch (Exception e) {
					response(null, false);
					return;
				}
				// 服务器当前时间
				try {
					if (json.has("time")) {
						CacheKeysHelper.save(MyKey.app_now_server_time, json.getString("time"));
					}
				} catch (Exception e) {
				}
				response(json, true);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				dismiss(progress);
				Method m = method("networkConnectionError", Activity.class);
				if (m != null) {
					invoke(m, activity);
				} else if (callback != null) {
					callback.networkConnectionError();
				} else {
					response(null, false);
				}
			}

			@Override
			public void onFinish() {
				Method m = method("onFinished", Activity.class);
				if (m != null) {
					invoke(m, activity);
				}
			}
		});
	}

	private static void dismiss(Dialog progress) {
		if (progress != null) {
			try {
				progress.dismiss();
			} catch (Exception e) {
			}
		}
	}

	private void response(MyJSONObject json, Boolean ok) {
		Method m = method("response", Activity.class, MyJSONObject.class, Boolean.class);
		if (m != null) {
			invoke(m, activity, json, ok);
		}
	}

	private Method method(String name, Class<?>... types) {
		if (postClass == null) {
			return null;
		}
		try {
			return postClass.getClass().getMethod(name, types);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	private void invoke(Method m, Object... args) {
		try {
			m.invoke(postClass, args);
		} catch (InvocationTargetException e) {
			// 处理方法里的异常照常抛出
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new IllegalStateException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String getMD5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The backend's base URL, ending in "/", from the system property wangcaicat.host.
	 */
	public static String getHost() {
		return System.getProperty(HOST_PROPERTY);
	}

	// 每次返回新的配置, 调用方可修改
	public static HttpConfig getMyKjHttpConfig() {
		return new HttpConfig();
	}
}

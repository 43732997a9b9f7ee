/*
 * Stand-in of the app's backend, written for the tests and the app's start: not the real server.
 * It listens on the loopback address and answers what the app's PostEvent sends: an HTTP POST, form-encoded
 * UTF-8, to host + "api/" + scope (the form also carries "scope"). Each reply is one JSON object
 * {responseCode, responseMsg, date, time}; every answer is worked out from the state that the seed
 * (stubs/backend/data/backend-seed.json) starts and the requests change. It also serves the pages
 * the app opens under its host (Pages.java).
 *
 * Use: Backend b = Backend.start(); ... b.host() ... b.reset()
 * start() takes the port of the system property wangcaicat.host if it names a free one, else a
 * free port, and sets wangcaicat.host to host(); while one runs, start() returns it.
 * The seed account: login name 'wangcai' or phone 13800138000, login password 'wangcai123',
 * pay password '123456'.
 *
 * Areas: UserApi (login, registration, passwords, phone, SMS, real name, gesture), AccountApi
 * (overview, balance, withdrawals, cards, recharge, account log), ProductApi (huoqibao,
 * dingcunbao, zuhebao), RewardApi (coupons, friends, share, contact us, version).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Backend {

	/** A request that must be refused with responseCode 0 (no login, unknown scope). */
	static final class Denied extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Denied(String message) {
			super(message);
		}
	}

	/** The form fields of one request, and the logged-in user they name. */
	static final class Req {
		final Map<String, String> p;
		final State s;

		Req(Map<String, String> p, State s) {
			this.p = p;
			this.s = s;
		}

		String str(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		boolean has(String k) {
			return p.containsKey(k);
		}

		int num(String k) {
			BigDecimal v = State.dec(str(k));
			return v == null ? 0 : v.intValue();
		}

		/** A positive amount, or null. */
		BigDecimal money(String k) {
			BigDecimal v = State.dec(str(k));
			return v == null || v.signum() <= 0 ? null : v;
		}

		State.User user() {
			State.User u = s.users.get(num("user_id"));
			if (u == null || !u.token.equals(str("password"))) {
				throw new Denied("请先登录");
			}
			return u;
		}
	}

	private static Backend running;

	final State state = new State();
	private final HttpServer server;
	final UserApi users;
	final AccountApi accounts;
	final ProductApi products;
	final RewardApi rewards;
	final Pages pages;

	private Backend(int port) throws IOException {
		Seed.load(state);
		users = new UserApi(this);
		accounts = new AccountApi(this);
		products = new ProductApi(this);
		rewards = new RewardApi(this);
		pages = new Pages(this);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * Starts the backend, or returns the one already running: on the port that the system
	 * property wangcaicat.host names (a free port if it names none or that port is taken), and
	 * sets wangcaicat.host to host().
	 */
	public static synchronized Backend start() {
		if (running == null) {
			int port = 0;
			try {
				port = Math.max(0, URI.create(System.getProperty("wangcaicat.host", "")).getPort());
			} catch (Exception e) {
			}
			try {
				try {
					running = new Backend(port);
				} catch (BindException e) {
					running = new Backend(0);
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("wangcaicat.host", running.host());
		}
		return running;
	}

	/** The base URL, ending in "/". */
	public String host() {
		String ip = server.getAddress().getAddress().getHostAddress();
		return "http://" + (ip.contains(":") ? "[" + ip + "]" : ip) + ":" + server.getAddress().getPort() + "/";
	}

	/** Reloads the seed, so each test starts from the same state. */
	public synchronized void reset() {
		Seed.load(state);
	}

	/** The last SMS code sent to the phone, or null. */
	public synchronized String lastSmsCode(String phone) {
		return state.lastSms.get(phone);
	}

	/** The account fields the server would send for the user (login name or phone), as text; null if there is none. */
	public synchronized Map<String, String> account(String login) {
		State.User u = state.userByLogin(login);
		if (u == null) {
			return null;
		}
		state.settleAll(State.today());
		Map<String, String> m = new LinkedHashMap<>();
		m.put("id", Integer.toString(u.id));
		m.put("name", u.name);
		for (Map.Entry<String, JsonElement> e : state.account(u).entrySet()) {
			m.put(e.getKey(), e.getValue().getAsString());
		}
		return m;
	}

	/**
	 * The user's rows of one kind as the server would send them, newest first: "log" (account
	 * log), "withdrawals", "cards", "queue" (reserved huoqibao), "holdings" (dingcunbao and
	 * zuhebao), "coupons" (all kinds) or "friends".
	 */
	public synchronized List<Map<String, String>> rows(String login, String kind) {
		State.User u = state.userByLogin(login);
		List<Map<String, String>> list = new ArrayList<>();
		if (u == null) {
			return list;
		}
		state.settleAll(State.today());
		List<JsonObject> rows;
		switch (kind) {
			case "log": rows = accounts.logRows(u, 0, 0); break;
			case "withdrawals": rows = accounts.withdrawalRows(u); break;
			case "cards": rows = accounts.cardRows(u); break;
			case "queue": rows = products.queueRows(u); break;
			case "holdings": rows = products.holdingRows(u); break;
			case "coupons": rows = rewards.couponRows(u); break;
			case "friends": rows = rewards.friendRows(u, 0); break;
			default: throw new IllegalArgumentException(kind);
		}
		for (JsonObject r : rows) {
			Map<String, String> m = new LinkedHashMap<>();
			for (Map.Entry<String, JsonElement> e : r.entrySet()) {
				m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
			}
			list.add(m);
		}
		return list;
	}

	// ---- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> form = form(ex);
			synchronized (this) {
				if (path.startsWith("/api/") || form.containsKey("scope")) {
					String scope = path.startsWith("/api/") ? path.substring(5) : form.get("scope");
					send(ex, 200, "application/json; charset=utf-8", api(scope, form).getBytes(StandardCharsets.UTF_8));
				} else {
					pages.serve(ex, path, form);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> m = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery(), m);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			in.transferTo(b);
		}
		parse(b.toString(StandardCharsets.UTF_8), m);
		return m;
	}

	private static void parse(String s, Map<String, String> m) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** One API request: the envelope around what the scope's handler answers. */
	String api(String scope, Map<String, String> form) {
		Req r = new Req(form, state);
		state.settleAll(State.today());
		JsonObject env = new JsonObject();
		JsonElement msg;
		int code = 1;
		try {
			msg = dispatch(scope, r);
		} catch (Denied d) {
			code = 0;
			msg = new JsonPrimitive(d.getMessage());
		}
		env.addProperty("responseCode", code);
		env.add("responseMsg", msg);
		env.addProperty("date", State.DAY.format(State.today()));
		env.addProperty("time", System.currentTimeMillis() / 1000);
		return env.toString();
	}

	private JsonElement dispatch(String scope, Req r) {
		switch (scope) {
			case "login": return users.login(r);
			case "public_request": return users.realName(r);
			case "cancelwithdraw": return accounts.cancelWithdraw(r);
			case "lockinglist": return accounts.withdrawals(r);
			case "getaccountloginfo": return accounts.log(r);
			case "getfriends": return rewards.friends(r);
			case "gethuoqibaodata": return products.huoqibaoData(r);
			case "huoqibaopaiduilist": return products.queue(r);
			case "zuhebaoproductdata": return products.productData(r);
			case "getzuhebaologinfo": return products.holdingLog(r);
			case "gettiyanjinloginfo":
				return r.num("product_type_style") <= State.DAIJINQUAN ? rewards.coupons(r) : products.list(r);
			case "myaccount": return myaccount(r);
			default: throw new Denied("unknown scope " + scope);
		}
	}

	private JsonElement myaccount(Req r) {
		int vt = r.num("validate_type");
		switch (r.num("product_type")) {
			case 0: return accounts.overview(r);
			case 1: return products.index(r);
			case 2: return products.huoqibaoDetails(r);
			case 3: return products.huoqibaoBuy(r);
			case 4: return products.huoqibaoRedeemable(r);
			case 5: return users.loginPassword(r);
			case 6:
				if (vt == 8) {
					return accounts.withdraw(r);
				}
				if (vt == 3 && r.num("validate") == 3) {
					return products.huoqibaoRedeem(r);
				}
				return users.verify(r);
			case 7: return users.register(r);
			case 8: return users.forgotPassword(r);
			case 9: return products.zuhebaoBuy(r);
			case 10: return products.dingcunbaoIncome(r);
			case 11: return products.dingcunbaoBuy(r);
			case 12: return accounts.banksOrRecharge(r);
			case 13: return rewards.version(r);
			case 14: return accounts.cardOrWithdrawCheck(r);
			case 15: return accounts.cards(r);
			case 16: return rewards.contactUs(r);
			case 17: return rewards.activate(r);
			case 18: return users.gesture(r);
			case 19: return rewards.share(r);
			case 20: return rewards.shareReward(r);
			default: throw new Denied("unknown product_type " + r.str("product_type"));
		}
	}

	// ---- reply helpers shared by the areas

	static JsonObject state(int state, String text) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		o.addProperty("stateText", text);
		return o;
	}

	/** A refusal the user sees: state 0 and its text. */
	static JsonObject refuse(String text) {
		return state(0, text);
	}

	static JsonObject merge(JsonObject into, JsonObject from) {
		for (Map.Entry<String, JsonElement> e : from.entrySet()) {
			into.add(e.getKey(), e.getValue());
		}
		return into;
	}

	/**
	 * A list reply: rows with an id below the cursor (all of them for a cursor of 0 or less),
	 * already newest first, at most size of them.
	 */
	static JsonObject listByCursor(List<JsonObject> rows, int cursor, int size) {
		List<JsonObject> page = new ArrayList<>();
		for (JsonObject row : rows) {
			if ((cursor <= 0 || row.get("id").getAsInt() < cursor) && page.size() < (size > 0 ? size : 10)) {
				page.add(row);
			}
		}
		return list(page);
	}

	/** A list reply of the 1-based page number curPage. */
	static JsonObject listByPage(List<JsonObject> rows, int curPage, int size) {
		int n = size > 0 ? size : 10;
		int from = (Math.max(curPage, 1) - 1) * n;
		JsonObject o = list(rows.subList(Math.min(from, rows.size()), Math.min(from + n, rows.size())));
		o.addProperty("curPage", Math.max(curPage, 1));
		o.addProperty("page", n);
		return o;
	}

	static JsonObject list(List<JsonObject> rows) {
		JsonObject o = new JsonObject();
		JsonObject data = new JsonObject();
		for (JsonObject row : rows) {
			data.add(row.get("id").getAsString(), row);
		}
		o.addProperty("empty", rows.isEmpty() ? 1 : 0);
		o.add("data", data);
		return o;
	}
}

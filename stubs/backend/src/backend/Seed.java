/*
 * Stand-in of the app's backend, written for the tests and the app's start: not the real server.
 * This file loads its seed (backend-seed.json on the class path, from stubs/backend/data) into
 * the state: products, the users with their cards and coupons, and each user's past money
 * movements, replayed in date order so that balances, holdings and the account log agree.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Seed {

	static final String RESOURCE = "/backend-seed.json";

	static void load(State s) {
		JsonObject seed;
		try (InputStream in = Seed.class.getResourceAsStream(RESOURCE)) {
			if (in == null) {
				throw new IllegalStateException(RESOURCE + " is not on the class path");
			}
			seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		s.clear();
		s.seed = seed;
		LocalDate today = State.today();

		JsonObject h = seed.getAsJsonObject("huoqibao");
		s.huoqibaoYields = h.get("yields").getAsBigDecimal();
		s.huoqibaoQuota = h.get("quota").getAsBigDecimal();
		s.huoqibaoMin = h.get("min").getAsInt();
		s.huoqibaoXinshou = h.get("xinshou").getAsBigDecimal();
		s.huoqibaoWaitDays = h.get("wait_days").getAsInt();

		JsonObject d = seed.getAsJsonObject("dingcunbao");
		s.dingcunbaoMin = d.get("min").getAsBigDecimal();
		for (JsonElement e : d.getAsJsonArray("terms")) {
			JsonObject o = e.getAsJsonObject();
			State.Term t = new State.Term();
			t.id = o.get("id").getAsInt();
			t.title = o.get("title").getAsString();
			t.months = o.get("m").getAsInt();
			t.rate = o.get("shouyi").getAsBigDecimal();
			t.desc = o.get("desc").getAsInt();
			s.terms.add(t);
		}

		for (JsonElement e : seed.getAsJsonArray("zuhebao")) {
			JsonObject o = e.getAsJsonObject();
			State.Product p = new State.Product();
			p.id = o.get("id").getAsInt();
			p.title = o.get("title").getAsString();
			p.issue = o.get("issue").getAsString();
			p.periods = o.get("periods").getAsString();
			p.start = today.minusDays(o.get("start_days_ago").getAsInt());
			p.size = o.get("size").getAsBigDecimal();
			p.rate = o.get("rate").getAsBigDecimal();
			p.days = o.get("days").getAsInt();
			p.term = o.get("term").getAsString();
			p.desc = o.get("desc").getAsInt();
			p.closed = o.get("closed").getAsBoolean();
			s.products.add(p);
		}

		List<Object[]> events = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			State.User u = new State.User();
			u.id = o.get("id").getAsInt();
			u.name = o.get("name").getAsString();
			u.phone = o.get("phone").getAsString();
			u.password = State.md5(o.get("password").getAsString());
			u.token = s.token();
			u.payPassword = o.has("pay_password") ? State.md5(o.get("pay_password").getAsString()) : null;
			u.idname = o.has("idname") ? o.get("idname").getAsString() : "";
			u.idnum = o.has("idnum") ? o.get("idnum").getAsString() : "";
			u.inviter = o.has("invited_by") ? o.get("invited_by").getAsInt() : 0;
			u.registered = today.minusDays(o.get("registered_days_ago").getAsInt());
			s.users.put(u.id, u);
			for (JsonElement c : array(o, "cards")) {
				JsonObject co = c.getAsJsonObject();
				State.Card card = new State.Card();
				card.id = s.id();
				card.bank = co.get("bank").getAsInt();
				card.bankName = bankName(s, card.bank);
				card.number = co.get("number").getAsString();
				u.cards.add(card);
				u.defaultCard = card.id;
			}
			for (JsonElement c : array(o, "coupons")) {
				JsonObject co = c.getAsJsonObject();
				State.Coupon cp = new State.Coupon();
				cp.id = s.id();
				String kind = co.get("kind").getAsString();
				cp.kind = kind.equals("tiyanjin") ? State.TIYANJIN : kind.equals("jiaxiquan") ? State.JIAXIQUAN : State.DAIJINQUAN;
				cp.title = co.get("title").getAsString();
				cp.amount = co.get("amount").getAsBigDecimal();
				cp.days = co.has("days") ? co.get("days").getAsInt() : 0;
				cp.months = co.has("months") ? co.get("months").getAsInt() : 0;
				cp.minBuy = co.has("min_buy") ? co.get("min_buy").getAsBigDecimal() : State.ZERO;
				cp.issued = today.minusDays(co.get("issued_days_ago").getAsInt());
				cp.expires = cp.issued.plusDays(co.get("valid_days").getAsInt());
				cp.activated = co.has("activated_days_ago") ? today.minusDays(co.get("activated_days_ago").getAsInt()) : null;
				cp.used = co.has("used") && co.get("used").getAsBoolean();
				u.coupons.add(cp);
			}
			for (JsonElement ev : array(o, "events")) {
				events.add(new Object[] {u, ev.getAsJsonObject()});
			}
		}

		// Replayed oldest first; things that end before an event are settled before it.
		events.sort(Comparator.comparingInt((Object[] x) -> -((JsonObject) x[1]).get("days_ago").getAsInt()));
		for (Object[] x : events) {
			State.User u = (State.User) x[0];
			JsonObject ev = (JsonObject) x[1];
			LocalDate day = today.minusDays(ev.get("days_ago").getAsInt());
			s.settleAll(day);
			LocalDateTime when = day.atTime(10, 0);
			BigDecimal amount = ev.get("amount").getAsBigDecimal();
			switch (ev.get("op").getAsString()) {
				case "recharge":
					u.balance = u.balance.add(amount);
					s.log(u, when, amount, State.P_BALANCE, State.S_RECHARGE, "充值");
					break;
				case "huoqibao":
					s.buyHuoqibao(u, amount, when);
					break;
				case "huoqibao_queue":
					s.queueHuoqibao(u, amount, when);
					break;
				case "dingcunbao": {
					State.Term t = s.termByMonths(ev.get("m").getAsInt());
					s.buyHolding(u, State.P_DINGCUNBAO, t.id, t.title, amount, amount, t.rate, t.months * 30, when);
					break;
				}
				case "zuhebao": {
					State.Product p = s.product(ev.get("product").getAsInt());
					s.buyHolding(u, State.P_ZUHEBAO, p.id, p.title, amount, amount, p.rate, p.days, when);
					break;
				}
				case "withdraw": {
					State.Withdrawal w = s.withdraw(u, u.cards.get(ev.get("card").getAsInt()), amount, when);
					w.status = ev.get("status").getAsInt();
					break;
				}
				default:
					throw new IllegalStateException("unknown seed event " + ev);
			}
		}
		s.settleAll(today);
	}

	static String bankName(State s, int bank) {
		for (Map.Entry<String, JsonElement> g : s.seed.getAsJsonObject("banks").entrySet()) {
			JsonElement name = g.getValue().getAsJsonObject().get(Integer.toString(bank));
			if (name != null) {
				return name.getAsString();
			}
		}
		return null;
	}

	private static JsonArray array(JsonObject o, String key) {
		return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
	}
}

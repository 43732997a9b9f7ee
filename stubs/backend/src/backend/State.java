/*
 * Stand-in of the app's backend, written for the tests and the app's start: not the real server.
 * This file holds its state (users, accounts, holdings, coupons, cards, withdrawals, the account
 * log, the SMS log) and the sums worked out from it. Seed.java fills it from backend-seed.json.
 */
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class State {

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final BigDecimal ZERO = BigDecimal.ZERO;
	static final BigDecimal DAYS_PERCENT = new BigDecimal("36500");

	/** Account-log products and styles, as the client's filters number them. */
	static final int P_BALANCE = 0, P_HUOQIBAO = 1, P_DINGCUNBAO = 2, P_ZUHEBAO = 3;
	static final int S_RECHARGE = 1, S_WITHDRAW = 2, S_BUY = 3, S_REDEEM = 4, S_INCOME = 5;
	static final int TIYANJIN = 0, JIAXIQUAN = 1, DAIJINQUAN = 2;

	static final class User {
		int id;
		String name, phone, password, token, payPassword, gesture = "";
		String idname = "", idnum = "";
		int inviter;
		LocalDate registered;
		BigDecimal balance = ZERO;
		boolean oldPhoneVerified, shareRewarded;
		int defaultCard;
		final List<Lot> lots = new ArrayList<>();
		final List<Queued> queue = new ArrayList<>();
		final List<Holding> holdings = new ArrayList<>();
		final List<Coupon> coupons = new ArrayList<>();
		final List<Card> cards = new ArrayList<>();
		final List<Withdrawal> withdrawals = new ArrayList<>();
		final List<LogRow> log = new ArrayList<>();
	}

	/** Huoqibao principal bought on one day; it earns from that day until it is redeemed (end). */
	static final class Lot {
		BigDecimal principal;
		LocalDate start, end;
	}

	/** A reserved (queued) huoqibao purchase, status 0 until its end day, then 1. */
	static final class Queued {
		int id, status, waitDays;
		BigDecimal amount;
		LocalDate start, end;
	}

	/** A dingcunbao (product = term id) or zuhebao (product = product id) holding. */
	static final class Holding {
		int id, kind, product, days;
		String title;
		BigDecimal amount, rate, interestPaid;
		LocalDate start;
		boolean finished;
	}

	static final class Coupon {
		int id, kind, days, months;
		String title;
		BigDecimal amount, minBuy = ZERO, interestPaid;
		LocalDate issued, expires, activated;
		boolean used;
	}

	static final class Card {
		int id, bank;
		String bankName, number;
	}

	static final class Withdrawal {
		int id, status;
		BigDecimal amount;
		String time;
		Card card;
	}

	static final class LogRow {
		int id, product, style;
		String time, title, balance;
		BigDecimal amount;
	}

	static final class Term {
		int id, months, desc;
		String title;
		BigDecimal rate;
	}

	static final class Product {
		int id, days, desc;
		String title, issue, periods, term;
		BigDecimal size, rate;
		LocalDate start;
		boolean closed;
	}

	static final class Order {
		String tradeNum;
		BigDecimal amount;
	}

	JsonObject seed;
	BigDecimal huoqibaoYields, huoqibaoQuota, huoqibaoXinshou, dingcunbaoMin;
	int huoqibaoMin, huoqibaoWaitDays;
	final List<Term> terms = new ArrayList<>();
	final List<Product> products = new ArrayList<>();
	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, Order> orders = new LinkedHashMap<>();
	/** SMS codes by purpose (validate_type) and phone, and the last code each phone got. */
	final Map<String, String> sms = new HashMap<>();
	final Map<String, String> lastSms = new HashMap<>();
	int nextId = 1000;
	int nextUid = 20001;
	private final SecureRandom random = new SecureRandom();

	void clear() {
		terms.clear();
		products.clear();
		users.clear();
		orders.clear();
		sms.clear();
		lastSms.clear();
		nextId = 1000;
		nextUid = 20001;
	}

	int id() {
		return nextId++;
	}

	static LocalDate today() {
		return LocalDate.now();
	}

	static long days(LocalDate from, LocalDate to) {
		return ChronoUnit.DAYS.between(from, to);
	}

	// ---- numbers and text

	static BigDecimal dec(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	static String m2(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String m4(BigDecimal v) {
		return v.setScale(4, RoundingMode.HALF_UP).toPlainString();
	}

	/** Interest of amount at rate (annual %) over the given days. */
	static BigDecimal interest(BigDecimal amount, BigDecimal rate, long days) {
		return amount.multiply(rate).multiply(BigDecimal.valueOf(days)).divide(DAYS_PERCENT, 8, RoundingMode.HALF_UP);
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	String token() {
		return md5(Long.toString(random.nextLong()) + System.nanoTime());
	}

	static String maskPhone(String phone) {
		return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
	}

	static String maskCard(String number) {
		return number.length() < 8 ? number : number.substring(0, 4) + " **** **** " + number.substring(number.length() - 4);
	}

	// ---- users

	User userByLogin(String login) {
		if (login == null) {
			return null;
		}
		for (User u : users.values()) {
			if (login.equals(u.name) || login.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	// ---- SMS gateway stand-in: each code it "sends" goes to the log (System.out)

	void sendSms(int purpose, String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(purpose + ":" + phone, code);
		lastSms.put(phone, code);
		System.out.println("[backend SMS] to " + phone + ": code " + code);
	}

	boolean smsOk(int purpose, String phone, String code) {
		return code != null && code.length() > 0 && code.equals(sms.get(purpose + ":" + phone));
	}

	void smsUsed(int purpose, String phone) {
		sms.remove(purpose + ":" + phone);
	}

	// ---- money movements

	/** Adds an account-log row; its balance is the user's balance after the movement. */
	void log(User u, LocalDateTime when, BigDecimal amount, int product, int style, String title) {
		LogRow r = new LogRow();
		r.id = id();
		r.time = TIME.format(when);
		r.amount = amount;
		r.balance = m2(u.balance);
		r.product = product;
		r.style = style;
		r.title = title;
		u.log.add(r);
	}

	Term termByMonths(int months) {
		for (Term t : terms) {
			if (t.months == months) {
				return t;
			}
		}
		return null;
	}

	Product product(int id) {
		for (Product p : products) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	void buyHuoqibao(User u, BigDecimal amount, LocalDateTime when) {
		u.balance = u.balance.subtract(amount);
		Lot l = new Lot();
		l.principal = amount;
		l.start = when.toLocalDate();
		u.lots.add(l);
		log(u, when, amount.negate(), P_HUOQIBAO, S_BUY, "买入活期宝");
	}

	Queued queueHuoqibao(User u, BigDecimal amount, LocalDateTime when) {
		u.balance = u.balance.subtract(amount);
		Queued q = new Queued();
		q.id = id();
		q.amount = amount;
		q.waitDays = huoqibaoWaitDays;
		q.start = when.toLocalDate();
		q.end = q.start.plusDays(huoqibaoWaitDays);
		u.queue.add(q);
		log(u, when, amount.negate(), P_HUOQIBAO, S_BUY, "预约活期宝");
		return q;
	}

	/**
	 * Takes amount (principal and interest) out of the open huoqibao lots, oldest first: a lot
	 * taken whole ends today, a lot taken in part splits into a part that ends today and the rest.
	 * Redeeming all that is redeemable (rounded down to the cent) ends every open lot.
	 */
	void redeemHuoqibao(User u, BigDecimal amount, LocalDateTime when) {
		LocalDate d = when.toLocalDate();
		boolean all = amount.compareTo(huoqibao(u)) >= 0;
		BigDecimal left = amount;
		for (Lot l : new ArrayList<>(u.lots)) {
			if (l.end != null || (left.signum() <= 0 && !all)) {
				continue;
			}
			BigDecimal value = l.principal.add(lotAccrued(u, l, d));
			if (all || left.compareTo(value) >= 0) {
				l.end = d;
				left = left.subtract(value);
			} else {
				Lot taken = new Lot();
				taken.principal = l.principal.multiply(left).divide(value, 12, RoundingMode.HALF_UP);
				taken.start = l.start;
				taken.end = d;
				u.lots.add(taken);
				l.principal = l.principal.subtract(taken.principal);
				left = ZERO;
			}
		}
		u.balance = u.balance.add(amount);
		log(u, when, amount, P_HUOQIBAO, S_REDEEM, "赎回活期宝");
	}

	Holding buyHolding(User u, int kind, int product, String title, BigDecimal amount, BigDecimal paid,
			BigDecimal rate, int days, LocalDateTime when) {
		u.balance = u.balance.subtract(paid);
		Holding h = new Holding();
		h.id = id();
		h.kind = kind;
		h.product = product;
		h.title = title;
		h.amount = amount;
		h.rate = rate;
		h.days = days;
		h.start = when.toLocalDate();
		u.holdings.add(h);
		log(u, when, paid.negate(), kind, S_BUY, "买入" + title);
		return h;
	}

	Withdrawal withdraw(User u, Card c, BigDecimal amount, LocalDateTime when) {
		u.balance = u.balance.subtract(amount);
		Withdrawal w = new Withdrawal();
		w.id = id();
		w.amount = amount;
		w.card = c;
		w.time = TIME.format(when);
		w.status = 0;
		u.withdrawals.add(w);
		log(u, when, amount.negate(), P_BALANCE, S_WITHDRAW, "提现到" + c.bankName);
		return w;
	}

	/**
	 * Brings the user's state up to the given day: queued huoqibao that has waited its days turns
	 * into a lot, a holding at the end of its term pays principal and interest into the balance,
	 * and experience money at the end of its days pays its interest.
	 */
	void settle(User u, LocalDate asOf) {
		for (Queued q : u.queue) {
			if (q.status == 0 && !q.end.isAfter(asOf)) {
				q.status = 1;
				Lot l = new Lot();
				l.principal = q.amount;
				l.start = q.end;
				u.lots.add(l);
			}
		}
		for (Holding h : u.holdings) {
			LocalDate end = h.start.plusDays(h.days);
			if (!h.finished && !end.isAfter(asOf)) {
				h.finished = true;
				h.interestPaid = interest(h.amount, h.rate, h.days).setScale(2, RoundingMode.HALF_UP);
				u.balance = u.balance.add(h.amount);
				log(u, end.atTime(9, 0), h.amount, h.kind, S_REDEEM, h.title + "到期");
				u.balance = u.balance.add(h.interestPaid);
				log(u, end.atTime(9, 0), h.interestPaid, h.kind, S_INCOME, h.title + "收益");
			}
		}
		for (Coupon c : u.coupons) {
			if (c.kind == TIYANJIN && c.activated != null && c.interestPaid == null
					&& !c.activated.plusDays(c.days).isAfter(asOf)) {
				c.interestPaid = interest(c.amount, huoqibaoYields, c.days).setScale(2, RoundingMode.HALF_UP);
				u.balance = u.balance.add(c.interestPaid);
				log(u, c.activated.plusDays(c.days).atTime(9, 0), c.interestPaid, P_BALANCE, S_INCOME, c.title + "收益");
			}
		}
	}

	void settleAll(LocalDate asOf) {
		for (User u : users.values()) {
			settle(u, asOf);
		}
	}

	// ---- sums worked out from holdings, rates and days

	/** Extra huoqibao rate (%) of the jiaxiquan active on day d. */
	BigDecimal jiacheng(User u, LocalDate d) {
		BigDecimal r = ZERO;
		for (Coupon c : u.coupons) {
			if (c.kind == JIAXIQUAN && c.activated != null && !d.isBefore(c.activated)
					&& d.isBefore(c.activated.plusDays(c.days))) {
				r = r.add(c.amount.divide(BigDecimal.TEN));
			}
		}
		return r;
	}

	/** Interest of a lot for the days start .. asOf-1 (or end-1): the base rate plus each jiaxiquan's overlap. */
	BigDecimal lotAccrued(User u, Lot l, LocalDate asOf) {
		if (l.end != null && l.end.isBefore(asOf)) {
			asOf = l.end;
		}
		long n = Math.max(0, days(l.start, asOf));
		BigDecimal rateDays = huoqibaoYields.multiply(BigDecimal.valueOf(n));
		for (Coupon c : u.coupons) {
			if (c.kind == JIAXIQUAN && c.activated != null) {
				LocalDate from = c.activated.isAfter(l.start) ? c.activated : l.start;
				LocalDate to = c.activated.plusDays(c.days).isBefore(asOf) ? c.activated.plusDays(c.days) : asOf;
				long overlap = days(from, to);
				if (overlap > 0) {
					rateDays = rateDays.add(c.amount.divide(BigDecimal.TEN).multiply(BigDecimal.valueOf(overlap)));
				}
			}
		}
		return l.principal.multiply(rateDays).divide(DAYS_PERCENT, 8, RoundingMode.HALF_UP);
	}

	BigDecimal huoqibaoPrincipal(User u) {
		BigDecimal s = ZERO;
		for (Lot l : u.lots) {
			if (l.end == null) {
				s = s.add(l.principal);
			}
		}
		return s;
	}

	/** Redeemable huoqibao: principal and interest of the open lots, rounded down to the cent. */
	BigDecimal huoqibao(User u) {
		BigDecimal s = ZERO;
		for (Lot l : u.lots) {
			if (l.end == null) {
				s = s.add(l.principal).add(lotAccrued(u, l, today()));
			}
		}
		return s.setScale(2, RoundingMode.DOWN);
	}

	BigDecimal huoqibaoQueued(User u) {
		BigDecimal s = ZERO;
		for (Queued q : u.queue) {
			if (q.status == 0) {
				s = s.add(q.amount);
			}
		}
		return s;
	}

	BigDecimal huoqibaoYesterday(User u) {
		LocalDate y = today().minusDays(1);
		BigDecimal rate = huoqibaoYields.add(jiacheng(u, y));
		BigDecimal s = ZERO;
		for (Lot l : u.lots) {
			if (!l.start.isAfter(y) && (l.end == null || l.end.isAfter(y))) {
				s = s.add(interest(l.principal, rate, 1));
			}
		}
		return s;
	}

	BigDecimal huoqibaoTotalYields(User u) {
		BigDecimal s = ZERO;
		for (Lot l : u.lots) {
			s = s.add(lotAccrued(u, l, today()));
		}
		return s;
	}

	BigDecimal quotaLeft(User u) {
		BigDecimal left = huoqibaoQuota.subtract(huoqibaoPrincipal(u)).subtract(huoqibaoQueued(u));
		return left.signum() < 0 ? ZERO : left;
	}

	static BigDecimal holdingAccrued(Holding h) {
		if (h.finished) {
			return h.interestPaid;
		}
		long n = Math.min(Math.max(0, days(h.start, today())), h.days);
		return interest(h.amount, h.rate, n);
	}

	static BigDecimal holdingYesterday(Holding h) {
		long n = days(h.start, today());
		return !h.finished && n >= 1 && n <= h.days ? interest(h.amount, h.rate, 1) : ZERO;
	}

	BigDecimal holdings(User u, int kind) {
		BigDecimal s = ZERO;
		for (Holding h : u.holdings) {
			if (h.kind == kind && !h.finished) {
				s = s.add(h.amount).add(holdingAccrued(h));
			}
		}
		return s;
	}

	BigDecimal tiyanjinAccrued(Coupon c) {
		if (c.interestPaid != null) {
			return c.interestPaid;
		}
		if (c.activated == null) {
			return ZERO;
		}
		return interest(c.amount, huoqibaoYields, Math.min(Math.max(0, days(c.activated, today())), c.days));
	}

	BigDecimal tiyanjinYesterday(Coupon c) {
		LocalDate y = today().minusDays(1);
		return c.activated != null && !y.isBefore(c.activated) && y.isBefore(c.activated.plusDays(c.days))
				? interest(c.amount, huoqibaoYields, 1) : ZERO;
	}

	BigDecimal locking(User u) {
		BigDecimal s = ZERO;
		for (Withdrawal w : u.withdrawals) {
			if (w.status == 0 || w.status == 2) {
				s = s.add(w.amount);
			}
		}
		return s;
	}

	/**
	 * State code of a coupon today, as the app's list cache and rows read it. Tiyanjin and
	 * jiaxiquan: 0 not activated, 3 activated and running, 1 activated and ended, 2 expired
	 * without activation. Daijinquan: 1 unused, 0 used, 2 expired.
	 */
	int couponState(Coupon c) {
		LocalDate t = today();
		if (c.kind == DAIJINQUAN) {
			return c.used ? 0 : t.isAfter(c.expires) ? 2 : 1;
		}
		if (c.activated != null) {
			return t.isBefore(c.activated.plusDays(c.days)) ? 3 : 1;
		}
		return t.isAfter(c.expires) ? 2 : 0;
	}

	static String couponStateText(Coupon c, int code) {
		if (c.kind == DAIJINQUAN) {
			return code == 0 ? "已使用" : code == 2 ? "已过期" : "未使用";
		}
		if (code == 3) {
			return c.kind == TIYANJIN ? "体验中" : "使用中";
		}
		if (code == 1) {
			return "已结束";
		}
		if (code == 2) {
			return "已过期";
		}
		return "未使用";
	}

	/** The account fields every overview reply carries (login, myaccount 0 and 7). */
	JsonObject account(User u) {
		BigDecimal huoqibao = huoqibao(u);
		BigDecimal queued = huoqibaoQueued(u);
		BigDecimal locking = locking(u);
		BigDecimal dingqibao = holdings(u, P_DINGCUNBAO);
		BigDecimal zuhebao = holdings(u, P_ZUHEBAO);
		BigDecimal yesterday = huoqibaoYesterday(u);
		BigDecimal earnings = huoqibaoTotalYields(u);
		for (Holding h : u.holdings) {
			yesterday = yesterday.add(holdingYesterday(h));
			earnings = earnings.add(holdingAccrued(h));
		}
		for (Coupon c : u.coupons) {
			if (c.kind == TIYANJIN) {
				yesterday = yesterday.add(tiyanjinYesterday(c));
				earnings = earnings.add(tiyanjinAccrued(c));
			}
		}
		BigDecimal balanceTotal = u.balance.add(locking);
		BigDecimal huoqibaoTotal = huoqibao.add(queued);
		JsonObject o = new JsonObject();
		o.addProperty("phone", u.phone);
		o.addProperty("balance", m2(u.balance));
		o.addProperty("locking", m2(locking));
		o.addProperty("balance_total", m2(balanceTotal));
		o.addProperty("huoqibao", m2(huoqibao));
		o.addProperty("huoqibao_paidui", m2(queued));
		o.addProperty("huoqibao_total", m2(huoqibaoTotal));
		o.addProperty("huoqibao_shenyu_e_du", m2(quotaLeft(u)));
		o.addProperty("dingqibao", m2(dingqibao));
		o.addProperty("zuhebao", m2(zuhebao));
		o.addProperty("total", m2(balanceTotal.add(huoqibaoTotal).add(dingqibao).add(zuhebao)));
		o.addProperty("yesterday_earnings", m4(yesterday));
		o.addProperty("total_earnings", m4(earnings));
		o.addProperty("idname", u.idname);
		o.addProperty("idnum", u.idnum);
		o.addProperty("pay_passwd", u.payPassword != null ? 1 : 0);
		o.addProperty("gesture_passwd", u.gesture.length() > 0 ? 1 : 0);
		o.addProperty("gesture_passwd_str", u.gesture);
		return o;
	}

	/** The balance fields of replies that let the client update its balance. */
	JsonObject balances(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("uid", u.id);
		o.addProperty("balance", m2(u.balance));
		o.addProperty("balance_total", m2(u.balance.add(locking(u))));
		o.addProperty("huoqibao_total", m2(huoqibao(u).add(huoqibaoQueued(u))));
		o.addProperty("huoqibao_shenyu_e_du", m2(quotaLeft(u)));
		return o;
	}
}

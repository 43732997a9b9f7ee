/*
 * Stand-in of the app's backend, written for the tests and the app's start: not the real server.
 * This file answers the product requests: huoqibao (current deposit: myaccount 1, 2, 3, 4, the
 * redemption 6/3/3, gethuoqibaodata, huoqibaopaiduilist), dingcunbao (fixed term: myaccount 10,
 * and 11 as its purchase) and zuhebao (portfolio: myaccount 9, zuhebaoproductdata,
 * getzuhebaologinfo, and the product list of gettiyanjinloginfo style 3).
 * Interest: amount x annual rate / 365 for each day held; a term holding pays principal and
 * interest into the balance on its last day.
 */
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

final class ProductApi {

	private final Backend b;
	private final State s;

	ProductApi(Backend b) {
		this.b = b;
		this.s = b.state;
	}

	/** Product types and the huoqibao and dingcunbao summaries, which the client caches from any reply. */
	JsonObject productInfo() {
		JsonObject o = new JsonObject();
		JsonObject terms = new JsonObject();
		for (State.Term t : s.terms) {
			JsonObject row = new JsonObject();
			row.addProperty("id", t.id);
			row.addProperty("title", t.title);
			row.addProperty("desc", t.desc);
			row.addProperty("m", t.months);
			row.addProperty("shouyi", State.m2(t.rate));
			terms.add(Integer.toString(t.id), row);
		}
		o.add("dingcunbao_product_types", terms);
		JsonObject products = new JsonObject();
		for (State.Product p : s.products) {
			JsonObject row = new JsonObject();
			row.addProperty("id", p.id);
			row.addProperty("title", p.title);
			row.addProperty("desc", p.desc);
			products.add(Integer.toString(p.id), row);
		}
		o.add("zuhebao_product_types", products);
		BigDecimal deposited = State.ZERO;
		for (State.User u : s.users.values()) {
			deposited = deposited.add(s.huoqibaoPrincipal(u)).add(s.huoqibaoQueued(u));
		}
		JsonObject h = new JsonObject();
		h.addProperty("min", s.huoqibaoMin);
		h.addProperty("max", State.m2(s.huoqibaoYields));
		h.addProperty("current_yuyue", State.m2(deposited));
		h.addProperty("xinshou", State.m2(s.huoqibaoXinshou));
		o.add("huoqibao_data", h);
		JsonObject d = new JsonObject();
		d.addProperty("min", State.m2(s.dingcunbaoMin));
		d.addProperty("update", State.DAY.format(State.today()));
		o.add("dingcunbao_data", d);
		return o;
	}

	/** myaccount 1 (no login): the home page's rates and products. */
	JsonObject index(Backend.Req r) {
		JsonObject o = new JsonObject();
		o.addProperty("yields", State.m2(s.huoqibaoYields));
		return Backend.merge(o, productInfo());
	}

	/** myaccount 2 (no login): huoqibao totals of all users and its description pages. */
	JsonObject huoqibaoDetails(Backend.Req r) {
		BigDecimal bought = State.ZERO;
		BigDecimal earned = State.ZERO;
		for (State.User u : s.users.values()) {
			for (State.LogRow l : u.log) {
				if (l.product == State.P_HUOQIBAO && l.style == State.S_BUY) {
					bought = bought.add(l.amount.negate());
				}
			}
			earned = earned.add(s.huoqibaoTotalYields(u));
		}
		JsonObject o = new JsonObject();
		o.addProperty("huoqibao_total_jiaoyi", State.m2(bought));
		o.addProperty("huoqibao_total_shouyi", State.m2(earned));
		o.add("huoqibao_des", s.seed.getAsJsonObject("huoqibao").get("des"));
		return o;
	}

	/**
	 * myaccount 3: without buy_amount the buy page's description (type_style 1: reservation) and
	 * balances; with it a purchase, straight into huoqibao, or with is_xinshou 1 into the queue.
	 */
	JsonObject huoqibaoBuy(Backend.Req r) {
		State.User u = r.user();
		if (!r.has("buy_amount")) {
			JsonObject o = new JsonObject();
			o.add("huoqibao_buy_des", s.seed.getAsJsonObject("huoqibao").get(r.num("type_style") == 1 ? "buy_des_yuyue" : "buy_des"));
			return Backend.merge(o, s.balances(u));
		}
		BigDecimal amount = r.money("buy_amount");
		boolean queued = r.num("is_xinshou") == 1;
		String refusal = null;
		if (amount == null || amount.compareTo(BigDecimal.valueOf(s.huoqibaoMin)) < 0) {
			refusal = s.huoqibaoMin + "元起购";
		} else if (amount.compareTo(u.balance) > 0) {
			refusal = "购买金额不能大于可用余额";
		} else if (amount.compareTo(s.quotaLeft(u)) > 0) {
			refusal = "购买金额不能大于剩余额度" + State.m2(s.quotaLeft(u)) + "元";
		} else if (queued && amount.compareTo(s.huoqibaoXinshou) > 0) {
			refusal = "新手专享最多" + State.m2(s.huoqibaoXinshou) + "元";
		}
		JsonObject o = new JsonObject();
		if (refusal != null) {
			o.addProperty("buy_state", 0);
			o.addProperty("buy_state_info", refusal);
		} else if (queued) {
			State.Queued q = s.queueHuoqibao(u, amount, LocalDateTime.now());
			o.addProperty("buy_state", 1);
			o.addProperty("buy_state_info", "预约成功，" + State.DAY.format(q.end) + "转入活期宝并开始计息");
		} else {
			s.buyHuoqibao(u, amount, LocalDateTime.now());
			o.addProperty("buy_state", 1);
			o.addProperty("buy_state_info", "购买成功，今日起计息");
		}
		return Backend.merge(o, s.balances(u));
	}

	/** myaccount 4: the redeemable huoqibao. */
	JsonObject huoqibaoRedeemable(Backend.Req r) {
		State.User u = r.user();
		JsonObject o = new JsonObject();
		o.addProperty("uid", u.id);
		o.addProperty("huoqibao_balance", State.m2(s.huoqibao(u)));
		return o;
	}

	/** myaccount 6, validate_type 3, validate 3: redeems amount from huoqibao into the balance (pay_passwd MD5). */
	JsonObject huoqibaoRedeem(Backend.Req r) {
		State.User u = r.user();
		BigDecimal amount = r.money("amount");
		JsonObject o;
		if (u.payPassword == null || !u.payPassword.equalsIgnoreCase(r.str("pay_passwd"))) {
			o = Backend.refuse("交易密码错误");
		} else if (amount == null || amount.compareTo(s.huoqibao(u)) > 0) {
			o = Backend.refuse("赎回金额不能大于活期宝可赎回金额");
		} else {
			s.redeemHuoqibao(u, amount, LocalDateTime.now());
			o = Backend.merge(Backend.state(1, "赎回成功，资金已转入零钱"), s.balances(u));
			o.addProperty("isUpdateBalance", 1);
			return o;
		}
		o.addProperty("uid", u.id);
		o.addProperty("isUpdateBalance", 0);
		return o;
	}

	// ---- zuhebao

	BigDecimal sold(State.Product p) {
		BigDecimal sum = State.ZERO;
		for (State.User u : s.users.values()) {
			for (State.Holding h : u.holdings) {
				if (h.kind == State.P_ZUHEBAO && h.product == p.id) {
					sum = sum.add(h.amount);
				}
			}
		}
		return sum;
	}

	/** 0 sold out or closed, 2 not started, 1 on sale. */
	int productState(State.Product p) {
		if (p.closed || sold(p).compareTo(p.size) >= 0) {
			return 0;
		}
		return State.today().isBefore(p.start) ? 2 : 1;
	}

	/** A zuhebao product as the client's TiyanjinLogList row (style 3), with its risk page and description pages. */
	JsonObject productRow(State.Product p) {
		BigDecimal sold = sold(p);
		BigDecimal left = p.size.subtract(sold).max(State.ZERO);
		int percent = left.signum() == 0 ? 100
				: sold.multiply(BigDecimal.valueOf(100)).divide(p.size, 0, RoundingMode.DOWN).intValue();
		JsonObject o = new JsonObject();
		o.addProperty("id", p.id);
		o.addProperty("title", p.title);
		o.addProperty("amount", State.m2(p.size));
		o.addProperty("state_code", productState(p));
		o.addProperty("state_text", p.term);
		o.addProperty("condition1", p.issue);
		o.addProperty("condition2", p.issue);
		o.addProperty("condition3", p.periods);
		o.addProperty("condition4", left.setScale(0, RoundingMode.DOWN).toPlainString());
		o.addProperty("condition5", Integer.toString(percent));
		o.addProperty("condition6", State.m2(p.rate));
		JsonObject ext = new JsonObject();
		ext.addProperty("fengxianjihua", b.host() + "risk?id=" + p.id);
		JsonObject des = s.seed.getAsJsonObject("zuhebao_des");
		ext.add("description", des.get("description"));
		ext.add("problem", des.get("problem"));
		o.add("extensions_data", ext);
		return o;
	}

	/** myaccount 9: the product row (zuhebao_id) and balances; with is_buy 1 a purchase of buy_amount. */
	JsonObject zuhebaoBuy(Backend.Req r) {
		State.User u = r.user();
		State.Product p = s.product(r.num("zuhebao_id"));
		JsonObject o;
		if (p == null) {
			o = Backend.refuse("产品不存在");
		} else if (r.num("is_buy") != 1) {
			o = Backend.state(1, "");
		} else {
			BigDecimal amount = r.money("buy_amount");
			BigDecimal left = p.size.subtract(sold(p));
			int state = productState(p);
			if (state == 0) {
				o = Backend.refuse("该产品已售罄");
			} else if (state == 2) {
				o = Backend.refuse("该产品尚未开售");
			} else if (amount == null || amount.stripTrailingZeros().scale() > 0) {
				o = Backend.refuse("购买金额须为整数，且不小于1元");
			} else if (amount.compareTo(u.balance) > 0) {
				o = Backend.refuse("购买金额不能大于可用余额");
			} else if (amount.compareTo(left) > 0) {
				o = Backend.refuse("购买金额不能大于可投金额" + left.setScale(0, RoundingMode.DOWN).toPlainString() + "元");
			} else {
				s.buyHolding(u, State.P_ZUHEBAO, p.id, p.title, amount, amount, p.rate, p.days, LocalDateTime.now());
				o = Backend.state(1, "购买成功");
			}
		}
		if (p != null) {
			JsonObject data = new JsonObject();
			data.add(Integer.toString(p.id), productRow(p));
			o.add("data", data);
		}
		return Backend.merge(o, s.balances(u));
	}

	// ---- dingcunbao

	/** myaccount 10 (no login): the return on 10 000 for each term, keyed "m" + months. */
	JsonObject dingcunbaoIncome(Backend.Req r) {
		JsonObject data = new JsonObject();
		for (State.Term t : s.terms) {
			data.addProperty("m" + t.months, State.m2(State.interest(BigDecimal.valueOf(10000), t.rate, t.months * 30L)));
		}
		JsonObject o = new JsonObject();
		o.add("data", data);
		return Backend.merge(o, productInfo());
	}

	/**
	 * myaccount 11: the balances; with is_buy 1 a dingcunbao purchase of buy_amount for the term
	 * of m months, optionally with a daijinquan (mission_id, 0 for none) whose value the voucher
	 * pays.
	 */
	JsonObject dingcunbaoBuy(Backend.Req r) {
		State.User u = r.user();
		if (r.num("is_buy") != 1) {
			return Backend.merge(Backend.state(1, ""), s.balances(u));
		}
		State.Term t = s.termByMonths(r.num("m"));
		BigDecimal amount = r.money("buy_amount");
		State.Coupon voucher = null;
		for (State.Coupon c : u.coupons) {
			if (c.kind == State.DAIJINQUAN && c.id == r.num("mission_id")) {
				voucher = c;
			}
		}
		BigDecimal paid = amount == null ? null : voucher == null ? amount : amount.subtract(voucher.amount);
		JsonObject o;
		if (t == null) {
			o = Backend.refuse("请选择存期");
		} else if (amount == null || amount.compareTo(s.dingcunbaoMin) < 0) {
			o = Backend.refuse(State.m2(s.dingcunbaoMin) + "元起投");
		} else if (r.num("mission_id") > 0 && (voucher == null || s.couponState(voucher) != 1)) {
			o = Backend.refuse("代金券不可用");
		} else if (voucher != null && voucher.months != t.months) {
			o = Backend.refuse("该代金券仅限" + voucher.months + "个月存期使用");
		} else if (voucher != null && amount.compareTo(voucher.minBuy) < 0) {
			o = Backend.refuse("单笔投资满" + State.m2(voucher.minBuy) + "元可用");
		} else if (paid.compareTo(u.balance) > 0) {
			o = Backend.refuse("购买金额不能大于可用余额");
		} else {
			s.buyHolding(u, State.P_DINGCUNBAO, t.id, t.title, amount, paid, t.rate, t.months * 30, LocalDateTime.now());
			if (voucher != null) {
				voucher.used = true;
			}
			o = Backend.state(1, "购买成功");
		}
		return Backend.merge(o, s.balances(u));
	}

	// ---- lists

	/** Scope gethuoqibaodata: the user's huoqibao earnings and rate. */
	JsonObject huoqibaoData(Backend.Req r) {
		State.User u = r.user();
		JsonObject o = new JsonObject();
		o.addProperty("yesterday_yields", State.m4(s.huoqibaoYesterday(u)));
		o.addProperty("total_yields", State.m4(s.huoqibaoTotalYields(u)));
		o.addProperty("yields", State.m2(s.huoqibaoYields));
		o.addProperty("huoqibao_jiacheng_ed", State.m2(s.jiacheng(u, State.today())));
		return o;
	}

	List<JsonObject> queueRows(State.User u) {
		List<JsonObject> rows = new ArrayList<>();
		for (int i = u.queue.size() - 1; i >= 0; i--) {
			State.Queued q = u.queue.get(i);
			JsonObject o = new JsonObject();
			o.addProperty("id", q.id);
			o.addProperty("start", State.DAY.format(q.start));
			o.addProperty("end", State.DAY.format(q.end));
			o.addProperty("status", q.status);
			o.addProperty("amount", State.m2(q.amount));
			o.addProperty("wait_date", q.waitDays);
			o.addProperty("owner", u.id);
			rows.add(o);
		}
		return rows;
	}

	/** Scope huoqibaopaiduilist: the reserved purchases, page curPage (1-based). */
	JsonObject queue(Backend.Req r) {
		return Backend.listByPage(queueRows(r.user()), r.num("curPage"), r.num("page"));
	}

	List<JsonObject> holdingRows(State.User u) {
		List<JsonObject> rows = new ArrayList<>();
		for (int i = u.holdings.size() - 1; i >= 0; i--) {
			State.Holding h = u.holdings.get(i);
			JsonObject o = new JsonObject();
			o.addProperty("id", h.id);
			o.addProperty("uid", u.id);
			o.addProperty("product_id_type", h.kind == State.P_ZUHEBAO ? 0 : 1);
			o.addProperty("product_type", h.product);
			o.addProperty("product_type_style", h.finished ? 1 : 0);
			o.addProperty("title", h.title);
			o.addProperty("amount", State.m2(h.amount));
			o.addProperty("end_time", State.DAY.format(h.start.plusDays(h.days)));
			o.addProperty("use_data", (int) Math.min(Math.max(0, State.days(h.start, State.today())), h.days));
			o.addProperty("yield", State.m2(h.rate));
			o.addProperty("yield_amount", State.m4(State.holdingAccrued(h)));
			rows.add(o);
		}
		return rows;
	}

	/**
	 * Scope getzuhebaologinfo: holdings of one product (product_type = product or term id) of
	 * zuhebao (product_id_type 0) or dingcunbao (1), held (product_type_style 0) or finished (1).
	 */
	JsonObject holdingLog(Backend.Req r) {
		State.User u = r.user();
		int product = r.num("product_type");
		int style = r.num("product_type_style");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject h : holdingRows(u)) {
			if (h.get("product_id_type").getAsInt() == r.num("product_id_type") && h.get("product_type").getAsInt() == product
					&& h.get("product_type_style").getAsInt() == style) {
				for (String k : new String[] {"product_id_type", "product_type", "product_type_style"}) {
					h.remove(k);
				}
				rows.add(h);
			}
		}
		JsonObject o = Backend.listByCursor(rows, r.num("curPage"), r.num("page"));
		o.addProperty("product_type", product);
		o.addProperty("product_type_style", style);
		return o;
	}

	/**
	 * Scope zuhebaoproductdata: per product, the holdings in use (product_now) and, for zuhebao
	 * (product_type 0), the finished ones (product_finish), and the totals.
	 */
	JsonObject productData(Backend.Req r) {
		State.User u = r.user();
		int kind = r.num("product_type") == 0 ? State.P_ZUHEBAO : State.P_DINGCUNBAO;
		List<Integer> ids = new ArrayList<>();
		if (kind == State.P_ZUHEBAO) {
			for (State.Product p : s.products) {
				ids.add(p.id);
			}
		} else {
			for (State.Term t : s.terms) {
				ids.add(t.id);
			}
		}
		BigDecimal bought = State.ZERO, collected = State.ZERO, paid = State.ZERO, yesterday = State.ZERO;
		List<JsonObject> now = new ArrayList<>();
		List<JsonObject> finish = new ArrayList<>();
		for (int id : ids) {
			BigDecimal[] sums = new BigDecimal[] {State.ZERO, State.ZERO, State.ZERO, State.ZERO, State.ZERO};
			int inUse = 0, done = 0;
			for (State.Holding h : u.holdings) {
				if (h.kind != kind || h.product != id) {
					continue;
				}
				bought = bought.add(h.amount);
				collected = collected.add(State.holdingAccrued(h));
				yesterday = yesterday.add(State.holdingYesterday(h));
				if (h.finished) {
					paid = paid.add(h.interestPaid);
					sums[2] = sums[2].add(h.amount);
					sums[3] = sums[3].add(h.interestPaid);
					done++;
				} else {
					sums[0] = sums[0].add(h.amount);
					sums[1] = sums[1].add(State.holdingAccrued(h));
					sums[4] = sums[4].add(State.holdingYesterday(h));
					inUse++;
				}
			}
			if (inUse > 0) {
				now.add(productHolding(id, sums[0], sums[1], inUse, sums[4]));
			}
			if (done > 0) {
				finish.add(productHolding(id, sums[2], sums[3], done, State.ZERO));
			}
		}
		JsonObject o = new JsonObject();
		o.add("product_now", Backend.list(now));
		if (kind == State.P_ZUHEBAO) {
			o.add("product_finish", Backend.list(finish));
		}
		o.addProperty("total_buy", State.m2(bought));
		o.addProperty("total_collect", State.m4(collected));
		o.addProperty("total_dividend", State.m4(paid));
		o.addProperty("yesterday_dividend", State.m4(yesterday));
		return o;
	}

	private static JsonObject productHolding(int id, BigDecimal amount, BigDecimal interest, int count, BigDecimal yesterday) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("product_type", id);
		o.addProperty("amount", State.m2(amount));
		o.addProperty("total_dividendss", State.m4(interest));
		o.addProperty("issueIdCounts", count);
		o.addProperty("rbenefit", State.m4(yesterday));
		return o;
	}

	/**
	 * Scope gettiyanjinloginfo, product_type_style 3: the zuhebao products (no login); 4 and 5:
	 * the user's dingcunbao and zuhebao holdings.
	 */
	JsonObject list(Backend.Req r) {
		int style = r.num("product_type_style");
		List<JsonObject> rows = new ArrayList<>();
		if (style == 3) {
			for (State.Product p : s.products) {
				rows.add(productRow(p));
			}
			rows.sort((x, y) -> y.get("id").getAsInt() - x.get("id").getAsInt());
		} else {
			State.User u = r.user();
			for (State.Holding h : u.holdings) {
				if (h.kind == (style == 4 ? State.P_DINGCUNBAO : State.P_ZUHEBAO)) {
					JsonObject o = new JsonObject();
					o.addProperty("id", h.id);
					o.addProperty("uid", u.id);
					o.addProperty("amount", State.m2(h.amount));
					o.addProperty("title", h.title);
					o.addProperty("state_code", h.finished ? 0 : 1);
					o.addProperty("state_text", h.finished ? "已到期" : "持有中");
					rows.add(0, o);
				}
			}
		}
		JsonObject o = Backend.listByCursor(rows, r.num("curPage"), r.num("page"));
		o.addProperty("product_type", r.num("product_type"));
		o.addProperty("product_type_style", style);
		return o;
	}
}

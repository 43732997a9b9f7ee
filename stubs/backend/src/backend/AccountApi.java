/*
 * Stand-in of the app's backend, written for the tests and the app's start: not the real server.
 * This file answers the account requests: the overview (myaccount 0), banks, provinces, cities
 * and recharge (12), bank cards and the withdrawal check (14, 15), the withdrawal itself (6 with
 * validate_type 8), the withdrawal list and its cancel (lockinglist, cancelwithdraw) and the
 * account log (getaccountloginfo). Billing is not rebuilt: a recharge only gets a payment page
 * that says the payment was not made, and the balance stays.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountApi {

	private final Backend b;
	private final State s;

	AccountApi(Backend b) {
		this.b = b;
		this.s = b.state;
	}

	/** myaccount 0: the account fields, rates, product types and the default card. */
	JsonObject overview(Backend.Req r) {
		State.User u = r.user();
		JsonObject o = s.account(u);
		o.addProperty("yields", State.m2(s.huoqibaoYields));
		Backend.merge(o, b.products.productInfo());
		o.add("defaultBnak", defaultCard(u));
		return o;
	}

	private JsonObject card(State.Card c) {
		JsonObject o = new JsonObject();
		o.addProperty("id", c == null ? 0 : c.id);
		o.addProperty("account", c == null ? "" : State.maskCard(c.number));
		o.addProperty("bank", c == null ? "" : c.bankName);
		return o;
	}

	/** The default card, or one with id 0 when the user has none. */
	JsonObject defaultCard(State.User u) {
		return card(card(u, u.defaultCard));
	}

	private static State.Card card(State.User u, int id) {
		for (State.Card c : u.cards) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	List<JsonObject> cardRows(State.User u) {
		List<JsonObject> rows = new ArrayList<>();
		for (int i = u.cards.size() - 1; i >= 0; i--) {
			rows.add(card(u.cards.get(i)));
		}
		return rows;
	}

	/** myaccount 15: all the user's cards. */
	JsonObject cards(Backend.Req r) {
		State.User u = r.user();
		JsonObject o = Backend.state(1, "");
		JsonObject all = new JsonObject();
		for (JsonObject c : cardRows(u)) {
			all.add(c.get("id").getAsString(), c);
		}
		o.add("allBnakData", all);
		return o;
	}

	/**
	 * myaccount 12: with isChongzhi a recharge order, whose stateText is the payment page; else
	 * the banks (isGetAllBank), the provinces (isGetAllCity, provinceId 0) or one province's cities.
	 */
	JsonObject banksOrRecharge(Backend.Req r) {
		State.User u = r.user();
		if (r.num("isChongzhi") == 1) {
			BigDecimal amount = r.money("amount");
			if (u.idname.isEmpty()) {
				return Backend.refuse("请先完成实名认证");
			}
			if (amount == null || amount.compareTo(BigDecimal.ONE) < 0) {
				return Backend.refuse("充值金额不能小于1元");
			}
			State.Order order = new State.Order();
			order.tradeNum = "WC" + s.id();
			order.amount = amount;
			s.orders.put(order.tradeNum, order);
			String url = b.host() + "pay?tradeNum=" + order.tradeNum;
			JsonObject o = Backend.state(1, url);
			o.addProperty("jsUrl", url);
			return o;
		}
		JsonObject o = new JsonObject();
		o.addProperty("state", 1);
		if (r.num("isGetAllCity") == 1) {
			int province = r.num("provinceId");
			if (province > 0) {
				JsonObject cities = new JsonObject();
				JsonElement list = s.seed.getAsJsonObject("cities").get(Integer.toString(province));
				if (list != null) {
					for (Map.Entry<String, JsonElement> c : list.getAsJsonObject().entrySet()) {
						cities.add(c.getKey(), named(c.getKey(), c.getValue()));
					}
				}
				o.add("stateText", cities);
			} else {
				o.add("stateText", groups("provinces"));
			}
			o.addProperty("isGetAllCity", 1);
		} else {
			o.add("stateText", groups("banks"));
			o.addProperty("isGetAllCity", 0);
		}
		return o;
	}

	private static JsonObject named(String id, JsonElement name) {
		JsonObject o = new JsonObject();
		o.addProperty("id", Integer.parseInt(id));
		o.add("name", name);
		return o;
	}

	/** {group: {id: {id, name}}} from the seed's {group: {id: name}}. */
	private JsonObject groups(String key) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> g : s.seed.getAsJsonObject(key).entrySet()) {
			JsonObject group = new JsonObject();
			for (Map.Entry<String, JsonElement> e : g.getValue().getAsJsonObject().entrySet()) {
				group.add(e.getKey(), named(e.getKey(), e.getValue()));
			}
			o.add(g.getKey(), group);
		}
		return o;
	}

	private boolean inGroups(String key, int id) {
		for (Map.Entry<String, JsonElement> g : s.seed.getAsJsonObject(key).entrySet()) {
			if (g.getValue().getAsJsonObject().has(Integer.toString(id))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * myaccount 14: with is_sumbit the check before a withdrawal (tixianBankId, amount); else
	 * binding a card (bank_num, branch, city, province, bank), which becomes the default.
	 */
	JsonObject cardOrWithdrawCheck(Backend.Req r) {
		State.User u = r.user();
		if (r.num("is_sumbit") == 1) {
			BigDecimal amount = r.money("amount");
			JsonObject o;
			if (card(u, r.num("tixianBankId")) == null) {
				o = Backend.refuse("请选择提现银行卡");
			} else if (amount == null) {
				o = Backend.refuse("请输入提现金额");
			} else if (amount.compareTo(u.balance) > 0) {
				o = Backend.refuse("提现金额不能大于可用余额");
			} else {
				o = Backend.state(1, "");
			}
			o.addProperty("balance", State.m2(u.balance));
			return o;
		}
		String number = r.str("bank_num").replace(" ", "");
		int bank = r.num("bank");
		int province = r.num("province");
		int city = r.num("city");
		JsonElement cities = s.seed.getAsJsonObject("cities").get(Integer.toString(province));
		if (u.idname.isEmpty()) {
			return Backend.refuse("请先完成实名认证");
		}
		if (!number.matches("\\d{12,19}")) {
			return Backend.refuse("银行卡号格式不正确");
		}
		if (!inGroups("banks", bank)) {
			return Backend.refuse("请选择开户银行");
		}
		if (!inGroups("provinces", province) || cities == null || !cities.getAsJsonObject().has(Integer.toString(city))) {
			return Backend.refuse("请选择开户城市");
		}
		for (State.Card c : u.cards) {
			if (c.number.equals(number)) {
				return Backend.refuse("该银行卡已绑定");
			}
		}
		State.Card c = new State.Card();
		c.id = s.id();
		c.bank = bank;
		c.bankName = Seed.bankName(s, bank);
		c.number = number;
		u.cards.add(c);
		u.defaultCard = c.id;
		JsonObject o = Backend.state(1, "银行卡绑定成功");
		o.add("defaultBnak", card(c));
		return o;
	}

	/**
	 * myaccount 6, validate_type 8: validate 0 sends the code; validate 8 checks code, pay
	 * password (loginPayPassword, MD5), card (bank_id) and amount, then moves the amount from the
	 * balance into a pending withdrawal.
	 */
	JsonObject withdraw(Backend.Req r) {
		State.User u = r.user();
		JsonObject o;
		if (r.num("validate") == 0) {
			s.sendSms(8, u.phone);
			o = Backend.state(1, "验证码已发送");
			o.addProperty("uid", u.id);
			return o;
		}
		BigDecimal amount = r.money("amount");
		State.Card c = card(u, r.num("bank_id"));
		if (!s.smsOk(8, u.phone, r.str("code"))) {
			o = Backend.refuse("验证码错误");
		} else if (u.payPassword == null || !u.payPassword.equalsIgnoreCase(r.str("loginPayPassword"))) {
			o = Backend.refuse("交易密码错误");
		} else if (c == null) {
			o = Backend.refuse("请选择提现银行卡");
		} else if (amount == null || amount.compareTo(u.balance) > 0) {
			o = Backend.refuse("提现金额不能大于可用余额");
		} else {
			s.smsUsed(8, u.phone);
			s.withdraw(u, c, amount, LocalDateTime.now());
			o = Backend.merge(Backend.state(1, "提现申请已提交，预计1-2个工作日到账"), s.balances(u));
			o.addProperty("isUpdateBalance", 1);
			return o;
		}
		o.addProperty("uid", u.id);
		o.addProperty("isUpdateBalance", 0);
		return o;
	}

	List<JsonObject> withdrawalRows(State.User u) {
		List<JsonObject> rows = new ArrayList<>();
		for (int i = u.withdrawals.size() - 1; i >= 0; i--) {
			State.Withdrawal w = u.withdrawals.get(i);
			JsonObject o = new JsonObject();
			o.addProperty("id", w.id);
			o.addProperty("time", w.time);
			o.addProperty("status", w.status);
			o.addProperty("amount", State.m2(w.amount));
			o.addProperty("audit_explain", "");
			o.addProperty("bank_name", w.card.bankName);
			o.addProperty("mission_amount", State.m2(w.status == 1 ? w.amount : State.ZERO));
			rows.add(o);
		}
		return rows;
	}

	/** Scope lockinglist: the withdrawals, page curPage (1-based) of page rows. */
	JsonObject withdrawals(Backend.Req r) {
		return Backend.listByPage(withdrawalRows(r.user()), r.num("curPage"), r.num("page"));
	}

	/** Scope cancelwithdraw: a pending withdrawal (listId) goes back into the balance. */
	JsonObject cancelWithdraw(Backend.Req r) {
		State.User u = r.user();
		JsonObject o = new JsonObject();
		for (State.Withdrawal w : u.withdrawals) {
			if (w.id == r.num("listId") && w.status == 0) {
				w.status = -3;
				u.balance = u.balance.add(w.amount);
				s.log(u, LocalDateTime.now(), w.amount, State.P_BALANCE, State.S_WITHDRAW, "取消提现");
				JsonObject a = s.account(u);
				o.addProperty("empty", 0);
				for (String k : new String[] {"total", "balance_total", "balance", "locking"}) {
					o.add(k, a.get(k));
				}
				return o;
			}
		}
		o.addProperty("empty", 1);
		return o;
	}

	/** Account-log rows of one product (0 all) and style (0 all), newest first. */
	List<JsonObject> logRows(State.User u, int product, int style) {
		List<JsonObject> rows = new ArrayList<>();
		for (int i = u.log.size() - 1; i >= 0; i--) {
			State.LogRow l = u.log.get(i);
			if ((product == 0 || l.product == product) && (style == 0 || l.style == style)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", l.id);
				o.addProperty("uid", u.id);
				o.addProperty("time", l.time);
				o.addProperty("amount", State.m2(l.amount));
				o.addProperty("balance", l.balance);
				o.addProperty("title", l.title);
				rows.add(o);
			}
		}
		return rows;
	}

	/**
	 * Scope getaccountloginfo: product_type 0 all, 1 huoqibao, 2 dingcunbao, 3 zuhebao;
	 * product_type_style 0 all, 1 recharge, 2 withdraw, 3 buy, 4 redeem, 5 income.
	 */
	JsonObject log(Backend.Req r) {
		int product = r.num("product_type");
		int style = r.num("product_type_style");
		JsonObject o = Backend.listByCursor(logRows(r.user(), product, style), r.num("curPage"), r.num("page"));
		o.addProperty("product_type", product);
		o.addProperty("product_type_style", style);
		return o;
	}
}

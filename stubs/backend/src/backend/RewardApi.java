/*
 * Stand-in of the app's backend, written for the tests and the app's start: not the real server.
 * This file answers the reward and information requests: the coupons (tiyanjin experience
 * money, jiaxiquan rate coupons, daijinquan vouchers: gettiyanjinloginfo styles 0-2) and their
 * activation (myaccount 17), invited friends (getfriends), the share text (19) and share reward
 * (20), contact us and the home page's image link (16), and the latest app version (13).
 */
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class RewardApi {

	private final Backend b;
	private final State s;

	RewardApi(Backend b) {
		this.b = b;
		this.s = b.state;
	}

	// ---- coupons

	JsonObject couponRow(State.User u, State.Coupon c) {
		int code = s.couponState(c);
		JsonObject o = new JsonObject();
		o.addProperty("id", c.id);
		o.addProperty("uid", u.id);
		o.addProperty("amount", State.m2(c.amount));
		o.addProperty("title", c.title);
		o.addProperty("state_code", code);
		o.addProperty("state_text", State.couponStateText(c, code));
		o.addProperty("condition1", "有效期至" + State.DAY.format(c.expires));
		if (c.kind == State.DAIJINQUAN) {
			State.Term t = s.termByMonths(c.months);
			o.addProperty("condition2", "单笔投资满" + State.m2(c.minBuy) + "元，限" + c.months + "个月存期使用");
			o.addProperty("condition3", Integer.toString(c.months));
			o.addProperty("condition4", t == null ? "" : State.m2(t.rate));
			o.addProperty("condition5", t == null ? "" : State.m2(State.interest(BigDecimal.valueOf(10000), t.rate, c.months * 30L)));
			o.addProperty("condition6", "定存宝");
		} else {
			o.addProperty("condition2", c.kind == State.TIYANJIN ? "激活后体验" + c.days + "天，收益转入零钱"
					: "激活后" + c.days + "天内活期宝加息");
			o.addProperty("condition3", c.activated == null ? "" : State.DAY.format(c.activated));
			o.addProperty("condition4", Integer.toString(c.days));
			o.addProperty("condition5", c.kind == State.TIYANJIN ? State.m4(s.tiyanjinAccrued(c)) : "");
			o.addProperty("condition6", c.kind == State.TIYANJIN ? "体验金" : "加息券");
		}
		return o;
	}

	List<JsonObject> couponRows(State.User u) {
		List<JsonObject> rows = new ArrayList<>();
		for (State.Coupon c : u.coupons) {
			rows.add(couponRow(u, c));
		}
		rows.sort((x, y) -> y.get("id").getAsInt() - x.get("id").getAsInt());
		return rows;
	}

	/**
	 * Whether a coupon passes a screen's filter (product_type), as the app's list cache filters
	 * its rows. Daijinquan: the state code itself (1 unused, 0 used, 2 expired). Tiyanjin and
	 * jiaxiquan: 1 unused (code 0), 2 in use (code 3), 3 all, 0 ended (the other codes).
	 */
	private boolean shown(State.Coupon c, int filter) {
		int code = s.couponState(c);
		if (c.kind == State.DAIJINQUAN) {
			return code == filter;
		}
		return filter == 1 ? code == 0 : filter == 2 ? code == 3 : filter == 3 || code != 0 && code != 3;
	}

	/**
	 * Scope gettiyanjinloginfo, product_type_style 0 tiyanjin, 1 jiaxiquan, 2 daijinquan;
	 * product_type is the screen's filter. Tiyanjin adds the usable and the used amounts.
	 */
	JsonObject coupons(Backend.Req r) {
		State.User u = r.user();
		int kind = r.num("product_type_style");
		int filter = r.num("product_type");
		List<JsonObject> rows = new ArrayList<>();
		BigDecimal usable = State.ZERO;
		BigDecimal used = State.ZERO;
		for (State.Coupon c : u.coupons) {
			if (c.kind != kind) {
				continue;
			}
			if (s.couponState(c) == 0) {
				usable = usable.add(c.amount);
			}
			if (c.activated != null) {
				used = used.add(c.amount);
			}
			if (shown(c, filter)) {
				rows.add(couponRow(u, c));
			}
		}
		rows.sort((x, y) -> y.get("id").getAsInt() - x.get("id").getAsInt());
		JsonObject o = Backend.listByCursor(rows, r.num("curPage"), r.num("page"));
		o.addProperty("product_type", filter);
		o.addProperty("product_type_style", kind);
		if (kind == State.TIYANJIN) {
			o.addProperty("tiyanjin_amount", State.m2(usable));
			o.addProperty("tiyanjin_yst", State.m2(used));
		}
		return o;
	}

	/** myaccount 17: activates the user's coupon mission_id of product 0 (tiyanjin) or 1 (jiaxiquan). */
	JsonObject activate(Backend.Req r) {
		State.User u = r.user();
		int kind = r.num("product");
		State.Coupon coupon = null;
		for (State.Coupon c : u.coupons) {
			if (c.id == r.num("mission_id") && c.kind == kind && kind != State.DAIJINQUAN) {
				coupon = c;
			}
		}
		JsonObject o;
		if (coupon == null) {
			o = Backend.refuse("未找到该券");
		} else if (s.couponState(coupon) != 0) {
			o = Backend.refuse("该券已使用或已过期");
		} else if (kind == State.JIAXIQUAN && s.jiacheng(u, State.today()).signum() > 0) {
			o = Backend.refuse("已有加息券正在使用中");
		} else {
			coupon.activated = State.today();
			o = Backend.state(1, kind == State.TIYANJIN ? "体验金已激活，体验" + coupon.days + "天"
					: "加息券已激活，" + coupon.days + "天内活期宝加息" + State.m2(coupon.amount.divide(BigDecimal.TEN)) + "%");
		}
		if (kind == State.JIAXIQUAN) {
			o.addProperty("huoqibao_jiacheng_ed", State.m2(s.jiacheng(u, State.today())));
		}
		return o;
	}

	// ---- friends

	List<JsonObject> friendRows(State.User u, int style) {
		List<JsonObject> rows = new ArrayList<>();
		for (State.User f : s.users.values()) {
			boolean invested = !f.lots.isEmpty() || !f.queue.isEmpty() || !f.holdings.isEmpty();
			if (f.inviter == u.id && (style == 0 || invested)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", f.id);
				o.addProperty("uid", u.id);
				o.addProperty("phone", State.maskPhone(f.phone));
				o.addProperty("name", f.name);
				o.addProperty("title", DateTimeFormatter.ofPattern("MM-dd").format(f.registered));
				o.addProperty("title_des", Integer.toString(f.registered.getYear()));
				rows.add(o);
			}
		}
		rows.sort((x, y) -> y.get("id").getAsInt() - x.get("id").getAsInt());
		return rows;
	}

	/** Scope getfriends: product_type_style 0 the friends who registered with the user's code, 1 those who invested. */
	JsonObject friends(Backend.Req r) {
		int style = r.num("product_type_style");
		JsonObject o = Backend.listByCursor(friendRows(r.user(), style), r.num("curPage"), r.num("page"));
		o.addProperty("product_type", r.num("product_type"));
		o.addProperty("product_type_style", style);
		return o;
	}

	// ---- share

	/** myaccount 19: the share title, text and the registration page with the user's invite code (phone). */
	JsonObject share(Backend.Req r) {
		State.User u = r.user();
		JsonObject share = s.seed.getAsJsonObject("share");
		JsonObject o = Backend.state(1, "");
		o.add("title", share.get("title"));
		o.add("text", share.get("text"));
		o.addProperty("url", b.host() + "shareregister?yaoqingma=" + u.phone);
		return o;
	}

	/**
	 * myaccount 20 (no login): the share reward. wcm_post is "uid_time" and wcm_keys the MD5 of
	 * token + "_" + uid + "_" + time, as the app fills LOGIN_USER_INFO_ID_LOGIN_USER_INFO_TIME and
	 * LOGIN_USER_INFO into a wcm_share link; the first share of each user earns experience money.
	 */
	JsonObject shareReward(Backend.Req r) {
		String[] post = r.str("wcm_post").split("_");
		State.User u = post.length == 2 ? s.users.get(parse(post[0])) : null;
		if (u == null || !State.md5(u.token + "_" + post[0] + "_" + post[1]).equalsIgnoreCase(r.str("wcm_keys"))) {
			return Backend.refuse("分享信息无效");
		}
		if (u.shareRewarded) {
			return Backend.refuse("已领取过分享奖励");
		}
		JsonObject reward = s.seed.getAsJsonObject("share").getAsJsonObject("reward");
		State.Coupon c = new State.Coupon();
		c.id = s.id();
		c.kind = State.TIYANJIN;
		c.title = reward.get("title").getAsString();
		c.amount = reward.get("amount").getAsBigDecimal();
		c.days = reward.get("days").getAsInt();
		c.issued = State.today();
		c.expires = c.issued.plusDays(reward.get("valid_days").getAsInt());
		u.coupons.add(c);
		u.shareRewarded = true;
		return Backend.state(1, "获得" + State.m2(c.amount) + "元体验金，可在体验金中激活");
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- information

	/** myaccount 16 (no login): req_type contact_us gives the contact rows, index_image_click the image's link. */
	JsonObject contactUs(Backend.Req r) {
		JsonObject o = new JsonObject();
		o.addProperty("state", 1);
		if (r.str("req_type").equals("contact_us")) {
			o.add("stateText", s.seed.get("contact_us"));
		} else {
			o.addProperty("stateText", b.host() + s.seed.get("index_image_url").getAsString());
		}
		o.add("load_prompt", s.seed.get("load_prompt"));
		o.addProperty("yields", State.m2(s.huoqibaoYields));
		return o;
	}

	/** myaccount 13 (no login): an update when versionCode is below the latest version. */
	JsonObject version(Backend.Req r) {
		JsonObject v = s.seed.getAsJsonObject("version");
		if (r.num("versionCode") >= v.get("code").getAsInt()) {
			return Backend.refuse("已是最新版本");
		}
		JsonObject o = new JsonObject();
		o.addProperty("state", 1);
		o.add("stateText", v.get("notes"));
		o.add("okStateTitle", v.get("title"));
		o.addProperty("apkUrl", b.host() + "apk/" + v.get("file").getAsString());
		o.add("apkFileName", v.get("file"));
		return o;
	}
}

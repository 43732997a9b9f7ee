/*
 * Stand-in of the app's backend, written for the tests and the app's start: not the real server.
 * This file answers the user requests: login, registration (myaccount 7), forgotten login
 * password (8), login password change (5), SMS codes, phone and pay password changes (6 with
 * validate_type 3, 4, 5), real name (public_request) and the gesture (18).
 * SMS codes: validate 0 sends one (to the log), 1 checks it, 2 acts with it.
 */
package backend;

import com.google.gson.JsonObject;

final class UserApi {

	private final State s;

	UserApi(Backend b) {
		this.s = b.state;
	}

	/** Scope login: username (name or phone) and MD5 password; the reply's password is the token. */
	JsonObject login(Backend.Req r) {
		State.User u = s.userByLogin(r.str("username"));
		if (u == null || !u.password.equalsIgnoreCase(r.str("password"))) {
			throw new Backend.Denied("用户名或密码错误");
		}
		return loggedIn(u);
	}

	private JsonObject loggedIn(State.User u) {
		JsonObject o = new JsonObject();
		o.addProperty("id", u.id);
		o.addProperty("name", u.name);
		o.addProperty("phone", u.phone);
		o.addProperty("password", u.token);
		return Backend.merge(o, s.account(u));
	}

	/** Scope public_request, request_type 0: real-name check of idname and idnum. */
	JsonObject realName(Backend.Req r) {
		State.User u = r.user();
		String name = r.str("idname");
		String num = r.str("idnum").toUpperCase();
		String refusal = null;
		if (u.idname.length() > 0) {
			refusal = "已完成实名认证";
		} else if (name.isEmpty()) {
			refusal = "请输入真实姓名";
		} else if (!num.matches("\\d{17}[\\dX]|\\d{15}")) {
			refusal = "身份证号码格式不正确";
		} else {
			for (State.User other : s.users.values()) {
				if (num.equals(other.idnum)) {
					refusal = "该身份证号已被认证";
				}
			}
		}
		JsonObject o = new JsonObject();
		if (refusal != null) {
			o.addProperty("event_state", 0);
			o.addProperty("event_state_text", refusal);
			return o;
		}
		u.idname = name;
		u.idnum = num;
		o.addProperty("event_state", 1);
		o.addProperty("event_state_text", "实名认证成功");
		o.addProperty("idname", u.idname);
		o.addProperty("idnum", u.idnum);
		return o;
	}

	/** myaccount 5: old_passwd and new_passwd in plain text. */
	JsonObject loginPassword(Backend.Req r) {
		State.User u = r.user();
		JsonObject o;
		if (!u.password.equals(State.md5(r.str("old_passwd")))) {
			o = Backend.refuse("原登录密码错误");
		} else if (r.str("new_passwd").length() < 6) {
			o = Backend.refuse("新密码至少6位");
		} else {
			u.password = State.md5(r.str("new_passwd"));
			o = Backend.state(1, "登录密码修改成功");
		}
		o.addProperty("uid", u.id);
		o.addProperty("isUpdateBalance", 0);
		return o;
	}

	/**
	 * myaccount 6 with validate_type 3 (current phone, for a phone change), 4 (new phone) or 5
	 * (current phone, for the pay password); validate 0 sends, 1 checks, 2 (type 5) sets the pay
	 * password.
	 */
	JsonObject verify(Backend.Req r) {
		State.User u = r.user();
		int vt = r.num("validate_type");
		int v = r.num("validate");
		JsonObject o;
		if (vt == 4) {
			o = newPhone(r, u, v);
		} else if (vt == 5 && v == 2) {
			o = payPassword(r, u);
		} else if ((vt == 3 || vt == 5) && v == 0) {
			s.sendSms(vt, u.phone);
			o = Backend.state(1, "验证码已发送");
		} else if ((vt == 3 || vt == 5) && v == 1) {
			if (s.smsOk(vt, u.phone, r.str("code"))) {
				u.oldPhoneVerified = vt == 3 || u.oldPhoneVerified;
				o = Backend.state(1, "验证成功");
			} else {
				o = Backend.refuse("验证码错误");
			}
		} else {
			o = Backend.refuse("不支持的请求");
		}
		o.addProperty("uid", u.id);
		o.addProperty("isUpdateBalance", 0);
		return o;
	}

	private JsonObject newPhone(Backend.Req r, State.User u, int v) {
		String phone = r.str("phone");
		if (!phone.matches("1\\d{10}")) {
			return Backend.refuse("手机号码格式不正确");
		}
		if (s.userByLogin(phone) != null) {
			return Backend.refuse("该手机号已被注册");
		}
		if (v == 0) {
			s.sendSms(4, phone);
			return Backend.state(1, "验证码已发送");
		}
		if (!u.oldPhoneVerified) {
			return Backend.refuse("请先验证原手机号");
		}
		if (!s.smsOk(4, phone, r.str("code"))) {
			return Backend.refuse("验证码错误");
		}
		s.smsUsed(4, phone);
		s.smsUsed(3, u.phone);
		u.oldPhoneVerified = false;
		u.phone = phone;
		JsonObject o = Backend.state(1, "手机号修改成功");
		o.addProperty("phone", u.phone);
		return o;
	}

	/**
	 * Sets the pay password (n_pay_passwd, confirmed by yaoqingma). Without pay_passwd_state it
	 * follows an SMS check (code); with it, an existing pay password must be given in s_pay_passwd.
	 */
	private JsonObject payPassword(Backend.Req r, State.User u) {
		String pw = r.str("n_pay_passwd");
		if (!r.has("pay_passwd_state")) {
			if (!s.smsOk(5, u.phone, r.str("code"))) {
				return Backend.refuse("验证码错误");
			}
		} else if (u.payPassword != null && !u.payPassword.equals(State.md5(r.str("s_pay_passwd")))) {
			return Backend.refuse("原交易密码错误");
		}
		if (pw.length() < 6) {
			return Backend.refuse("交易密码至少6位");
		}
		if (!pw.equals(r.str("yaoqingma"))) {
			return Backend.refuse("两次输入的密码不一致");
		}
		s.smsUsed(5, u.phone);
		u.payPassword = State.md5(pw);
		return Backend.state(1, "交易密码设置成功");
	}

	/**
	 * myaccount 7, validate_type 1: registration. validate 0 sends the code to the new phone, 1
	 * checks it, 2 creates the account (s_pay_passwd = login name, n_pay_passwd = login password,
	 * yaoqingma = the inviter's phone, may be empty) and logs it in.
	 */
	JsonObject register(Backend.Req r) {
		String phone = r.str("phone");
		int v = r.num("validate");
		if (!phone.matches("1\\d{10}")) {
			return Backend.refuse("手机号码格式不正确");
		}
		if (s.userByLogin(phone) != null) {
			return Backend.refuse("该手机号已被注册");
		}
		if (v == 0) {
			s.sendSms(1, phone);
			return Backend.state(1, "验证码已发送");
		}
		if (!s.smsOk(1, phone, r.str("code"))) {
			return Backend.refuse("验证码错误");
		}
		if (v == 1) {
			return Backend.state(1, "验证成功");
		}
		String name = r.str("s_pay_passwd");
		String pw = r.str("n_pay_passwd");
		String invite = r.str("yaoqingma");
		State.User inviter = invite.isEmpty() ? null : s.userByLogin(invite);
		if (name.length() < 5) {
			return Backend.refuse("用户名至少5位");
		}
		if (s.userByLogin(name) != null) {
			return Backend.refuse("该用户名已被使用");
		}
		if (pw.length() < 6) {
			return Backend.refuse("登录密码至少6位");
		}
		if (!invite.isEmpty() && (inviter == null || !invite.equals(inviter.phone))) {
			return Backend.refuse("邀请码不存在");
		}
		s.smsUsed(1, phone);
		State.User u = new State.User();
		u.id = s.nextUid++;
		u.name = name;
		u.phone = phone;
		u.password = State.md5(pw);
		u.token = s.token();
		u.inviter = inviter == null ? 0 : inviter.id;
		u.registered = State.today();
		s.users.put(u.id, u);
		JsonObject o = Backend.merge(Backend.state(1, "注册成功"), loggedIn(u));
		o.addProperty("uid", u.id);
		o.addProperty("isUpdateBalance", 0);
		o.addProperty("is_now_login", 1);
		return o;
	}

	/**
	 * myaccount 8, validate_type 2: forgotten login password. validate 0 sends the code to the
	 * account's phone, 1 checks it, 2 sets n_pay_passwd (confirmed by yaoqingma) as login password.
	 */
	JsonObject forgotPassword(Backend.Req r) {
		String phone = r.str("phone");
		State.User u = s.userByLogin(phone);
		int v = r.num("validate");
		if (u == null || !phone.equals(u.phone)) {
			return Backend.refuse("该手机号未注册");
		}
		if (v == 0) {
			s.sendSms(2, phone);
			return Backend.state(1, "验证码已发送");
		}
		if (!s.smsOk(2, phone, r.str("code"))) {
			return Backend.refuse("验证码错误");
		}
		if (v == 1) {
			return Backend.state(1, "验证成功");
		}
		String pw = r.str("n_pay_passwd");
		if (pw.length() < 6) {
			return Backend.refuse("登录密码至少6位");
		}
		if (!pw.equals(r.str("yaoqingma"))) {
			return Backend.refuse("两次输入的密码不一致");
		}
		s.smsUsed(2, phone);
		u.password = State.md5(pw);
		return Backend.state(1, "登录密码已重置，请重新登录");
	}

	/**
	 * myaccount 18: with click_type 1, answer is the MD5 login password and a match clears the
	 * gesture; otherwise answer is the new gesture hash.
	 */
	JsonObject gesture(Backend.Req r) {
		State.User u = r.user();
		String answer = r.str("answer");
		if (r.num("click_type") == 1) {
			if (!u.password.equalsIgnoreCase(answer)) {
				return Backend.refuse("登录密码错误");
			}
			u.gesture = "";
			return Backend.state(1, "手势密码已清除");
		}
		if (answer.isEmpty()) {
			return Backend.refuse("手势密码为空");
		}
		u.gesture = answer;
		return Backend.state(1, "手势密码设置成功");
	}
}

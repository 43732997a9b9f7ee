/*
 * Stand-in of the app's backend, written for the tests and the app's start: not the real server.
 * This file serves the plain pages the app opens under its host: shareregister (the invitation
 * to register), wcm_share, mobileactivities/activities2, agreement, risk (a zuhebao product's risk
 * disclosure), pay (the recharge's payment page: billing is not rebuilt, so it says the payment
 * was not made and the balance stays) and apk/<file> (the latest version's APK, from
 * stubs/backend/data/backend-apk).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Pages {

	private final Backend b;
	private final State s;

	Pages(Backend b) {
		this.b = b;
		this.s = b.state;
	}

	void serve(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		switch (path) {
			case "/shareregister": {
				String code = q.getOrDefault("yaoqingma", "");
				page(ex, "注册旺财猫", "<p>好友邀请你加入旺财猫理财，注册即送体验金。</p>"
						+ (code.isEmpty() ? "" : "<p>邀请码：" + esc(code) + "</p>")
						+ "<p><a href=\"http://a.app.example/register\">立即注册</a></p>");
				return;
			}
			case "/wcm_share":
				page(ex, "分享有礼", "<p>分享到朋友圈，领取" + esc(s.seed.getAsJsonObject("share").getAsJsonObject("reward")
						.get("amount").getAsString()) + "元体验金。</p>");
				return;
			case "/mobileactivities/activities2":
				page(ex, "邀请好友", "<p>邀请好友注册旺财猫，好友投资后双方均可获得奖励。</p>"
						+ "<p><a href=\"" + b.host() + "shareregister\">邀请好友</a></p>");
				return;
			case "/agreement":
				page(ex, "服务协议", "<p>本协议是您与旺财猫之间关于使用理财服务的约定。投资有风险，请在购买前阅读产品说明。</p>");
				return;
			case "/risk": {
				State.Product p = s.product(parse(q.get("id")));
				page(ex, "风险揭示书", p == null ? "<p>产品不存在。</p>"
						: "<p>" + esc(p.issue) + "期 " + esc(p.title) + "：预期年化" + State.m2(p.rate) + "%，期限" + esc(p.term)
						+ "。预期收益不代表实际收益，本金存在损失的可能。</p>");
				return;
			}
			case "/pay": {
				State.Order o = s.orders.get(q.getOrDefault("tradeNum", ""));
				page(ex, "支付未完成", o == null ? "<p>订单不存在。</p>"
						: "<p>订单号：" + esc(o.tradeNum) + "</p><p>充值金额：" + State.m2(o.amount) + "元</p>"
						+ "<p>支付未完成：本环境不连接支付渠道，款项未支付，余额不变。</p>");
				return;
			}
			default:
				if (path.startsWith("/apk/") && !path.contains("..")) {
					try (InputStream in = Pages.class.getResourceAsStream("/backend-apk/" + path.substring(5))) {
						if (in != null) {
							Backend.send(ex, 200, "application/vnd.android.package-archive", in.readAllBytes());
							return;
						}
					}
				}
				Backend.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void page(HttpExchange ex, String title, String body) throws IOException {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>";
		Backend.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static int parse(String v) {
		try {
			return Integer.parseInt(v);
		} catch (Exception e) {
			return 0;
		}
	}
}

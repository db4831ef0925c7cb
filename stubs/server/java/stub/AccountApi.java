/*
 * Stand-in server (see StubServer): what the account screens call. MemberLogin checks the account and password it
 * holds (data/users.json); GetUser answers a member by UID, or by UniqueCode the member logged in on that box
 * (LoginState 1), else "empty"; communityLogin finds or creates the member of that platform (Type 1 QQ, 2 Weibo).
 * The phone side is the page the box's QR codes open, downLoad.aspx?type=BoxLogin|BindUser&mac=<box>: with the
 * member's Account and Password it logs the box in as that member, or binds the box to the member (the box row that
 * GetBox answers). Binding is not activation: ActivateBox still refuses.
 */
package stub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import com.google.gson.JsonObject;

class AccountApi {

	static void register() {
		StubServer.api("MemberLogin", p -> {
			StubServer.record("MemberLogin", p);
			JsonObject user = member(p.get("Account"), p.get("Password"));
			return user == null ? "false" : reply(user, 0);
		});
		StubServer.api("GetUser", p -> {
			JsonObject user = null;
			if (p.containsKey("UniqueCode")) {
				JsonObject box = box(p.get("UniqueCode"), false);
				if (box != null && box.has("LoginUID")) user = user(box.get("LoginUID").getAsString());
				return user == null ? "empty" : reply(user, 1);
			}
			user = user(p.get("UID"));
			return user == null ? "empty" : reply(user, 0);
		});
		StubServer.api("communityLogin", p -> {
			String type = p.get("Type");
			if (!"1".equals(type) && !"2".equals(type) || p.get("Account") == null || p.get("Account").isEmpty()) return "false";
			synchronized (StubServer.class) {
				for (JsonObject user : StubServer.rows("users"))
					if (user.get("Type").getAsString().equals(type) && user.get("Account").getAsString().equals(p.get("Account")))
						return reply(user, 0);
				int id = 0;
				for (JsonObject user : StubServer.rows("users")) id = Math.max(id, user.get("ID").getAsInt());
				JsonObject user = new JsonObject();
				user.addProperty("ID", id + 1);
				user.addProperty("AppID", 15);
				user.addProperty("Account", p.get("Account"));
				user.addProperty("NickName", p.get("Nickname"));
				user.addProperty("Email", "");
				user.addProperty("Head", p.get("Head"));
				user.addProperty("Type", Integer.parseInt(type));
				user.addProperty("Role", 0);
				user.addProperty("SDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				StubServer.table("users").add(user);
				return reply(user, 0);
			}
		});
		StubServer.page("downLoad.aspx", AccountApi::phonePage);
	}

	/** The page a phone opens from the box's QR code: a sign-in form, then the box logged in or bound. */
	private static String phonePage(Map<String, String> p) {
		String type = String.valueOf(p.get("type")), mac = p.get("mac");
		if (mac == null || !type.equals("BoxLogin") && !type.equals("BindUser")) return html("二维码无效");
		if (p.get("Account") == null) return html("<form>账号 <input name=\"Account\"> 密码 <input name=\"Password\" type=\"password\">"
				+ "<input type=\"hidden\" name=\"type\" value=\"" + type + "\"><input type=\"hidden\" name=\"mac\" value=\"" + mac
				+ "\"><input type=\"submit\" value=\"确定\"></form>");
		JsonObject user = member(p.get("Account"), p.get("Password"));
		if (user == null) return html("账号或密码错误");
		synchronized (StubServer.class) {
			box(mac, true).add(type.equals("BoxLogin") ? "LoginUID" : "UID", user.get("ID"));
		}
		return html(type.equals("BoxLogin") ? "电视已登录" : "绑定成功");
	}

	private static String html(String body) {
		return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
	}

	/** The member with that account and password, or null. */
	private static JsonObject member(String account, String password) {
		for (JsonObject user : StubServer.rows("users"))
			if (user.has("Password") && user.get("Account").getAsString().equals(account)
					&& user.get("Password").getAsString().equals(password)) return user;
		return null;
	}

	private static JsonObject user(String id) {
		for (JsonObject user : StubServer.rows("users"))
			if (user.get("ID").getAsString().equals(id)) return user;
		return null;
	}

	/** The box row of that unique code (the one GetBox answers), added unbound when asked to. */
	private static JsonObject box(String code, boolean add) {
		for (JsonObject box : StubServer.rows("boxes"))
			if (box.get("UniqueCode").getAsString().equals(code)) return box;
		if (!add) return null;
		JsonObject box = new JsonObject();
		box.addProperty("UniqueCode", code);
		box.addProperty("UID", 0);
		StubServer.table("boxes").add(box);
		return box;
	}

	/** A member as the app gets it: no password; LoginState 1 when it answers a box's scan login. */
	private static String reply(JsonObject user, int loginState) {
		JsonObject out = user.deepCopy();
		out.remove("Password");
		out.addProperty("LoginState", loginState);
		return out.toString();
	}
}

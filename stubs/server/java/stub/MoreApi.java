/*
 * Stand-in server (see StubServer): what the calendar, notice, temple and master screens (ActivityNewsWithEmptyContent, GetApps, their images and pages) call.
 * Notices (data/notices.json) belong to an app (AppID): the list gives that app's notices newest first, five a page,
 * without their Content, which the notice page hdtz.aspx shows. GetApps gives the masters and their temples
 * (data/apps.json); with a DeviceType only those that have pages for that device.
 */
package stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class MoreApi {

	static void register() {
		StubServer.api("ActivityNewsWithEmptyContent", p -> {
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject notice : StartApi.where("notices", "AppID", p.get("appid"))) {
				JsonObject n = notice.deepCopy();
				n.remove("Content");
				list.add(n);
			}
			list.sort(Comparator.comparing((JsonObject n) -> n.get("Date").getAsString())
					.thenComparing(n -> n.get("ID").getAsInt()).reversed());
			return StubServer.page(list, p, 5);
		});
		StubServer.api("GetApps", p -> {
			List<JsonObject> apps = new ArrayList<>();
			for (JsonObject app : StubServer.rows("apps")) {
				String device = p.get("DeviceType");
				if (device == null || app.getAsJsonArray("DeviceType").contains(new JsonPrimitive(device))) apps.add(app);
			}
			return StubServer.page(apps, p, -1);
		});
		StubServer.page("hdtz.aspx", MoreApi::notice);
	}

	/** The notice page: its title, date and content, or a not-found page. */
	private static String notice(Map<String, String> p) {
		for (JsonObject n : StartApi.where("notices", "ID", p.get("ID"))) {
			return "<html><head><meta charset=\"utf-8\"><title>" + text(n, "Title") + "</title></head><body><h2>"
					+ text(n, "Title") + "</h2><p>" + text(n, "Date") + "</p><p>" + text(n, "Content") + "</p></body></html>";
		}
		return "<html><head><meta charset=\"utf-8\"></head><body><p>通知不存在</p></body></html>";
	}

	private static String text(JsonObject n, String field) {
		JsonElement e = n.get(field);
		return e == null ? "" : e.getAsString().replace("&", "&amp;").replace("<", "&lt;");
	}
}

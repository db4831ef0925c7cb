/*
 * Stand-in server (see StubServer): what the start-up screens call. The splash's daily words (BuddhistWordsNews),
 * the read log (AddRead), the box licence (ActivateBox always refuses: it stands in for a licence server; GetBox
 * answers "empty" for a box no user is bound to) and the music service's genres, albums and album songs.
 */
package stub;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

class StartApi {

	static void register() {
		StubServer.api("BuddhistWordsNews", p -> StubServer.page(StubServer.rows("innerwords"), p, 10));
		StubServer.api("AddRead", p -> {
			StubServer.record("AddRead", p);
			return "success";
		});
		StubServer.api("ActivateBox", p -> "false");
		StubServer.api("GetBox", p -> {
			for (JsonObject box : StubServer.rows("boxes"))
				if (box.get("UniqueCode").getAsString().equals(p.get("UniqueCode")) && box.get("UID").getAsInt() > 0)
					return box.toString();
			return "empty";
		});
		StubServer.api("AlbumGenreNews", p -> StubServer.page(StubServer.rows("genres"), p, 10));
		StubServer.api("AlbumNews", p -> StubServer.page(where("albums", "MGID", p.get("MGID")), p, 10));
		StubServer.api("AlbumMusicList", p -> {
			List<JsonObject> songs = new ArrayList<>();
			for (JsonObject song : where("songs", "AlbumID", p.get("ID"))) {
				JsonObject s = song.deepCopy();
				s.addProperty("ObjectID", s.get("ID").getAsString());
				s.addProperty("HasLove", "0");
				songs.add(s);
			}
			return StubServer.page(songs, p, 10);
		});
	}

	/** The rows of a table whose field equals the value. */
	static List<JsonObject> where(String table, String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject row : StubServer.rows(table))
			if (row.has(field) && row.get(field).getAsString().equals(value)) out.add(row);
		return out;
	}
}

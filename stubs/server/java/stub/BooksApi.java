/*
 * Stand-in server (see StubServer): what the book and knowledge screens call. Lore (the online books, paged),
 * KnowledgeNewsWithEmptyContent (the knowledge titles of a category, 0 = all, paged, without their content) and the
 * knowledge article page zsdj_message.aspx?ID= that the WebView opens. The book texts (GB18030) and covers are static
 * files under files/Lore/, named by Book.TxtFile (= Title + ".txt") and Book.CoverImg. AddRead is StartApi's.
 */
package stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

class BooksApi {

	static void register() {
		StubServer.api("Lore", p -> StubServer.page(StubServer.rows("books"), p, 10));
		StubServer.api("KnowledgeNewsWithEmptyContent", p -> {
			int category = StubServer.intParam(p, "CategoryID", 0);
			List<JsonObject> titles = new ArrayList<>();
			for (JsonObject k : StubServer.rows("knowledges"))
				if (category == 0 || k.get("CategoryID").getAsInt() == category) {
					JsonObject t = k.deepCopy();
					t.addProperty("Content", "");
					titles.add(t);
				}
			return StubServer.page(titles, p, 20);
		});
		StubServer.page("zsdj_message.aspx", BooksApi::knowledgePage);
	}

	private static String knowledgePage(Map<String, String> p) {
		for (JsonObject k : StubServer.rows("knowledges"))
			if (k.get("ID").getAsString().equals(p.get("ID")))
				return "<html><head><meta charset=\"utf-8\"><title>" + k.get("Title").getAsString() + "</title></head><body><h2>"
						+ k.get("Title").getAsString() + "</h2><p>" + k.get("Date").getAsString() + "</p><p>"
						+ k.get("Content").getAsString() + "</p></body></html>";
		return "<html><head><meta charset=\"utf-8\"></head><body><p>没有这条知识。</p></body></html>";
	}
}

package cn.alladex.templetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.alladex.templetv.adapter.KnowledgesAdapter;
import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.entity.Book;
import cn.alladex.templetv.entity.Knowledge;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.view.BookPageView;
import stub.StubServer;

/** Books and knowledge (issue 7): the shelf (J14), reading (J15), downloading (J16), knowledge (J13), BookOnlineActivity. */
public class BooksTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	// J14: the shelf shows the local books with their covers and the add tile; a long press turns on delete mode,
	// OK on a book asks first: cancel keeps it, sure removes the book and its cover
	@Test
	public void shelfShowsLocalBooksAndDeletesOnlyAfterConfirmation() throws Exception {
		putLocalBook("心经浅释");
		putLocalBook("六祖坛经");
		Activity shelf = tv.start(BookActivity.class);
		assertEquals(Arrays.asList("+", "六祖坛经", "心经浅释"), sorted(titles(shelf)));
		assertTrue(coverOf(tile(shelf, "心经浅释")).contains("心经浅释.png"));

		moveTo("心经浅释");
		tv.hold();
		assertEquals(View.VISIBLE, tile(shelf, "心经浅释").findViewById(R.id.iv_delete).getVisibility());
		assertEquals(View.GONE, tile(shelf, "+").findViewById(R.id.iv_delete).getVisibility());
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.screen().contains("确定删除这本书吗？"));
		dialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(bookFile("心经浅释.txt").isFile());
		assertNotNull(tile(shelf, "心经浅释"));

		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertFalse(bookFile("心经浅释.txt").exists());
		assertFalse(bookFile("心经浅释.png").exists());
		assertEquals(Arrays.asList("+", "六祖坛经"), sorted(titles(shelf)));
		assertTrue(bookFile("六祖坛经.txt").isFile());
	}

	// J16: the add tile lists the online books (all pages) that are not local; OK downloads one with progress and
	// drops it from the list; back shows it on the shelf with its cover
	@Test
	public void addTileDownloadsAnOnlineBookOntoTheShelf() throws Exception {
		putLocalBook("心经浅释");
		tv.start(BookActivity.class);
		moveTo("+");
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		BookDownloadActivity download = (BookDownloadActivity) tv.foreground();
		tv.waitFor(() -> pager(download).getAdapter() != null);
		List<String> online = new ArrayList<>();
		for (JsonObject book : StubServer.rows("books"))
			if (!book.get("Title").getAsString().equals("心经浅释")) online.add(book.get("Title").getAsString());
		assertEquals(3, pager(download).getAdapter().getCount()); // 23 books, 10 a page
		assertEquals(online.subList(0, 10), titles(download).subList(0, 10));

		List<String> progress = listen("cn.alladex.templetv.BookDownloadActivity.DownloadReceiver", "message");
		assertEquals("六祖坛经", focusedTile());
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.waitFor(() -> "下载完成".equals(tv.toast()));
		assertEquals("100%", progress.get(progress.size() - 1));
		assertEquals(online.get(1), titles(download).get(0));
		assertEquals(new String(Files.readAllBytes(new File(StubServer.BASE, "files/Lore/六祖坛经.txt").toPath()), "GB18030"),
				new String(Files.readAllBytes(bookFile("六祖坛经.txt").toPath()), "GB18030"));

		tv.press(KeyEvent.KEYCODE_BACK);
		Activity shelf = tv.foreground();
		assertTrue(shelf instanceof BookActivity);
		assertEquals(Arrays.asList("+", "六祖坛经", "心经浅释"), sorted(titles(shelf)));
		assertTrue(coverOf(tile(shelf, "六祖坛经")).contains("六祖坛经.png"));
	}

	// J16 error paths: a book whose text the server lacks is not saved (its error page is no book); the server down
	// gives the network toast
	@Test
	public void failedDownloadsSaveNothingAndSayWhy() throws Exception {
		JsonObject missing = StubServer.rows("books").get(0).deepCopy();
		missing.addProperty("Title", "已下架的书");
		missing.addProperty("TxtFile", "已下架的书.txt");
		missing.addProperty("CoverImg", "");
		JsonArray books = StubServer.table("books");
		books.add(books.get(0));
		books.set(0, missing);
		BookDownloadActivity download = (BookDownloadActivity) tv.start(BookDownloadActivity.class);
		tv.waitFor(() -> pager(download).getAdapter() != null);
		assertEquals("已下架的书", focusedTile());
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.waitFor(() -> "书籍下载失败".equals(tv.toast()));
		assertFalse(bookFile("已下架的书.txt").exists());
		assertTrue(titles(download).contains("已下架的书"));

		tv.press(KeyEvent.KEYCODE_BACK);
		StubServer.stop();
		try {
			tv.start(BookDownloadActivity.class);
			tv.waitFor(() -> "网络异常，请稍后重试".equals(tv.toast()));
		} finally {
			StubServer.start();
		}
	}

	// J15: OK on a shelf book shows its first page; right and left turn the spreads with the page number shown;
	// leaving and reopening returns to the same spread
	@Test
	public void readerTurnsPagesAndReopensWhereItWasLeft() {
		putLocalBook("六祖坛经");
		tv.start(BookActivity.class);
		assertEquals("六祖坛经", focusedTile());
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		BookReadActivity reader = (BookReadActivity) tv.foreground();
		tv.waitFor(() -> spreads(reader) > 0);
		int spreads = spreads(reader);
		assertTrue(spreads > 5);
		assertTrue(tv.screen().contains("六祖坛经"));
		assertEquals("1/" + spreads, pageNumber(reader));
		String firstPage = drawn(reader);
		assertTrue(firstPage, firstPage.contains("六祖坛经") && firstPage.contains("第1段"));

		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("3/" + spreads, pageNumber(reader));
		assertFalse(drawn(reader).contains("第1段"));
		tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("2/" + spreads, pageNumber(reader));

		tv.press(KeyEvent.KEYCODE_BACK);
		assertTrue(tv.foreground() instanceof BookActivity);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		BookReadActivity again = (BookReadActivity) tv.foreground();
		tv.waitFor(() -> spreads(again) > 0);
		assertEquals("2/" + spreads, pageNumber(again));
		assertEquals(1, pager(again).getCurrentItem());
	}

	// J15: reaching the last spread counts a read (book, ObjectType 3) on the server; the shelf badges follow the
	// reading record: in reading, then read
	@Test
	public void lastSpreadCountsAReadAndTheShelfShowsTheReadingState() {
		putLocalBook("心经浅释");
		Activity shelf = tv.start(BookActivity.class);
		View tile = tile(shelf, "心经浅释");
		assertEquals(View.GONE, tile.findViewById(R.id.in_reading).getVisibility());
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		BookReadActivity reader = (BookReadActivity) tv.foreground();
		tv.waitFor(() -> spreads(reader) > 0);
		tv.press(KeyEvent.KEYCODE_BACK);
		assertEquals(View.VISIBLE, tile(shelf, "心经浅释").findViewById(R.id.in_reading).getVisibility());
		assertTrue(StubServer.records("AddRead").isEmpty());

		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		BookReadActivity again = (BookReadActivity) tv.foreground();
		tv.waitFor(() -> spreads(again) > 0);
		for (int i = 1; i < spreads(again); i++) tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.waitFor(() -> StubServer.records("AddRead").size() == 1);
		Map<String, String> read = StubServer.records("AddRead").get(0);
		assertEquals("3", read.get("ObjectType"));
		assertEquals("0", read.get("UID"));
		tv.press(KeyEvent.KEYCODE_BACK);
		assertEquals(View.GONE, tile(shelf, "心经浅释").findViewById(R.id.in_reading).getVisibility());
		assertEquals(View.VISIBLE, tile(shelf, "心经浅释").findViewById(R.id.read).getVisibility());
	}

	// J13: the "all" list and a category's own list, each with "load more" adding its next page; OK on a title opens
	// its article; switching back shows a category's list as it was, "load more" too; a category with no items shows an
	// empty list
	@Test
	public void knowledgeCategoriesPageAndOpenArticles() {
		KnowledgeActivity knowledge = (KnowledgeActivity) tv.start(KnowledgeActivity.class);
		ListView list = (ListView) knowledge.findViewById(R.id.lvTitle);
		tv.waitFor(() -> list.getAdapter() != null);
		assertEquals(knowledgeTitles(0).subList(0, 20), shown(list));
		loadMore(knowledge, list);
		assertEquals(knowledgeTitles(0).subList(0, 40), shown(list));

		tag(knowledge, R.id.tvYiGui);
		tv.waitFor(() -> shown(list).equals(knowledgeTitles(3).subList(0, 20)));
		tag(knowledge, R.id.tvFaQi);
		tv.waitFor(() -> shown(list).equals(knowledgeTitles(4)));
		tag(knowledge, R.id.tvYiGui); // its first page again, from the cache, with its footer
		loadMore(knowledge, list);
		assertEquals(knowledgeTitles(3), shown(list));

		tag(knowledge, R.id.tvFaQi);
		tv.waitFor(() -> shown(list).equals(knowledgeTitles(4)));
		toList(knowledge);
		tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(1, list.getSelectedItemPosition());
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(View.VISIBLE, knowledge.findViewById(R.id.rlContent).getVisibility());
		assertEquals(View.GONE, knowledge.findViewById(R.id.llTag).getVisibility());
		Knowledge second = (Knowledge) list.getAdapter().getItem(1);
		assertEquals(knowledgeTitles(4).get(1), second.getTitle());
		assertEquals("http://content.example/zsdj_message.aspx?Type=AndroidTV&ID=" + second.getID(), webUrl(knowledge));

		tv.press(KeyEvent.KEYCODE_MENU);
		assertEquals(View.VISIBLE, knowledge.findViewById(R.id.llTag).getVisibility());
		tag(knowledge, R.id.tvYiGui);
		assertEquals(knowledgeTitles(3), shown(list));
		tag(knowledge, R.id.tvConcept);
		tv.waitFor(() -> shown(list).isEmpty());
		tag(knowledge, R.id.tvAll);
		assertEquals(knowledgeTitles(0).subList(0, 40), shown(list));
	}

	// J13: a new visit starts the lists afresh: a category seen on the last visit shows its first page once, and
	// "load more" adds the second
	@Test
	public void knowledgeListsStartAfreshOnANewVisit() throws Exception {
		KnowledgeActivity first = (KnowledgeActivity) tv.start(KnowledgeActivity.class);
		ListView firstList = (ListView) first.findViewById(R.id.lvTitle);
		tv.waitFor(() -> firstList.getAdapter() != null);
		tag(first, R.id.tvYiGui);
		tv.waitFor(() -> shown(firstList).size() == 20);
		tv.press(KeyEvent.KEYCODE_BACK);

		KnowledgeActivity again = (KnowledgeActivity) tv.start(KnowledgeActivity.class);
		ListView list = (ListView) again.findViewById(R.id.lvTitle);
		tv.waitFor(() -> list.getAdapter() != null);
		tag(again, R.id.tvYiGui);
		tv.waitFor(() -> shown(list).equals(knowledgeTitles(3).subList(0, 20)));
		loadMore(again, list);
		assertEquals(knowledgeTitles(3), shown(list));
		tv.press(KeyEvent.KEYCODE_BACK);

		// a visit whose first page has not come (the server down) takes a category seen before without failing
		StubServer.stop();
		try {
			KnowledgeActivity third = (KnowledgeActivity) tv.start(KnowledgeActivity.class);
			tag(third, R.id.tvYiGui);
			assertNull(((ListView) third.findViewById(R.id.lvTitle)).getAdapter());
		} finally {
			StubServer.start();
		}
	}

	// J13: a category's first page that comes after the user went back to 全部 (a slow network) is not shown, and
	// 全部 shows its own page once
	@Test
	public void knowledgeLatePageOfALeftCategoryIsNotShown() {
		KnowledgeActivity knowledge = (KnowledgeActivity) tv.start(KnowledgeActivity.class);
		ListView list = (ListView) knowledge.findViewById(R.id.lvTitle);
		tv.waitFor(() -> list.getAdapter() != null);
		StubServer.SHOWING.lock(); // the server's replies wait
		try {
			tag(knowledge, R.id.tvYiGui);
			tag(knowledge, R.id.tvAll);
		} finally {
			StubServer.SHOWING.unlock();
		}
		tv.waitSeconds(1);
		assertEquals(knowledgeTitles(0).subList(0, 20), shown(list));
	}

	// J13: MENU before any list arrived (the server down) leaves the article empty instead of failing
	@Test
	public void knowledgeMenuWithNoListDoesNotFail() throws Exception {
		KnowledgesAdapter.all = null; // as on the box's first start
		StubServer.stop();
		try {
			KnowledgeActivity knowledge = (KnowledgeActivity) tv.start(KnowledgeActivity.class);
			tv.waitSeconds(1);
			tv.press(KeyEvent.KEYCODE_MENU);
			assertEquals(View.VISIBLE, knowledge.findViewById(R.id.rlContent).getVisibility());
			assertNull(webUrl(knowledge));
		} finally {
			StubServer.start();
		}
	}

	// BookOnlineActivity (started with the local books to leave out): the online books page in as focus nears the
	// end; OK downloads one through DownloadThread with progress, into the shelf's folder, and drops it
	@Test
	public void onlineShelfPagesAndDownloads() {
		Activity online = startOnline();
		ViewGroup shelf = (ViewGroup) online.findViewById(R.id.relativeLayout);
		tv.waitFor(() -> shelf.getChildCount() == 19);
		assertFalse(names(shelf).contains("心经浅释"));
		// near the end (the last steps by key) the next page comes in
		shelf.getChildAt(15).requestFocus();
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(19, shelf.getChildCount());
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.waitFor(() -> shelf.getChildCount() == 23);
		List<String> all = new ArrayList<>();
		for (JsonObject book : StubServer.rows("books")) all.add(book.get("Title").getAsString());
		all.remove("心经浅释");
		assertEquals(all, names(shelf));

		List<String> progress = listen(Constant.ACTION_BOOK_DOWNLOAD_RECEIVER, "download_progress");
		String title = ((TextView) focus(online).findViewById(R.id.tvName)).getText().toString();
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.waitFor(() -> !names(shelf).contains(title) && bookFile(title + ".txt").isFile());
		assertEquals("100", progress.get(progress.size() - 1));
		assertEquals(22, shelf.getChildCount());
		assertTrue(bookFile(title + ".txt").length() == new File(StubServer.BASE, "files/Lore/" + title + ".txt").length());
	}

	// BookOnlineActivity: after a download from the first page, the next page's books take places of their own after
	// the shelf's last book
	@Test
	public void onlineShelfPagesOnAfterADownload() {
		Activity online = startOnline();
		ViewGroup shelf = (ViewGroup) online.findViewById(R.id.relativeLayout);
		tv.waitFor(() -> shelf.getChildCount() == 19);
		String title = names(shelf).get(5);
		focusItem(shelf, 5);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.waitFor(() -> !names(shelf).contains(title) && bookFile(title + ".txt").isFile());
		focusItem(shelf, 17);
		tv.waitFor(() -> shelf.getChildCount() == 22);
		tv.settle();
		List<String> all = new ArrayList<>();
		for (JsonObject book : StubServer.rows("books")) all.add(book.get("Title").getAsString());
		all.removeAll(Arrays.asList("心经浅释", title));
		assertEquals(all, names(shelf));
		List<View> items = byId(shelf);
		for (int i = 1; i < items.size(); i++) {
			assertTrue(items.get(i).getId() > items.get(i - 1).getId());
			assertTrue(items.get(i).getLeft() > items.get(i - 1).getLeft());
		}
	}

	// ---- helpers

	/** BookOnlineActivity, started with the local books to leave out (心经浅释). */
	private Activity startOnline() {
		Book local = new Book();
		local.setTitle("心经浅释");
		ArrayList<Book> books = new ArrayList<>(Collections.singletonList(local));
		return tv.start(new Intent(app, BookOnlineActivity.class).putExtra("books", books));
	}

	/** Focus on the shelf's book at that place, left to right, as the keys leave it. */
	private void focusItem(ViewGroup shelf, int at) {
		byId(shelf).get(at).requestFocus();
		tv.settle();
	}

	/** A book already on the box: its text and, if the server has one, its cover, as a download leaves them. */
	private void putLocalBook(String title) {
		try {
			Files.copy(new File(StubServer.BASE, "files/Lore/" + title + ".txt").toPath(), bookFile(title + ".txt").toPath());
			for (JsonObject book : StubServer.rows("books"))
				if (book.get("Title").getAsString().equals(title) && !book.get("CoverImg").getAsString().isEmpty())
					Files.copy(new File(StubServer.BASE, "files/Lore/" + book.get("CoverImg").getAsString()).toPath(),
							bookFile(title + ".png").toPath());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private File bookFile(String name) {
		return FileManager.getFile(app, "Book", name);
	}

	private static ViewPager pager(Activity a) {
		return (ViewPager) a.findViewById(a instanceof BookReadActivity ? R.id.vpBookContent : R.id.lore_shelf_menu);
	}

	/** The shelf's tiles in order ("+" is the add tile), on the pages the pager holds. */
	private static List<String> titles(Activity a) {
		List<String> out = new ArrayList<>();
		for (View tile : tiles(pager(a), new ArrayList<View>())) out.add(title(tile));
		return out;
	}

	private static List<View> tiles(View v, List<View> out) {
		if ("loreAdd".equals(v.getTag()) || v.getTag() instanceof Book) out.add(v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tiles(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	private static String title(View tile) {
		return tile.getTag() instanceof Book ? ((Book) tile.getTag()).getTitle() : "+";
	}

	private static View tile(Activity a, String title) {
		for (View tile : tiles(pager(a), new ArrayList<View>())) if (title(tile).equals(title)) return tile;
		return null;
	}

	private static View focus(Activity a) {
		return a.getWindow().getDecorView().findFocus();
	}

	private String focusedTile() {
		View focused = focus(tv.foreground());
		return focused == null ? null : title(focused);
	}

	private void moveTo(String title) {
		for (int i = 0; i < 10 && !title.equals(focusedTile()); i++) tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(title, focusedTile());
	}

	/** What the tile's cover was made from. */
	private static String coverOf(View tile) {
		ImageView cover = (ImageView) tile.findViewById(R.id.knowledge_bookshelf_book_cover);
		return shadowOf(((BitmapDrawable) cover.getDrawable()).getBitmap()).getDescription();
	}

	private void dialogButton(int which) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		tv.settle();
	}

	/** Every value of the extra that the app broadcasts under the action, as it comes. */
	private List<String> listen(String action, final String extra) {
		final List<String> values = Collections.synchronizedList(new ArrayList<String>());
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				values.add(String.valueOf(intent.getExtras().get(extra)));
			}
		}, new IntentFilter(action));
		return values;
	}

	private static int spreads(BookReadActivity reader) {
		return pager(reader).getAdapter() == null ? 0 : pager(reader).getAdapter().getCount();
	}

	private static String pageNumber(BookReadActivity reader) {
		return ((TextView) reader.findViewById(R.id.tvPage)).getText().toString();
	}

	/** The text the pages of the spread on screen draw. */
	private static String drawn(BookReadActivity reader) {
		StringBuilder out = new StringBuilder();
		ViewPager pager = pager(reader);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup spread = (ViewGroup) pager.getChildAt(i);
			if (spread.getLeft() != pager.getScrollX()) continue;
			for (int j = 0; j < spread.getChildCount(); j++) {
				BookPageView page = (BookPageView) spread.getChildAt(j);
				Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
				page.draw(canvas);
				for (int k = 0; k < shadowOf(canvas).getTextHistoryCount(); k++)
					out.append(shadowOf(canvas).getDrawnTextEvent(k).text).append('\n');
			}
		}
		return out.toString();
	}

	private static List<String> knowledgeTitles(int category) {
		List<String> out = new ArrayList<>();
		for (JsonObject k : StubServer.rows("knowledges"))
			if (category == 0 || k.get("CategoryID").getAsInt() == category) out.add(k.get("Title").getAsString());
		return out;
	}

	/** The titles the list holds (without its "load more" footer). */
	private static List<String> shown(ListView list) {
		List<String> out = new ArrayList<>();
		if (list.getAdapter() == null) return out;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Knowledge) out.add(((Knowledge) item).getTitle());
		}
		return out;
	}

	/** Down the list to its "load more" footer (the last steps by key), OK, and wait for the next page. */
	private void loadMore(KnowledgeActivity knowledge, ListView list) {
		int before = shown(list).size();
		toList(knowledge);
		list.setSelection(before - 2);
		tv.settle();
		tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(before, list.getSelectedItemPosition());
		assertTrue(tv.screen().contains("*加载更多"));
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.waitFor(() -> shown(list).size() > before);
	}

	/** From the menu bar (down) or the category menu (right) into the title list. */
	private void toList(KnowledgeActivity knowledge) {
		if (knowledge.findViewById(R.id.llMenuBar).hasFocus()) tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
		if (knowledge.findViewById(R.id.llTag).hasFocus()) tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(knowledge.findViewById(R.id.lvTitle).hasFocus());
	}

	/** From the menu bar (down) or the list (left) into the category menu: up or down to the category, then OK. */
	private void tag(KnowledgeActivity knowledge, int id) {
		View target = knowledge.findViewById(id);
		View tags = knowledge.findViewById(R.id.llTag);
		if (knowledge.findViewById(R.id.llMenuBar).hasFocus()) tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
		if (!tags.hasFocus()) tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
		for (int i = 0; i < 8 && !target.isFocused(); i++) {
			View focused = focus(knowledge);
			int at = ((ViewGroup) tags).indexOfChild(focused), to = ((ViewGroup) tags).indexOfChild(target);
			tv.press(at < to ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
		}
		assertTrue(target.isFocused());
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	private static String webUrl(KnowledgeActivity knowledge) {
		return ((android.webkit.WebView) knowledge.findViewById(R.id.wbContent)).getUrl();
	}

	/** The book names on BookOnlineActivity's shelf, left to right. */
	private static List<String> names(ViewGroup shelf) {
		List<String> out = new ArrayList<>();
		for (View item : byId(shelf)) out.add(((TextView) item.findViewById(R.id.tvName)).getText().toString());
		return out;
	}

	/** BookOnlineActivity's shelf items, left to right (by their ids). */
	private static List<View> byId(ViewGroup shelf) {
		List<View> items = new ArrayList<>();
		for (int i = 0; i < shelf.getChildCount(); i++) items.add(shelf.getChildAt(i));
		Collections.sort(items, (a, b) -> a.getId() - b.getId());
		return items;
	}
}

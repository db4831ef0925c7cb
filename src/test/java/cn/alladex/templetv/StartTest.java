/*
 * Drives the app through tv against StubServer and checks the behaviour seen on screen. The tests
 * cover a refused activation, the splash pages and the reads they record, the splash with the
 * server stopped, back on the splash, and the main menu's focus, paging and tile launches. Screen
 * lists mark the focused item with a leading "*", which marked adds and unmarked strips. readIds
 * lists the ObjectID of each recorded AddRead call, zoom gives a tile's end animation scale, and
 * collectTiles walks the view tree for menu tiles.
 */
package cn.alladex.templetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.alladex.templetv.util.PreferencesUtil;
import stub.StubServer;

public class StartTest extends AppTestBase {

	/**
	 * The two pages hold 8 and 3 labels, 11 in all, matching the tile count asserted below.
	 */
	private static final List<String> PAGE_1 = Arrays.asList("梵音", "咒语", "每日开示", "心语", "问答", "佛学知识", "活动通知", "经书");
	private static final List<String> PAGE_2 = Arrays.asList("佛历", "手机版", "寺院");

	// J1: the licence server refuses the box, and nothing lets the app past the check
	@Test
	public void activationIsRefusedAndTheAppStaysAtTheCheck() {
		Activity activate = tv.start(ActivateActivity.class);
		assertEquals(Arrays.asList("*激活盒子"), tv.screen());
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		// waitFor polls until the toast appears; the extra second then shows no delayed navigation
		// follows the refusal.
		tv.waitFor(() -> "激活失败，此盒子未获授权".equals(tv.toast()));
		tv.waitSeconds(1);
		assertSame(activate, tv.foreground());
		assertFalse(activate.isFinishing());
		assertFalse(PreferencesUtil.getBoxActivateState(activate));
		// the next start of the app stops at the check again
		assertTrue(tv.start(ActivateActivity.class) instanceof ActivateActivity);
	}

	// J2: the server's daily words as pages, a read counted per page shown, then the main menu and the first song
	@Test
	public void splashShowsTheDailyWordsCountsReadsAndOpensTheMainMenu() {
		// Cleared so the wait at the end proves this run chose the song, not an earlier test.
		MusicService.currentMusic = null;
		Activity first = tv.start(FirstActivity.class);
		tv.waitFor(() -> tv.screen().contains("慧明法师:"));
		assertEquals(Arrays.asList("*16", "2026.12.", "慧明法师:", "心若安住，处处皆是净土。"), tv.screen());
		// One AddRead per page shown: the first page records 108, and paging right adds 107.
		tv.waitFor(() -> readIds().equals(Arrays.asList("108")));
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(Arrays.asList("*15", "2026.12.", "觉远法师:", "放下执着，便得自在。"), tv.screen());
		tv.waitFor(() -> readIds().equals(Arrays.asList("108", "107")));
		// Index 1 is the second recorded read, the one for the page reached by the right press.
		Map<String, String> read = StubServer.records("AddRead").get(1);
		assertEquals("1", read.get("ObjectType"));
		assertEquals("0", read.get("UID"));
		// Without a key press, five seconds take the splash on to the main menu by itself.
		tv.waitSeconds(5);
		assertTrue(tv.foreground() instanceof MainActivity);
		assertTrue(first.isDestroyed());
		tv.waitFor(() -> MusicService.currentMusic != null);
		assertEquals("晨钟偈", MusicService.currentMusic.Name);
	}

	// J2: the words are kept, so a start with the server down still shows them; OK opens the menu once, at once
	@Test
	public void splashKeepsTheWordsForAStartWithTheServerDownAndOkOpensTheMenu() throws Exception {
		tv.start(FirstActivity.class);
		tv.waitFor(() -> tv.screen().contains("慧明法师:"));
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		Activity main = tv.foreground();
		assertTrue(main instanceof MainActivity);
		// The finally block restarts the server so later tests find it running.
		StubServer.stop();
		try {
			Activity first = tv.start(FirstActivity.class);
			// With the server stopped, the screen can only come from words kept by the first
			// start.
			tv.settle();
			assertEquals(Arrays.asList("*16", "2026.12.", "慧明法师:", "心若安住，处处皆是净土。"), tv.screen());
			tv.press(KeyEvent.KEYCODE_ENTER);
			Activity second = tv.foreground();
			assertTrue(second instanceof MainActivity);
			assertNotSame(main, second);
			assertTrue(first.isDestroyed());
			// Waiting past the splash timer checks it opens no second MainActivity over the one
			// ENTER opened.
			tv.waitSeconds(5.5);
			assertSame(second, tv.foreground());
		} finally {
			StubServer.start();
		}
	}

	// J2: back on the splash leaves the app, and the main menu does not open after it
	@Test
	public void backOnTheSplashLeavesWithoutTheMainMenu() {
		tv.start(FirstActivity.class);
		tv.press(KeyEvent.KEYCODE_BACK);
		// Six seconds outlast the splash timer; a null foreground shows nothing opened after back.
		tv.waitSeconds(6);
		assertNull(tv.foreground());
	}

	// J3: 11 tiles in pages of 8; left/right move the focus tile by tile (it zooms) and page on; OK opens the tile's screen
	@Test
	public void mainMenuMovesTheFocusTileByTileAndPagesOn() {
		Activity main = tv.start(MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.vpMain);
		assertEquals(marked(PAGE_1, 0), tv.screen());
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(marked(PAGE_1, 1), tv.screen());
		tv.waitSeconds(0.5);
		// Captured after the first move, so the next zoom checks this same tile once focus has
		// left it: 1.1 focused, 1.0 after.
		View focused = main.getWindow().getDecorView().findFocus();
		assertEquals(1.1f, zoom(focused), 0.01f);
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.waitSeconds(0.5);
		assertEquals(1.0f, zoom(focused), 0.01f);
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(marked(PAGE_1, 3), tv.screen());
		// From index 3 a right press turns the pager to item 1, with that page's first tile
		// focused.
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(marked(PAGE_2, 0), tv.screen());
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(marked(PAGE_2, 1), tv.screen());
		// The first left returns to index 0 of page 2 and the second turns back to page 1. The
		// check ignores the "*" because which tile holds focus there is not asserted.
		tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
		tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(PAGE_1, unmarked(tv.screen()));
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(tv.foreground() instanceof EverydayListActivity);
	}

	// J3: every tile has its own label and opens its own screen, one the app declares
	@Test
	public void everyMenuTileOpensItsOwnDeclaredScreen() {
		Activity main = tv.start(MainActivity.class);
		List<View> tiles = new ArrayList<>();
		// Finding 11 tiles shows both pager pages are in the view tree.
		collectTiles(main.findViewById(R.id.vpMain), tiles);
		assertEquals(11, tiles.size());
		Set<String> labels = new HashSet<>(), screens = new HashSet<>();
		for (View tile : tiles) {
			labels.add(((TextView) tile.findViewById(R.id.tvName)).getText().toString());
			tile.performClick();
			// Takes the intent the click just started off Robolectric's queue. A non-null
			// resolveActivity means the app declares that activity.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
			screens.add(started.getComponent().getClassName());
		}
		// Sets drop duplicates, so 11 of each means no two tiles share a label or a target screen.
		assertEquals(11, labels.size());
		assertEquals(11, screens.size());
	}

	private static List<String> readIds() {
		List<String> ids = new ArrayList<>();
		for (Map<String, String> r : StubServer.records("AddRead")) ids.add(r.get("ObjectID"));
		return ids;
	}

	/**
	 * For example, marked(["a", "b"], 1) gives ["a", "*b"].
	 */
	private static List<String> marked(List<String> labels, int focused) {
		List<String> out = new ArrayList<>(labels);
		out.set(focused, "*" + out.get(focused));
		return out;
	}

	private static List<String> unmarked(List<String> screen) {
		List<String> out = new ArrayList<>();
		// Removes every "*", not only a leading one.
		for (String s : screen) out.add(s.replace("*", ""));
		return out;
	}

	/** The scale a tile's focus animation has brought it to. */
	private static float zoom(View tile) {
		Animation a = tile.getAnimation();
		if (a == null) return 1f;
		Transformation t = new Transformation();
		// Evaluated at start plus duration, the animation's end state, whatever the current clock;
		// the X scale entry of its matrix is the zoom.
		a.getTransformation(a.getStartTime() + a.getDuration(), t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		return m[Matrix.MSCALE_X];
	}

	private static void collectTiles(View v, List<View> out) {
		// A matching tile is added without searching its children, so nested views are not
		// counted.
		if (v.getId() == R.id.rlMenuItem) out.add(v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTiles(((ViewGroup) v).getChildAt(i), out);
	}
}

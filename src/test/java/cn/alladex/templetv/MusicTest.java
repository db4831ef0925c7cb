package cn.alladex.templetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.constant.MusicConstant;
import cn.alladex.templetv.dal.MusicPlayDal;
import cn.alladex.templetv.entity.Music;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.view.LyricView;
import cn.alladex.templetv.view.MusicListDialogFragment;
import stub.StubServer;

/** Music (issue 4): the player (J4), the online songs with their downloads (J5) and the local songs (J6). */
public class MusicTest extends AppTestBase {

	private static final int[] BAR = { R.id.tvBack, R.id.tvPrevious, R.id.tvStartPause, R.id.tvNext, R.id.tvLoop,
			R.id.tvLocal, R.id.tvOnline };

	private Activity music;

	@Before
	public void noSongYet() {
		// the app keeps its player's state from the test before: nothing played yet
		MusicService.currentMusic = null;
		MusicService.state = MusicService.STATE_STOP;
		MusicService.loop = MusicService.LOOP_LIST;
		MusicActivity.onlineMusics = null;
	}

	// J4: OK on start with nothing chosen plays the first local song; pause and resume; next and previous move
	// through the list and wrap; the times, the bar and the lyric line follow the song
	@Test
	public void playerPlaysPausesAndMovesThroughTheLocalSongs() throws Exception {
		keepLocal("晨钟偈", "心经", "Evening Drum");
		open();
		List<String> local = names(MusicService.musicsLocal);
		assertEquals(Arrays.asList("Evening Drum", "心经", "晨钟偈"), sorted(local));

		moveTo(R.id.tvStartPause);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertPlaying(local.get(0));
		assertEquals(getString(R.string.music_next) + ": " + local.get(1), text(R.id.tvNextMusic));
		assertEquals(getString(R.string.pause), text(R.id.tvStartPause));
		tv.waitSeconds(1.7);
		assertEquals("00:01", text(R.id.tvReadLen));
		assertEquals("00:0" + duration(local.get(0)) / 1000, text(R.id.tvDuration));
		assertTrue(((android.widget.SeekBar) music.findViewById(R.id.sbPlayer)).getProgress() >= 1000);
		assertEquals(lyricLine(local.get(0), 1), highlightedLyric());

		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(MusicService.STATE_PAUSE, MusicService.state);
		assertEquals(getString(R.string.start), text(R.id.tvStartPause));
		tv.waitSeconds(1);
		assertEquals("00:01", text(R.id.tvReadLen));
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertPlaying(local.get(0));
		assertEquals(getString(R.string.pause), text(R.id.tvStartPause));

		moveTo(R.id.tvNext);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertPlaying(local.get(1));
		assertEquals(getString(R.string.music_next) + ": " + local.get(2), text(R.id.tvNextMusic));
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertPlaying(local.get(0));
		moveTo(R.id.tvPrevious);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertPlaying(local.get(2));
		assertEquals(getString(R.string.music_next) + ": " + local.get(0), text(R.id.tvNextMusic));
	}

	// J4: the loop button cycles list → single → order → list with its drawable; at the end of a song the service
	// plays it again (single), goes on to the next and stops after the last (order), and the screen shows so
	@Test
	public void loopModesCycleAndTheServiceFollowsThemAtTheEndOfASong() throws Exception {
		keepLocal("晨钟偈", "Evening Drum");
		open();
		List<String> local = names(MusicService.musicsLocal);
		moveTo(R.id.tvStartPause);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertPlaying(local.get(0));

		moveTo(R.id.tvLoop);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertLoop(R.string.music_loop_single, R.drawable.common_loop_single);
		assertEquals(getString(R.string.music_next) + ": " + local.get(0), text(R.id.tvNextMusic));
		tv.waitSeconds(4);
		assertPlaying(local.get(0));

		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertLoop(R.string.music_loop_order, R.drawable.common_loop_order);
		tv.waitSeconds(4);
		assertPlaying(local.get(1));
		assertEquals(getString(R.string.music_play_complete), text(R.id.tvNextMusic));
		tv.waitSeconds(4);
		assertEquals(MusicService.STATE_PREPARED, MusicService.state);
		assertEquals(local.get(0), MusicService.currentMusic.getName());
		assertEquals(getString(R.string.start), text(R.id.tvStartPause)); // the screen shows it stopped at the first
		assertEquals(local.get(0), text(R.id.tvCurrentMusic));

		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertLoop(R.string.music_loop_list, R.drawable.common_loop_list);
		assertEquals(MusicService.LOOP_LIST, MusicService.loop);
	}

	// J5: tvOnline (or Menu) lists the server's songs that are not local; OK on one shows its progress on its row
	// and downloads lyric and audio (a Chinese file name, and one with a space while the first is running); both
	// end in the local list with their three files, where the next song after the last is now one of them, and leave
	// the online list
	@Test
	public void onlineSongsDownloadWithProgressIntoTheLocalList() throws Exception {
		keepLocal("晨钟偈");
		open();
		tv.waitFor(() -> MusicActivity.onlineMusics.size() == 3);
		moveTo(R.id.tvStartPause);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // 晨钟偈 played and paused: the next song is itself, until a download
		tv.press(KeyEvent.KEYCODE_MENU);
		assertEquals(Arrays.asList("心经", "Evening Drum", "山间流水"), rows(R.id.musicList));

		List<String> progress = new ArrayList<>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				View row = row(R.id.musicList, "心经");
				if (row != null) progress.add(((TextView) row.findViewById(R.id.tvProgress)).getText().toString());
			}
		}, new IntentFilter(MusicConstant.ACTION_MUSIC_DOWNLOAD));
		tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.press(KeyEvent.KEYCODE_DPAD_UP);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.waitFor(() -> MusicService.musicsLocal.size() == 3);

		assertEquals(Arrays.asList("Evening Drum", "心经", "晨钟偈"), sorted(names(MusicService.musicsLocal)));
		assertEquals(getString(R.string.music_next) + ": " + names(MusicService.musicsLocal).get(0), text(R.id.tvNextMusic));
		assertTrue(progress.toString(), progress.stream().anyMatch(p -> p.matches("\\d{1,2}%")));
		assertEquals("100%", progress.get(progress.size() - 1));
		assertEquals(Arrays.asList("山间流水"), rows(R.id.musicList));
		for (String name : Arrays.asList("心经", "Evening Drum")) {
			JsonObject song = song(name);
			assertSameFile("Music/" + song.get("Music").getAsString(), song.get("Music").getAsString());
			assertSameFile("Lyric/" + song.get("Lyric").getAsString(), "Lyric/" + song.get("Lyric").getAsString());
			assertTrue(musicFile("Data/" + name + ".txt").isFile());
		}
	}

	// J5: with the server down the screen tells so and its online list stays empty
	@Test
	public void serverDownShowsTheErrorToast() throws Exception {
		StubServer.stop();
		try {
			open();
			tv.waitFor(() -> getString(R.string.music_error).equals(tv.toast()));
		} finally {
			StubServer.start();
		}
		tv.press(KeyEvent.KEYCODE_MENU);
		assertEquals(new ArrayList<String>(), rows(R.id.musicList));
	}

	// J6: OK on a local song plays it; a long press turns on delete mode, and OK then deletes the song and its files,
	// leaves it out of the next song, and offers it among the online songs again
	@Test
	public void localSongPlaysAndDeleteModeRemovesItAndItsFiles() throws Exception {
		keepLocal("晨钟偈", "心经");
		open();
		tv.waitFor(() -> MusicActivity.onlineMusics.size() == 2);
		List<String> local = names(MusicService.musicsLocal);
		moveTo(R.id.tvLocal);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(local, rows(R.id.localMusicList));

		tv.press(KeyEvent.KEYCODE_DPAD_DOWN);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertPlaying(local.get(1));

		tv.press(KeyEvent.KEYCODE_DPAD_UP); // the next song (the list wraps) goes
		tv.hold();
		View row = row(R.id.localMusicList, local.get(0));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tvDelete).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tvControl).getVisibility());
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		JsonObject gone = song(local.get(0));
		assertEquals(Arrays.asList(local.get(1)), rows(R.id.localMusicList));
		assertEquals(getString(R.string.music_next) + ": " + local.get(1), text(R.id.tvNextMusic)); // not the deleted one
		assertFalse(musicFile(gone.get("Music").getAsString()).exists());
		assertFalse(musicFile("Lyric/" + gone.get("Lyric").getAsString()).exists());
		assertFalse(musicFile("Data/" + local.get(0) + ".txt").exists());
		assertTrue(musicFile(song(local.get(1)).get("Music").getAsString()).isFile());

		tv.press(KeyEvent.KEYCODE_BACK);
		tv.press(KeyEvent.KEYCODE_MENU);
		assertTrue(rows(R.id.musicList).contains(local.get(0)));
	}

	// J4: the service starts once; opening the screen again shows the song that plays, and a key acts once
	@Test
	public void reopenedScreenShowsTheCurrentSongAndAKeyActsOnce() throws Exception {
		keepLocal("晨钟偈", "心经", "Evening Drum");
		open();
		List<String> local = names(MusicService.musicsLocal);
		moveTo(R.id.tvStartPause);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertPlaying(local.get(0));
		tv.press(KeyEvent.KEYCODE_BACK);

		open();
		assertEquals(local.get(0), text(R.id.tvCurrentMusic));
		assertEquals(getString(R.string.pause), text(R.id.tvStartPause));
		assertEquals(local, names(MusicService.musicsLocal));
		moveTo(R.id.tvNext);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertPlaying(local.get(1));
	}

	// J4: next before anything has played picks the first local song
	@Test
	public void nextBeforeAnythingPlayedPicksTheFirstSong() throws Exception {
		keepLocal("晨钟偈");
		open();
		moveTo(R.id.tvNext);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("晨钟偈", MusicService.currentMusic.getName());
	}

	// J4: a start-by-URL request without a song changes nothing
	@Test
	public void startByUrlWithoutASongIsIgnored() {
		open();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER)
				.putExtra(MusicService.REQUEST, MusicService.REQUEST_START_URL));
		tv.settle();
		assertEquals(MusicService.STATE_STOP, MusicService.state);
	}

	// J4: a lyric line of brackets alone is skipped, the timed lines are read
	@Test
	public void lyricLineOfBracketsAloneIsSkipped() throws Exception {
		Files.write(musicFile("Lyric/b.lrc").toPath(), "[00:01.00]一\n[]\n[00:02.00]二\n".getBytes("UTF-8"));
		LyricView lyric = new LyricView(RuntimeEnvironment.getApplication());
		lyric.read("b.lrc");
		assertTrue(lyric.isLyricPrepared());
	}

	// the list dialog (unhosted): after a song is clicked, back on the first page and forward again, the second page
	// is loaded anew from the first page's row
	@Test
	public void listDialogReloadsOnAForwardSwipeAfterASongClick() throws Exception {
		open();
		MusicListDialogFragment dialog = new MusicListDialogFragment();
		dialog.show(music.getFragmentManager(), "list");
		tv.settle();
		tv.waitFor(() -> list(dialog, "lvMusicLocal").getCount() > 1);
		ViewPager pages = (ViewPager) dialog.getDialog().findViewById(R.id.viewPager);
		list(dialog, "lvMusicLocal").performItemClick(null, 1, 0);
		tv.waitFor(() -> pages.getCurrentItem() == 1);
		list(dialog, "lvMusicOnline").performItemClick(null, 0, 0);
		tv.waitFor(() -> pages.getCurrentItem() == 2);
		list(dialog, "lvMusicList").performItemClick(null, 0, 0);
		Object shown = dialog.MusicAlbumsAdapter.getItem(0);
		pages.setCurrentItem(0);
		pages.setCurrentItem(1);
		tv.waitFor(() -> dialog.MusicAlbumsAdapter.getItem(0) != shown);
	}

	// the music database (dal): a row's Test column is updated and read by id; deleteDatabase removes the file
	@Test
	public void musicDatabaseUpdatesByIdAndDeletesItsFile() {
		Context app = RuntimeEnvironment.getApplication();
		MusicPlayDal dal = new MusicPlayDal(app);
		Music song = new Music();
		song.Name = "心经";
		assertTrue(dal.insertValue(song, "1"));
		dal.update("1", "听过");
		assertTrue(dal.selectMusicByParameter("Test", "听过"));
		dal.selector("1");
		assertTrue(dal.deleteDatabase(app));
		assertFalse(app.getDatabasePath("dafanTV.db").exists());
	}

	// ---- helpers

	private void open() {
		music = tv.start(MusicActivity.class);
	}

	private void assertPlaying(String name) {
		tv.waitFor(() -> MusicService.state == MusicService.STATE_START && name.equals(text(R.id.tvCurrentMusic)));
		assertEquals(name, MusicService.currentMusic.getName());
	}

	private void assertLoop(int text, int drawable) {
		TextView loop = (TextView) music.findViewById(R.id.tvLoop);
		assertEquals(getString(text), loop.getText().toString());
		assertEquals(drawable, shadowOf(loop.getCompoundDrawables()[1]).getCreatedFromResId());
	}

	/** Moves the focus along the control bar with left/right, as the remote does. */
	private void moveTo(int id) {
		List<Integer> bar = new ArrayList<>();
		for (int b : BAR) bar.add(b);
		for (int i = 0; i < BAR.length; i++) {
			int at = bar.indexOf(focused().getId());
			if (at == bar.indexOf(id)) return;
			tv.press(at < bar.indexOf(id) ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
		}
		assertEquals(id, focused().getId());
	}

	private View focused() {
		return music.getWindow().getDecorView().findFocus();
	}

	/** The line the lyric view draws highlighted. */
	private String highlightedLyric() {
		LyricView lyric = null;
		ViewGroup box = (ViewGroup) music.findViewById(R.id.rlLyric);
		for (int i = 0; i < box.getChildCount(); i++)
			if (box.getChildAt(i) instanceof LyricView) lyric = (LyricView) box.getChildAt(i);
		Canvas canvas = new Canvas(Bitmap.createBitmap(lyric.getWidth(), lyric.getHeight(), Bitmap.Config.ARGB_8888));
		lyric.draw(canvas);
		int brown = music.getResources().getColor(R.color.brown);
		ShadowCanvas drawn = shadowOf(canvas);
		for (int i = 0; i < drawn.getTextHistoryCount(); i++)
			if (drawn.getDrawnTextEvent(i).paint.getColor() == brown) return drawn.getDrawnTextEvent(i).text;
		return null;
	}

	private static ListView list(MusicListDialogFragment dialog, String name) throws Exception {
		Field f = MusicListDialogFragment.class.getDeclaredField(name);
		f.setAccessible(true);
		return (ListView) f.get(dialog);
	}

	private String text(int id) {
		return ((TextView) music.findViewById(id)).getText().toString();
	}

	private static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The names in a list of the shown dialog, in order. */
	private static List<String> rows(int list) {
		List<String> out = new ArrayList<>();
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(((Music) lv.getAdapter().getItem(i)).getName());
		return out;
	}

	private static View row(int list, String name) {
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(list);
		for (int i = 0; i < lv.getChildCount(); i++)
			if (name.equals(((TextView) lv.getChildAt(i).findViewById(R.id.tvName)).getText().toString()))
				return lv.getChildAt(i);
		return null;
	}

	private static List<String> names(List<Music> songs) {
		List<String> out = new ArrayList<>();
		for (Music m : songs) out.add(m.getName());
		return out;
	}

	private static JsonObject song(String name) {
		for (JsonObject row : StubServer.rows("songs"))
			if (row.get("Name").getAsString().equals(name)) return row;
		throw new AssertionError("no song " + name);
	}

	/** The song's length as the player has it (Remote: bytes / 16 ms). */
	private static long duration(String name) {
		return Math.max(1000, new File(StubServer.BASE, "files/Music/" + song(name).get("Music").getAsString()).length() / 16);
	}

	/** Line n of the song's lyric file, without its time tag. */
	private static String lyricLine(String name, int n) throws Exception {
		List<String> lines = Files.readAllLines(new File(StubServer.BASE, "files/Lyric/" + song(name).get("Lyric").getAsString()).toPath());
		return lines.get(n).substring(lines.get(n).indexOf(']') + 1);
	}

	/** Songs the box already keeps, stored as a download stores them. */
	private static void keepLocal(String... names) throws Exception {
		for (String name : names) {
			JsonObject song = song(name);
			Files.copy(new File(StubServer.BASE, "files/Music/" + song.get("Music").getAsString()).toPath(),
					musicFile(song.get("Music").getAsString()).toPath());
			Files.copy(new File(StubServer.BASE, "files/Lyric/" + song.get("Lyric").getAsString()).toPath(),
					musicFile("Lyric/" + song.get("Lyric").getAsString()).toPath());
			Files.write(musicFile("Data/" + name + ".txt").toPath(), song.toString().getBytes("UTF-8"));
		}
	}

	private static File musicFile(String name) {
		File f = new File(FileManager.FilePath + FileManager.getUserFolder(RuntimeEnvironment.getApplication()) + "Music/" + name);
		f.getParentFile().mkdirs();
		return f;
	}

	private static void assertSameFile(String served, String stored) throws Exception {
		assertTrue(Arrays.equals(Files.readAllBytes(new File(StubServer.BASE, "files/" + served).toPath()),
				Files.readAllBytes(musicFile(stored).toPath())));
	}
}

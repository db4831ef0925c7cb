package cn.alladex.templetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.alladex.templetv.adapter.IncanLocalListAdapter;
import cn.alladex.templetv.adapter.IncanOnlineListAdapter;
import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.entity.Incan;
import cn.alladex.templetv.entity.Incantation;
import cn.alladex.templetv.entity.Music;
import cn.alladex.templetv.util.FileManager;
import stub.StubServer;

/** Mantras (issue 5): the local/online lists with download and delete (J7), local playback (J8), streaming playback. */
public class MantraTest extends AppTestBase {

	// J7: an empty local list opens the online page; a download shows progress, then the mantra (Chinese file name)
	// is local with its files, and a new visit offers it only on the local page
	@Test
	public void downloadMakesAMantraLocal() {
		IncantationListActivity list = (IncantationListActivity) tv.start(IncantationListActivity.class);
		waitForRows(list, R.id.llOnline, 3);
		assertEquals(1, pager(list, R.id.vpIncantation).getCurrentItem());
		View row = row(list, R.id.llOnline, "大悲咒");
		row.requestFocus();
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tvProgress).getVisibility());
		tv.waitFor(() -> row.getVisibility() == View.GONE);
		assertEquals("100%", ((TextView) row.findViewById(R.id.tvProgress)).getText().toString());
		assertTrue(incanFile("大悲咒.mp3").length() > 0);
		assertTrue(incanFile("Data/大悲咒.txt").isFile());
		assertNotNull(row(list, R.id.llLocal, "大悲咒"));

		tv.press(KeyEvent.KEYCODE_BACK);
		list = (IncantationListActivity) tv.start(IncantationListActivity.class);
		waitForRows(list, R.id.llOnline, 2);
		assertEquals(0, pager(list, R.id.vpIncantation).getCurrentItem());
		assertNotNull(row(list, R.id.llLocal, "大悲咒"));
		assertNull(row(list, R.id.llOnline, "大悲咒"));
		// right and left switch the pages, and so do the two tabs
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, pager(list, R.id.vpIncantation).getCurrentItem());
		tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, pager(list, R.id.vpIncantation).getCurrentItem());
		list.findViewById(R.id.incan_online).performClick();
		assertEquals(1, pager(list, R.id.vpIncantation).getCurrentItem());
		list.findViewById(R.id.incan_local).performClick();
		assertEquals(0, pager(list, R.id.vpIncantation).getCurrentItem());
	}

	// J7: delete mode removes the files and offers the mantra online again (one kept before, one downloaded now);
	// downloading them again makes them local again
	@Test
	public void deletedMantrasAreOfferedOnlineAndComeBack() {
		keepLocal("往生咒");
		IncantationListActivity list = (IncantationListActivity) tv.start(IncantationListActivity.class);
		waitForRows(list, R.id.llOnline, 2);
		download(row(list, R.id.llOnline, "六字大明咒"));
		View kept = row(list, R.id.llLocal, "往生咒");
		View downloaded = row(list, R.id.llLocal, "六字大明咒");
		kept.requestFocus();
		tv.hold();
		assertEquals(View.VISIBLE, downloaded.findViewById(R.id.ivDelete).getVisibility());
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		downloaded.requestFocus();
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(View.GONE, kept.getVisibility());
		assertEquals(View.GONE, downloaded.getVisibility());
		assertFalse(incanFile("rebirth.mp3").exists());
		assertFalse(incanFile("Data/往生咒.txt").exists());
		assertFalse(incanFile("six syllable.mp3").exists());
		assertFalse(incanFile("Data/六字大明咒.txt").exists());

		download(row(list, R.id.llOnline, "往生咒"));
		download(row(list, R.id.llOnline, "六字大明咒"));
		assertNotNull(row(list, R.id.llLocal, "往生咒"));
		assertNotNull(row(list, R.id.llLocal, "六字大明咒"));
		assertTrue(incanFile("rebirth.mp3").isFile());
		assertTrue(incanFile("Data/六字大明咒.txt").isFile());
		// only 大悲咒 is left online, and no "no more" row yet
		assertNotNull(row(list, R.id.llOnline, "大悲咒"));
		assertNull(row(list, R.id.llOnline, list.getString(R.string.incan_no_more)));
	}

	// J7: a download the server cannot serve leaves no local entry
	@Test
	public void failedDownloadLeavesNoLocalEntry() {
		StubServer.table("mantras").get(2).getAsJsonObject().addProperty("Media", "gone.mp3");
		IncantationListActivity list = (IncantationListActivity) tv.start(IncantationListActivity.class);
		waitForRows(list, R.id.llOnline, 3);
		row(list, R.id.llOnline, "往生咒").performClick();
		View good = row(list, R.id.llOnline, "大悲咒");
		good.performClick();
		tv.waitFor(() -> good.getVisibility() == View.GONE);
		tv.waitSeconds(1);
		assertFalse(incanFile("Data/往生咒.txt").exists());
		assertNull(row(list, R.id.llLocal, "往生咒"));
		tv.press(KeyEvent.KEYCODE_BACK);
		list = (IncantationListActivity) tv.start(IncantationListActivity.class);
		assertNull(row(list, R.id.llLocal, "往生咒"));
	}

	// J8: OK on a local row plays it, looping, "Title-Singer", the text in two columns; the introduction page on its
	// button; previous/next wrap; music playing in the music service is paused
	@Test
	public void localMantraPlaysAndPausesMusic() throws Exception {
		MusicService service = playMusic();
		keepLocal("大悲咒", "六字大明咒", "往生咒");
		IncantationListActivity list = (IncantationListActivity) tv.start(IncantationListActivity.class);
		row(list, R.id.llLocal, "大悲咒").requestFocus();
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		IncantationActivity play = (IncantationActivity) tv.foreground();
		assertEquals(MusicService.STATE_PAUSE, MusicService.state);
		assertFalse(player(service).isPlaying());
		assertEquals("大悲咒-妙音法师", text(play, R.id.tvName));
		assertEquals("南无喝啰怛那哆啰夜耶\r\n婆卢羯帝烁钵啰耶\r\n摩诃萨埵婆耶 ", text(play, R.id.tvContent1));
		assertEquals("南无阿唎耶\r\n菩提萨埵婆耶\r\n摩诃迦卢尼迦耶", text(play, R.id.tvContent2));
		MediaPlayer player = player(play);
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());

		play.findViewById(R.id.tvIntroduction).requestFocus();
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(1, pager(play, R.id.vpIncanPlay).getCurrentItem());
		assertTrue(tv.screen().contains("大悲咒出自千手千眼观世音菩萨广大圆满无碍大悲心陀罗尼经，诵持可长养慈悲心。\r\n本曲由妙音法师领诵，节奏平和，适合早晚课时聆听。"));
		play.findViewById(R.id.tvNext).requestFocus();
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // next: back on the text page
		assertEquals("六字大明咒-寺院合唱团", text(play, R.id.tvName));
		assertEquals(0, pager(play, R.id.vpIncanPlay).getCurrentItem());
		play.findViewById(R.id.tvPrevious).requestFocus();
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // previous twice wraps to the last
		assertEquals("往生咒-清音法师", text(play, R.id.tvName));
		assertTrue(player.isPlaying());
		service.onDestroy();
	}

	// IncantationPlayActivity, started with two mantras and an index: plays the chosen one, next moves on, a
	// completed play is counted on the screen and recorded on the server; share shows the QR code
	@Test
	public void streamedMantraPlaysAndCountsCompletedPlays() throws Exception {
		List<Incantation> mantras = new ArrayList<>();
		for (JsonObject row : StubServer.rows("mantras").subList(0, 2))
			mantras.add(new Gson().fromJson(row, Incantation.class));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncantationPlayActivity.class)
				.putExtra("incantations", (Serializable) mantras);
		assertNull(tv.start(intent)); // without an index there is nothing to play: the screen closes
		Activity play = tv.start(intent.putExtra("index", 1));
		tv.waitFor(() -> player(play).isPlaying());
		assertEquals("六字大明咒-寺院合唱团", text(play, R.id.tvName));
		assertEquals("0", text(play, R.id.tvNum));

		tv.waitSeconds(2.5); // the 2 s file ends and, looping single, starts again
		tv.waitFor(() -> !StubServer.records("AddPlay").isEmpty());
		Map<String, String> played = StubServer.records("AddPlay").get(0);
		assertEquals("502", played.get("ObjectID"));
		assertEquals("5", played.get("ObjectType"));
		assertEquals("1", text(play, R.id.tvNum));

		play.findViewById(R.id.tvNext).performClick();
		tv.waitFor(() -> player(play).isPlaying());
		assertEquals("大悲咒-妙音法师", text(play, R.id.tvName));
		assertEquals("0", text(play, R.id.tvNum));

		play.findViewById(R.id.tvShare).performClick();
		ImageView qr = (ImageView) play.findViewById(R.id.ivQRCode);
		assertTrue(qr.isShown());
		assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
	}

	// J8: next onto a mantra whose file is gone tells so and plays nothing; closed by the system (not by Back),
	// the screen releases its player
	@Test
	public void mantraWithoutItsFileIsNotPlayedAndTheClosedScreenReleasesItsPlayer() {
		keepLocal("大悲咒", "六字大明咒");
		IncantationListActivity list = (IncantationListActivity) tv.start(IncantationListActivity.class);
		row(list, R.id.llLocal, "大悲咒").requestFocus();
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		IncantationActivity play = (IncantationActivity) tv.foreground();
		assertTrue(player(play).isPlaying());
		incanFile("six syllable.mp3").delete();
		play.findViewById(R.id.tvNext).requestFocus();
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("播放异常", tv.toast());
		assertFalse(player(play).isPlaying());
		assertEquals(play.getString(R.string.start), text(play, R.id.tvStartPause));

		play.finish();
		tv.settle();
		assertNull(player(play));
	}

	// the list adapters: a row handed back for another position shows that position's mantra and takes its tag
	@Test
	public void recycledRowsShowTheirNewPosition() {
		List<Incan> mantras = new ArrayList<>();
		for (JsonObject row : StubServer.rows("mantras")) mantras.add(new Gson().fromJson(row, Incan.class));
		BaseAdapter local = new IncanLocalListAdapter(mantras, RuntimeEnvironment.getApplication());
		BaseAdapter online = new IncanOnlineListAdapter(mantras, RuntimeEnvironment.getApplication());
		View l = local.getView(1, local.getView(0, null, null), null);
		View o = online.getView(1, online.getView(0, null, null), null);
		assertEquals(mantras.get(1).getTitle(), ((TextView) l.findViewById(R.id.tvName)).getText().toString());
		assertEquals(mantras.get(1).getSinger(), ((TextView) l.findViewById(R.id.tvMasterName)).getText().toString());
		assertEquals(mantras.get(1).getTitle(), ((TextView) o.findViewById(R.id.tvName)).getText().toString());
		assertEquals(mantras.get(1).getTitle(), o.getTag());
	}

	/** The music service playing a song, as the music screen leaves it. */
	private MusicService playMusic() {
		Remote.registerMedia();
		MusicService service = Robolectric.buildService(MusicService.class,
				new Intent().putExtra(MusicService.REQUEST, 0)).create().startCommand(0, 1).get();
		Music song = new Music();
		song.Name = "往生咒";
		song.CloudMusic = "http://op.temple.example/Mantra/rebirth.mp3";
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER)
				.putExtra(MusicService.REQUEST, MusicService.REQUEST_START_URL).putExtra(MusicService.CLOUD_MUSIC, song));
		tv.waitFor(() -> player(service).isPlaying());
		return service;
	}

	/** Mantras the box already keeps, stored as a download stores them. */
	private static void keepLocal(String... titles) {
		try {
			for (String title : titles)
				for (JsonObject row : StubServer.rows("mantras"))
					if (row.get("Title").getAsString().equals(title)) {
						String media = row.get("Media").getAsString();
						Files.copy(new File(StubServer.BASE, "files/Mantra/" + media).toPath(), incanFile(media).toPath());
						Files.write(incanFile("Data/" + title + ".txt").toPath(), row.toString().getBytes("UTF-8"));
					}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static File incanFile(String name) {
		File f = new File(FileManager.FilePath + FileManager.getUserFolder(RuntimeEnvironment.getApplication()) + "Incan/" + name);
		f.getParentFile().mkdirs();
		return f;
	}

	/** OK on an online row, then wait until the download has moved it to the local list. */
	private void download(View online) {
		online.requestFocus();
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.waitFor(() -> online.getVisibility() == View.GONE);
	}

	private void waitForRows(Activity a, int list, int rows) {
		tv.waitFor(() -> ((LinearLayout) a.findViewById(list)).getChildCount() >= rows);
	}

	/** The visible row of a list that shows the title, or null. */
	private static View row(Activity a, int list, String title) {
		LinearLayout l = (LinearLayout) a.findViewById(list);
		for (int i = 0; i < l.getChildCount(); i++) {
			View row = l.getChildAt(i);
			if (row.getVisibility() == View.VISIBLE && title.equals(((TextView) row.findViewById(R.id.tvName)).getText().toString()))
				return row;
		}
		return null;
	}

	private static ViewPager pager(Activity a, int id) {
		return (ViewPager) a.findViewById(id);
	}

	/** The player of a screen or of the music service. */
	private static MediaPlayer player(Object a) {
		try {
			Field f = a.getClass().getDeclaredField("mediaPlayer");
			f.setAccessible(true);
			return (MediaPlayer) f.get(a);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}

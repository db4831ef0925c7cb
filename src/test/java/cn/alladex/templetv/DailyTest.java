package cn.alladex.templetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.cyberplayer.core.BVideoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import cn.alladex.templetv.adapter.InnerwordPagerAdapter;
import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.entity.Everyday;
import cn.alladex.templetv.entity.Video;
import stub.StubServer;

public class DailyTest extends AppTestBase {

	// J9: pages of talks with covers, more pages at the end, then the end of the list
	@Test
	public void talksPageThroughTheServersPages() {
		Activity list = tv.start(EverydayListActivity.class);
		tv.waitFor(() -> tv.screen().contains("1/10"));
		assertShows("16", "12, 2026", "晨钟暮鼓话修行",
				"修行不在山林，而在日常一举一动之中。");
		tv.waitFor(() -> pixel(list, R.id.ivEveryday) == 0xff8a5a2b); // the cover of talk 212
		right(9);
		tv.waitFor(() -> tv.screen().contains("10/12"));
		right(2);
		tv.waitSeconds(1);
		assertShows("12/12", "05", "一念之间");
		tv.waitFor(() -> app().getString(R.string.innerword_no_more).equals(tv.toast()));
		// the talk with no video shows no play mark
		assertEquals(View.GONE, current(list).findViewById(R.id.ivPlay).getVisibility());
	}

	// J9, J11: the server down (and, for the daily words, a broken reply) gives the error toast and no loading dialog
	// is left up
	@Test
	public void listsReportTheServerDownAndCloseTheirDialog() throws Exception {
		StubServer.stop();
		try {
			tv.start(EverydayListActivity.class);
			tv.waitFor(() -> app().getString(R.string.innerword_err_retry).equals(tv.toast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			tv.start(InnerwordActivity.class);
			tv.waitFor(() -> app().getString(R.string.incantition_error).equals(tv.toast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			StubServer.start();
		}
		// and so does a reply that is no list of words
		Runnable restore = brokenReplies("BuddhistWordsInfo");
		try {
			tv.start(InnerwordActivity.class);
			tv.waitFor(() -> app().getString(R.string.incantition_error).equals(tv.toast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			restore.run();
		}
	}

	// J10: OK on a talk pauses the music and plays that talk; pause/resume; previous/next play the neighbours
	@Test
	public void okOnATalkPausesMusicAndPlaysItWithItsControls() {
		tv.start(EverydayListActivity.class);
		tv.waitFor(() -> tv.screen().contains("1/10"));
		right(1);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		Activity player = tv.foreground();
		assertTrue(player instanceof EverydayPlayerActivity);
		assertTrue(musicPaused());
		BVideoView bvv = (BVideoView) player.findViewById(R.id.video_view);
		tv.waitFor(bvv::isPlaying);
		assertEquals(media("talk%20211.mp4"), source(bvv));
		assertShows("一杯清茶");

		TextView startPause = (TextView) player.findViewById(R.id.tvStartPause);
		startPause.requestFocus(); // as its onCreate asks (Robolectric's unattached views are in touch mode and refuse)
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(player.getString(R.string.start), startPause.getText().toString());
		assertFalse(bvv.isPlaying());
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(player.getString(R.string.pause), startPause.getText().toString());
		assertTrue(bvv.isPlaying());

		tv.press(KeyEvent.KEYCODE_DPAD_LEFT); // previous
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.waitFor(() -> bvv.isPlaying() && media("talk%20212.mp4").equals(source(bvv)));
		assertShows("晨钟暮鼓话修行");
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT); // next
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		tv.waitFor(() -> bvv.isPlaying() && media("talk%20211.mp4").equals(source(bvv)));
		assertShows("一杯清茶");
	}

	// J10: after the screen is left and shown again it plays again (and holds the wake lock only while shown);
	// previous on the first talk and next on the last leave it playing; the end of the last talk closes the player
	@Test
	public void playerPlaysAgainAfterPauseAndClosesAfterTheLastTalk() {
		Intent intent = new Intent(app(), EverydayPlayerActivity.class);
		intent.putExtra("everydays", new ArrayList<>(talks().subList(0, 2)));
		intent.putExtra("playIndex", 0);
		Activity player = tv.start(intent);
		BVideoView bvv = (BVideoView) player.findViewById(R.id.video_view);
		tv.waitFor(bvv::isPlaying);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		Instrumentation in = new Instrumentation();
		in.callActivityOnPause(player);
		in.callActivityOnStop(player);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		tv.settle();
		assertFalse(bvv.isPlaying());
		in.callActivityOnRestart(player);
		in.callActivityOnStart(player);
		in.callActivityOnResume(player);
		tv.waitFor(bvv::isPlaying);
		assertEquals(media("talk%20212.mp4"), source(bvv));
		player.findViewById(R.id.tvStartPause).requestFocus();
		tv.press(KeyEvent.KEYCODE_DPAD_LEFT);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // previous on the first talk: it plays on
		tv.waitSeconds(1);
		assertTrue(bvv.isPlaying());
		assertEquals("00:01", text(player, R.id.tvReadLen)); // its clock runs

		tv.waitSeconds(1.2); // talk 212 ends, talk 211 (the last) follows
		assertEquals(media("talk%20211.mp4"), source(bvv));
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER); // next on the last talk: it plays on
		tv.waitSeconds(2.2);
		assertTrue(player.isFinishing());
	}

	// J11: pages of daily words with their date, text and image; the next page at the end
	@Test
	public void dailyWordsPageThroughTheServersPages() throws Exception {
		Activity words = tv.start(InnerwordActivity.class);
		tv.waitFor(() -> tv.screen().contains("1/10"));
		assertShows("16", "12, 2026", "心若安住，处处皆是净土。");
		tv.waitFor(() -> pixel(words, R.id.ivInnerword) != pixel(R.drawable.innerword_default));
		// a page whose image the system has reclaimed can still be left
		Field cache = InnerwordPagerAdapter.class.getDeclaredField("drawableMap");
		cache.setAccessible(true);
		for (Object image : ((Map<?, ?>) cache.get(null)).values()) ((SoftReference<?>) image).clear();
		right(9);
		tv.waitFor(() -> tv.screen().contains("10/12"));
		right(2);
		tv.waitSeconds(1);
		assertShows("12/12");
		assertEquals(InnerwordActivity.class, tv.foreground().getClass());
	}

	// J12: pages of questions with their date, master, question and answer; the next page at the end
	@Test
	public void questionsPageThroughTheServersPages() {
		tv.start(QuestionActivity.class);
		tv.waitFor(() -> tv.screen().contains("1/10"));
		assertShows("28", "11, 2026", "慧明法师", "打坐时腿很痛，应该怎么办？",
				"初学者可以先散盘，坐的时间由短渐长，痛时可以放松观照，不要勉强。");
		right(9);
		tv.waitFor(() -> tv.screen().contains("10/12"));
		right(2);
		tv.waitSeconds(1);
		assertShows("12/12", "禅修一定要吃素吗？");
	}

	// FootmarkActivity: the footprints with their image and text, paged by its buttons
	@Test
	public void footprintsPageWithTheirButtons() {
		Activity footprints = tv.start(FootmarkActivity.class);
		tv.waitFor(() -> tv.screen().contains("1/4"));
		assertShows("虚云老和尚早年在鼓山涌泉寺出家，后遍参诸方。");
		tv.waitFor(() -> pixel(footprints, R.id.ivFootmark) == 0xff993366); // foot404
		footprints.findViewById(R.id.btnNext).performClick();
		tv.waitSeconds(1);
		assertShows("2/4", "法师徒步朝礼五台山，三步一拜，历时两年。");
		footprints.findViewById(R.id.btnPrevious).performClick();
		assertShows("1/4");
	}

	// EverydayActivity: pauses the music, plays the talk's audio, moves on at its end, previous wraps to the last
	@Test
	public void olderTalkPlayerPlaysTheTalksAudio() {
		Intent intent = new Intent(app(), EverydayActivity.class);
		intent.putExtra("everydays", new ArrayList<>(talks().subList(0, 3)));
		intent.putExtra("playIndex", 0);
		Activity player = tv.start(intent);
		assertTrue(musicPaused());
		assertShows("晨钟暮鼓话修行", player.getString(R.string.pause));
		tv.waitSeconds(1.2);
		assertShows("一杯清茶");
		player.findViewById(R.id.tvPrevious).performClick();
		player.findViewById(R.id.tvPrevious).performClick();
		assertShows("放下手机看看天");
	}

	// EverydayActivity: a key shows the controls hidden 5 s after the start; a destroyed player lets its player go
	@Test
	public void olderTalkPlayerShowsItsControlsOnAKeyAndReleasesItsPlayer() throws Exception {
		Intent intent = new Intent(app(), EverydayActivity.class);
		intent.putExtra("everydays", new ArrayList<>(talks().subList(0, 1)));
		Activity player = tv.start(intent);
		View controls = player.findViewById(R.id.llPlayer);
		tv.waitFor(() -> controls.getVisibility() != View.VISIBLE);
		tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(View.VISIBLE, controls.getVisibility());
		MediaPlayer mp = (MediaPlayer) field(player, "mediaPlayer");
		Instrumentation in = new Instrumentation();
		in.callActivityOnPause(player);
		in.callActivityOnStop(player);
		in.callActivityOnDestroy(player);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}

	// VideoPlayerActivity: pauses the music, plays the video, counts the play at its end and plays the next one
	@Test
	public void videoPlayerPlaysCountsAndMovesOn() {
		List<Video> videos = new Gson().fromJson(StubServer.table("everydays"), new TypeToken<List<Video>>() {
		}.getType());
		Intent intent = new Intent(app(), VideoPlayerActivity.class);
		intent.putExtra("videos", new ArrayList<>(videos.subList(0, 2)));
		intent.putExtra("index", 0);
		Activity player = tv.start(intent);
		assertTrue(musicPaused());
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		assertEquals(videos.get(0).getCloudLink(), video.getVideoPath());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		tv.waitSeconds(2); // the first video's length
		tv.waitFor(() -> StubServer.records("AddPlay").size() == 1);
		assertEquals("212", StubServer.records("AddPlay").get(0).get("ObjectID"));
		assertEquals(videos.get(1).getCloudLink(), video.getVideoPath());
		assertShows("一杯清茶");
	}

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static List<Everyday> talks() {
		return new Gson().fromJson(StubServer.table("everydays"), new TypeToken<List<Everyday>>() {
		}.getType());
	}

	/** Whether a music pause went out on the action MusicService listens to. */
	private boolean musicPaused() {
		for (Intent i : shadowOf(app()).getBroadcastIntents())
			if (Constant.ACTION_MUSIC_SERVICE_RECEIVER.equals(i.getAction()) && i.getIntExtra(MusicService.REQUEST, -1) == MusicService.REQUEST_PAUSE)
				return true;
		return false;
	}

	private static DataSource media(String name) {
		return DataSource.toDataSource("http://media.example/EveryDaySpeaking/" + name);
	}

	private static Object field(Activity a, String name) throws ReflectiveOperationException {
		Field f = a.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(a);
	}

	/** What the stand-in video view's player is playing. */
	private static DataSource source(BVideoView bvv) {
		try {
			Field f = BVideoView.class.getDeclaredField("mediaPlayer");
			f.setAccessible(true);
			return ((ShadowMediaPlayer) shadowOf((MediaPlayer) f.get(bvv))).getDataSource();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void assertShows(String... texts) {
		List<String> screen = new ArrayList<>();
		for (String text : tv.screen()) screen.add(text.replaceFirst("^\\*", ""));
		assertTrue(screen.toString(), screen.containsAll(java.util.Arrays.asList(texts)));
	}

	/** Presses right that many times (the keys as Remote.press sends them, with one settle at the end). */
	private void right(int times) {
		for (int i = 0; i < times; i++) {
			Activity a = tv.foreground();
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
			shadowOf(Looper.getMainLooper()).idle();
		}
		tv.settle();
	}

	/** The page the pager shows. */
	private static View current(Activity a) {
		android.support.v4.view.ViewPager pager = null;
		for (int id : new int[] { R.id.vpEveryday, R.id.vpInnerword, R.id.vpQuestion, R.id.vpFootmark })
			if (a.findViewById(id) != null) pager = (android.support.v4.view.ViewPager) a.findViewById(id);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) return page;
		}
		throw new AssertionError("no page shown");
	}

	/** The middle pixel of the image the shown page has in that view. */
	private static int pixel(Activity a, int imageId) {
		ImageView image = (ImageView) current(a).findViewById(imageId);
		Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	private static int pixel(int drawable) {
		Bitmap b = android.graphics.BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}
}

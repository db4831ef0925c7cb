package cn.alladex.templetv;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import stub.StubServer;

/**
 * The TV around the app, for the start command and the tests: starts activities as the launcher would, follows every
 * activity they start or finish, presses remote-control keys, runs the clock, and reads the screen back. Robolectric's
 * MediaPlayer is the host's audio device: it plays every file the stand-in server serves and every file the app
 * stored, with a duration from its size (128 kbit/s); a VideoView plays such a file for that long, and a SurfaceView
 * gets its surface once shown.
 */
public class Remote {

	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Deque<Integer> requestCodes = new ArrayDeque<>();
	private int toasts;
	private Bitmap screen;

	public Activity start(Class<? extends Activity> cls) {
		return start(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	public Activity start(Intent intent) {
		registerMedia();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		push(intent, -1);
		settle();
		return foreground();
	}

	public Activity foreground() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	/** One remote-control key, then the app settles. */
	public void press(int keyCode) {
		android.view.Window a = window();
		View focused = a.getDecorView().findFocus();
		boolean handled = a.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		handled |= a.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		int direction = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
				: keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
				: keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
				: keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
		if (!handled && direction != 0 && focused != null && focused == a.getDecorView().findFocus()) {
			// what the view root does with an unhandled arrow key: move the focus
			View next = focused.focusSearch(direction);
			if (next != null) next.requestFocus(direction);
		}
		settle();
	}

	/** A long press of OK. */
	public void hold() {
		android.view.Window.Callback a = window().getCallback();
		a.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
		// the key stays down as long as the platform waits for a long press (views and lists detect it themselves)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout()));
		a.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 1,
				0, 0, 0, KeyEvent.FLAG_LONG_PRESS));
		a.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0,
				0, 0, 0, KeyEvent.FLAG_CANCELED_LONG_PRESS));
		settle();
	}

	/** Types into the focused field. */
	public void type(String text) {
		View focused = window().getDecorView().findFocus();
		if (focused instanceof TextView) ((TextView) focused).setText(text);
		// the cursor ends after the text, as the on-screen keyboard leaves it
		if (focused instanceof android.widget.EditText) ((android.widget.EditText) focused).setSelection(text.length());
		settle();
	}

	/** The window the keys go to: the newest dialog still shown, else the foreground activity's. */
	private android.view.Window window() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i).getWindow() != null) return shown.get(i).getWindow();
		return foreground().getWindow();
	}

	/** Runs the main looper's clock (and real time, for the app's threads) forward. */
	public void waitSeconds(double seconds) {
		for (int step = 0; step < seconds * 10; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			sleep(20);
			follow();
			frame();
		}
		settle();
	}

	/** Waits (real time, up to 20 s) for the app's threads and the main looper until the condition holds. */
	public void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on the app");
				sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				follow();
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Lets the app's quick work finish: the main looper, short network replies, started and finished activities. */
	public void settle() {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			follow();
			frame();
			sleep(20);
		}
		registerMedia();
	}

	/**
	 * One refresh of the screen, as the TV's display does (Robolectric draws nothing itself): a window with changes
	 * draws, which runs its scrolls (a ViewPager turning a page) and view animations (a tile's zoom).
	 */
	private void frame() {
		Activity a = foreground();
		View decor = a == null ? null : a.getWindow().getDecorView();
		if (decor == null || !decor.isDirty() || decor.getWidth() <= 0 || decor.getHeight() <= 0) return;
		if (screen == null || screen.getWidth() != decor.getWidth() || screen.getHeight() != decor.getHeight())
			screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
	}

	/** The newest toast since the last call, or null. */
	public String toast() {
		if (ShadowToast.shownToastCount() == toasts) return null;
		toasts = ShadowToast.shownToastCount();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The visible texts of the window and of any dialog, in tree order; the focused view marked with '*'. */
	public List<String> screen() {
		List<String> out = new ArrayList<>();
		texts(foreground().getWindow().getDecorView(), out);
		for (Dialog d : new java.util.LinkedHashSet<>(ShadowDialog.getShownDialogs()))
			if (d.isShowing() && d.getWindow() != null) texts(d.getWindow().getDecorView(), out);
		return out;
	}

	private void texts(View v, List<String> out) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
		int before = out.size();
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString().trim());
		// in a focused list the star goes to its selected row
		View selected = v.isFocused() && v instanceof AdapterView ? ((AdapterView<?>) v).getSelectedView() : null;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				int at = out.size();
				texts(((ViewGroup) v).getChildAt(i), out);
				if (((ViewGroup) v).getChildAt(i) == selected) mark(selected, at, out);
			}
		if (v.isFocused() && selected == null) mark(v, before, out);
	}

	/** Marks a view's first text, from index at, with '*', or adds its id ('[number]' where it names no resource). */
	private static void mark(View v, int at, List<String> out) {
		if (out.size() > at) {
			out.set(at, "*" + out.get(at));
			return;
		}
		String id = v.getClass().getSimpleName();
		try {
			if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId());
		} catch (android.content.res.Resources.NotFoundException e) {
			id = "0x" + Integer.toHexString(v.getId());
		}
		out.add("*[" + id + "]");
	}

	/** Starts what the foreground activity started and pops what finished, delivering results, until nothing moves. */
	private void follow() {
		for (boolean moved = true; moved; ) {
			moved = false;
			ActivityController<? extends Activity> top = stack.peek();
			if (top != null && top.get().isFinishing()) {
				ShadowActivity finished = shadowOf(top.get());
				stack.pop();
				int requestCode = requestCodes.pop();
				if (!top.get().isDestroyed()) top.pause().stop().destroy();
				if (!stack.isEmpty()) {
					ActivityController<? extends Activity> below = stack.peek();
					if (requestCode >= 0)
						shadowOf(below.get()).receiveResult(new Intent(below.get(), top.get().getClass()),
								finished.getResultCode(), finished.getResultIntent());
					below.restart().resume();
				}
				moved = true;
			}
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				int requestCode = -1;
				if (!stack.isEmpty()) {
					ShadowActivity.IntentForResult forResult = shadowOf(stack.peek().get()).getNextStartedActivityForResult();
					if (forResult != null && forResult.requestCode >= 0) requestCode = forResult.requestCode;
					stack.peek().pause();
				}
				ActivityController<? extends Activity> below = stack.peek();
				push(next, requestCode);
				if (below != null) below.stop();
				moved = true;
			}
		}
		if (!stack.isEmpty()) playVideos(foreground().getWindow().getDecorView());
	}

	/** Once its screen is shown, a SurfaceView's surface is created, as the TV's display does. */
	private static void createSurfaces(View v) {
		if (v instanceof SurfaceView)
			for (SurfaceHolder.Callback c : shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())
				c.surfaceCreated(((SurfaceView) v).getHolder());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) createSurfaces(((ViewGroup) v).getChildAt(i));
	}

	private final Map<VideoView, String> videos = new WeakHashMap<>();

	/**
	 * The TV's video player: a started VideoView prepares its media and, once the media's duration has passed on the
	 * clock, completes.
	 */
	private void playVideos(View v) {
		if (v instanceof VideoView) {
			VideoView video = (VideoView) v;
			ShadowVideoView shadow = shadowOf(video);
			String path = shadow.getVideoPath();
			ShadowMediaPlayer.MediaInfo media = path == null ? null : lookUpMedia(DataSource.toDataSource(path), false);
			if (shadow.getCurrentVideoState() == ShadowVideoView.START && media != null && !path.equals(videos.get(video))) {
				videos.put(video, path);
				shadow.setDuration(media.duration);
				shadow.getOnPreparedListener().onPrepared(null);
				new Handler(Looper.getMainLooper()).postDelayed(() -> {
					if (videos.remove(video, path)) shadow.getOnCompletionListener().onCompletion(null);
				}, media.duration);
			}
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) playVideos(((ViewGroup) v).getChildAt(i));
	}

	@SuppressWarnings("unchecked")
	private void push(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			stack.push(c);
			requestCodes.push(requestCode);
			// a service the screen starts is created at once; its start command runs once the screen has started
			// (its receivers are registered) and before the screen's other messages, as on the TV; the server's
			// replies wait until the screen is shown, as a network's do
			StubServer.SHOWING.lock();
			try {
				c.create();
				// an activity that finishes in onCreate is only destroyed, as on the TV
				if (c.get().isFinishing()) {
					c.destroy();
					return;
				}
				List<Intent> starts = createServices();
				c.start().postCreate(null);
				for (Intent start : starts)
					services.get(start.getComponent().getClassName()).withIntent(start).startCommand(0, services.size());
				c.resume().visible().topActivityResumed(true);
			} finally {
				StubServer.SHOWING.unlock();
			}
			c.windowFocusChanged(true);
			createSurfaces(c.get().getWindow().getDecorView());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("no activity " + intent.getComponent(), e);
		}
	}

	private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();

	/** What the app started with startService: each service is created once (and then gets every start command). */
	@SuppressWarnings("unchecked")
	private List<Intent> createServices() throws ClassNotFoundException {
		List<Intent> starts = new ArrayList<>();
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			String name = intent.getComponent().getClassName();
			if (!services.containsKey(name))
				services.put(name, Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), intent).create());
			starts.add(intent);
		}
		return starts;
	}

	/** Lets the player play what the stand-in server serves (under any host, in any URL form) and any file the app keeps. */
	public static void registerMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> lookUpMedia(source, true));
		// a new player has no source yet and reports no duration (0), as a TV's does
		ShadowMediaPlayer.addMediaInfo(NO_SOURCE, new ShadowMediaPlayer.MediaInfo(0, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(NO_SOURCE));
	}

	private static final DataSource NO_SOURCE = DataSource.toDataSource("");

	/** A player (not a video) given a stored file that is gone fails to open it, as the TV's does. */
	private static ShadowMediaPlayer.MediaInfo lookUpMedia(DataSource source, boolean player) {
		try {
			java.lang.reflect.Field field = DataSource.class.getDeclaredField("dataSource");
			field.setAccessible(true);
			String path = (String) field.get(source);
			if (player && path.startsWith("/") && !new File(path).exists())
				throw Remote.<RuntimeException>sneaky(new java.io.FileNotFoundException(path));
			if (path.startsWith("http://")) {
				// a URL names a served file: drop the host and the query, undo the escapes (a '+' is no space in a path)
				path = path.substring(path.indexOf('/', 7)).replaceAll("\\?.*", "").replace("+", "%2B");
				path = new File(StubServer.BASE, "files" + java.net.URLDecoder.decode(path, "UTF-8")).getPath();
			}
			File f = new File(path);
			return f.isFile() ? new ShadowMediaPlayer.MediaInfo((int) Math.max(1000, f.length() / 16), 0) : null;
		} catch (ReflectiveOperationException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T sneaky(Throwable t) throws T {
		throw (T) t;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

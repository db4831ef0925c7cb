/*
 * Plays songs through one MediaPlayer, from local files or remote URLs, and is driven by
 * broadcasts rather than binding. A REQUEST_INIT start command builds the player, a background
 * HandlerThread for progress ticks and three receivers, then loads the local song list from saved
 * JSON files. MusicServiceReceiver maps REQUEST_* codes to prepare, play, pause, skip, timer and
 * seek calls. onPrepared starts playback when autoStart is set, and onCompletion picks the next
 * song by loop mode. The state, current song and local list are static, so other classes read them
 * directly; results go back as RESPONSE_* broadcasts on ACTION_MUSIC_PLAY_RECEIVER.
 */
package cn.alladex.templetv;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.entity.Music;
import cn.alladex.templetv.util.DownloadThread;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.util.HttpConnector;
import cn.alladex.templetv.util.LogUtils;
import cn.alladex.templetv.util.PreferencesUtil;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MusicService extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

	/**
	 * Intent extra keys shared by the senders of requests and the receivers of the service's
	 * responses.
	 */
	public static final String REQUEST = "request";
	public static final String CURRENT_MUSIC = "current_music";
	public static final String CLOUD_MUSIC = "cloud_music";
	public static final String POSITION = "position";
	public static final String DELAY = "delay";
	public static final String DURATION = "duration";

	// 请求ACTION 的 request 参数
	public static final int REQUEST_INIT = 0;
	public static final int REQUEST_START = 1;
	public static final int REQUEST_RESTART = 2;
	public static final int REQUEST_PAUSE = 3;
	public static final int REQUEST_PREVIOUS = 4;
	public static final int REQUEST_NEXT = 5;
	public static final int REQUEST_TIMER = 6;
	public static final int REQUEST_POSITION = 9;
	public static final int REQUEST_START_URL = 10;

	// 响应的 ACTION 的 RESPONSE 参数
	public static final String RESPONSE = "response";
	/**
	 * Values put in the RESPONSE extra of outgoing broadcasts; each response broadcast carries
	 * only this code, plus duration and position for RESPONSE_LYRIC.
	 */
	public static final int RESPONSE_INIT = 0;
	public static final int RESPONSE_START = 1;
	public static final int RESPONSE_RESTART = 2;
	public static final int RESPONSE_PAUSE = 3;
	public static final int RESPONSE_COLLECT = 4;
	public static final int RESPONSE_LYRIC = 6;

	/**
	 * Loop modes read in onCompletion. LIST wraps from the last song to the first, SINGLE
	 * re-prepares the same song, ORDER wraps but leaves the first song unstarted, and RANDOM picks
	 * any local song.
	 */
	public static final int LOOP_LIST = 0;
	public static final int LOOP_SINGLE = 1;
	public static final int LOOP_ORDER = 2;
	public static final int LOOP_RANDOM = 3;

	/**
	 * While state is STATE_PREPARING, prepareMusic and prepareURLMusic return without touching the
	 * player, so a second request cannot reset it mid-preparation.
	 */
	public final static int STATE_STOP = 0;
	public final static int STATE_PAUSE = 1;
	public final static int STATE_START = 2;
	public final static int STATE_PREPARING = 3;
	public final static int STATE_PREPARED = 4;

	/**
	 * What LRC_REFRESH codes is the progress tick message. Callers remove any queued tick before
	 * queueing one, so at most one is pending.
	 */
	private final int LRC_REFRESH = 0;
	private final String HANDLER_THREAD_NAME = "music_handler_thread";
	// 播放参数
	public static Music currentMusic;
	/**
	 * Reset to STATE_STOP in onDestroy, so readers see a stopped player once the service is gone.
	 */
	public static int state = STATE_STOP;
	public static int loop = LOOP_LIST;
	// 本地MP3集合
	public static List<Music> musicsLocal = new ArrayList<Music>();

	private MusicServiceReceiver musicReceiver;
	private DownloadReceiver downloadReceiver;
	private HomeKeyEventBroadCastReceiver receiver;
	private MediaPlayer mediaPlayer;
	private Handler handler;
	private HandlerThread handlerThread;

	private Timer lastTimer;

	private String musicPathHead;
	/**
	 * Starts false so the first onPrepared, reached from the restore path in onStartCommand, only
	 * prepares the song without playing it; that callback then sets it to true. ORDER mode clears
	 * it again after the last song.
	 */
	private boolean autoStart = false;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; all control arrives through broadcasts.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// -1 marks an intent with no REQUEST extra, which matches no branch below.
		int request = -1;
		if (intent != null) {
			request = intent.getIntExtra(REQUEST, -1);
			// A null mediaPlayer marks the service as not yet initialised, so a repeated
			// REQUEST_INIT does not register the receivers twice. It only re-sends RESPONSE_INIT
			// when a song is current.
			if (request == REQUEST_INIT && mediaPlayer == null) {
				{
					receiver = new HomeKeyEventBroadCastReceiver();
					registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
				}
				// 初始化播放器
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnErrorListener(this);
				
				// Root folder that prepareMusic joins with Music.getMusic() to build a local file
				// path.
				musicPathHead = FileManager.createAndGetFolder(this, "Music").getPath();

				// 初始化handler
				handlerThread = new HandlerThread(HANDLER_THREAD_NAME,
						Thread.MAX_PRIORITY);
				handlerThread.start();
				// The handler runs on the background looper, so the 200 ms progress loop never
				// runs on the main thread.
				handler = new LyricHandler(handlerThread.getLooper());

				// 初始化广播接收者
				musicReceiver = new MusicServiceReceiver();
				IntentFilter musicFilter = new IntentFilter(
						Constant.ACTION_MUSIC_SERVICE_RECEIVER);
				registerReceiver(musicReceiver, musicFilter);

				downloadReceiver = new DownloadReceiver();
				IntentFilter filter = new IntentFilter(
						Constant.ACTION_MUSIC_DOWNLOAD_RECEIVER);
				registerReceiver(downloadReceiver, filter);

				// 启动后添加本地数据
				musicsLocal = new ArrayList<Music>();
				getLocalMusics();

				// A song set before init is prepared from its URL but not started, because
				// autoStart is still false. updateLyric only broadcasts while state is START or
				// PREPARING.
				if (currentMusic != null) {
					prepareURLMusic();
					updateLyric();
					responseInit();
				}

			} else if (request == REQUEST_INIT && currentMusic != null) {
				responseInit();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// pauseMusic runs before release: it removes pending ticks and sends RESPONSE_PAUSE while
		// the player is still usable.
		unregisterReceiver(receiver);
		pauseMusic();
		mediaPlayer.release();
		if (musicReceiver != null) {
			unregisterReceiver(musicReceiver);
		}
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		// Statics are cleared for other classes; localContains and the skip methods check the list
		// for null.
		musicsLocal = null;
		currentMusic = null;
		state = STATE_STOP;
		super.onDestroy();
	}

	/**
	 * 获取本地歌单(非云音乐)
	 */
	private void getLocalMusics() {
		// Each .txt file under Music/Data holds one Music as JSON, written by DownloadReceiver. An
		// entry is kept only when its audio file exists under the user's Music folder. Parse or
		// lookup failures are reported to analytics and that file is skipped.
		String[] fileNames = FileManager.getFileArray(this, "Music"
				+ "/Data");
		for (int i = 0; i < fileNames.length; i++) {
			String fileName = fileNames[i];
			if (fileName.contains(".txt")) {
				String musicStr = FileManager.getData(this, "Music"
						+ "/Data", fileName);
				if (!TextUtils.isEmpty(musicStr)) {
					Music music = null;
					try {
						music = new Gson().fromJson(musicStr, Music.class);
						boolean exists = FileManager.exists(FileManager.FilePath
								+ FileManager.getUserFolder(this)
								+ "Music" + "/"
								+ music.getMusic());
						if (exists) {
							musicsLocal.add(music);
						}
					} catch (Exception e) {
						e.printStackTrace();
						MobclickAgent.reportError(this, e);
					}
				}
			}
		}
	}

	/**
	 * Linear search of the local list by ID. It returns false when the list is null, as it is
	 * after onDestroy.
	 */
	public static boolean localContains(Music music) {
		if (musicsLocal != null) {
			for (Music localMusic : musicsLocal) {
				if (localMusic.getID() == music.getID()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 更新播放信息
	 */
	private void updateLyric() {
		// Sends RESPONSE_LYRIC with the track duration and the current position in milliseconds.
		// The catch covers getDuration or getCurrentPosition failing when the player is in a state
		// that does not allow them.
		if (state == STATE_START || state == STATE_PREPARING) {
			Intent intent;
			try {
				intent = new Intent(Constant.ACTION_MUSIC_PLAY_RECEIVER);
				intent.putExtra(RESPONSE, RESPONSE_LYRIC);
				intent.putExtra(DURATION, mediaPlayer.getDuration());
				intent.putExtra(POSITION, mediaPlayer.getCurrentPosition());
				sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
				MobclickAgent.reportError(this, e);
			}
		}
	}

	/**
	 * A self-rescheduling tick: each message broadcasts progress and queues the next one 200 ms
	 * later, but only while state is START. The first state change ends the loop. playMusic queues
	 * the first message.
	 */
	private class LyricHandler extends Handler {
		public LyricHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mediaPlayer != null) {
				if (state == STATE_START) {
					updateLyric();
					handler.sendEmptyMessageDelayed(LRC_REFRESH, 200);
				}
			}
		}
	}

	/**
	 * 设置定时器
	 */
	private void startTimer(int time) {
		// Only one sleep timer exists at a time; a new request cancels the previous one. A time of
		// 0 just clears the timer. Otherwise playback pauses after time milliseconds; for example,
		// 1800000 pauses after 30 minutes. pauseMusic then runs on the Timer's own thread, and its
		// synchronized modifier orders it with the other player calls.
		if (lastTimer != null) {
			lastTimer.cancel();
		}
		if (time == 0) {
			lastTimer = null;
		} else {
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// 暂停播放
					pauseMusic();
					lastTimer = null;
				}
			};
			timer.schedule(task, time);
			lastTimer = timer;
		}
	}

	/**
	 * 准备URL MP3
	 */
	private synchronized void prepareURLMusic() {
		// prepare() blocks the calling thread until the stream is ready. PREPARING is set before
		// reset so overlapping prepare calls are skipped; on failure the state falls back to STOP.
		// Playback begins only in onPrepared, and only if autoStart is set.
		if (currentMusic != null && mediaPlayer != null) {
			if (state != STATE_PREPARING) {
				try {
					if (handler.hasMessages(LRC_REFRESH)) {
						handler.removeMessages(LRC_REFRESH);
					}
					state = STATE_PREPARING;
					mediaPlayer.reset();
					mediaPlayer.setDataSource(getDownloadUrl(currentMusic));
					mediaPlayer.prepare();
					LogUtils.i("准备成功....");
				} catch (Exception e) {
					LogUtils.i("准备异常....");
					state = STATE_STOP;
					e.printStackTrace();
					MobclickAgent.reportError(this, e);
				}
			}
		}
	}

	/**
	 * 准备MP3
	 */
	private synchronized void prepareMusic() {

		// Same flow as prepareURLMusic, but the source is the local file musicPathHead + "/" + the
		// song's file name.
		if (currentMusic != null && mediaPlayer != null) {
			if (state != STATE_PREPARING) {
				try {
					String path = musicPathHead + "/" + currentMusic.getMusic();
					if (handler.hasMessages(LRC_REFRESH)) {
						handler.removeMessages(LRC_REFRESH);
					}
					state = STATE_PREPARING;
					mediaPlayer.reset();
					mediaPlayer.setDataSource(path);
					mediaPlayer.prepare();
				} catch (Exception e) {
					state = STATE_STOP;
					e.printStackTrace();
					MobclickAgent.reportError(this, e);
				}
			}
		}
	}

	/**
	 * 播放 URL MP3
	 */
	public synchronized void playUrl() {
		LogUtils.i("准备播...." + mediaPlayer);

		// The stop, reset and network prepare run on a new worker thread so the broadcast receiver
		// is not blocked. The synchronized method only guards starting that thread. The actual
		// start happens in playMusic, called from onPrepared, because the receiver set autoStart
		// to true.
		if (mediaPlayer != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 与其它准备、播放同一播放器的方法互斥，一次只有一个线程重置它
					synchronized (MusicService.this) {
					LogUtils.i("开始播放...." + currentMusic.Name);
					try {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
						}
						if (handler.hasMessages(LRC_REFRESH)) {
							handler.removeMessages(LRC_REFRESH);
						}
						mediaPlayer.reset();
						String url = getDownloadUrl(currentMusic);
						LogUtils.i("实际播放地址:" + url);
						mediaPlayer.setDataSource(url);
						mediaPlayer.prepare();
						state = STATE_START;
						LogUtils.i("成功播放....");
					} catch (Exception e) {
						// On failure the state is STOP, and the toast is posted to the main
						// looper.
						state = STATE_STOP;
						// Toast 只能在主线程显示
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(MusicService.this, "播放异常",
										Toast.LENGTH_SHORT).show();
							}
						});
						LogUtils.i("播放异常...." + e.getMessage());
					}
					}
				}
			}).start();
		}
	}

	/**
	 * 播放MP3
	 */
	private synchronized void playMusic() {
		// Does nothing if the player is already playing. Otherwise it saves the song name as the
		// user's last played song, logs a play_music analytics event, and restarts the tick loop
		// with exactly one pending message.
		if (currentMusic != null && mediaPlayer != null) {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				PreferencesUtil.setMusicLastPlay(this, AppTempleTV.getUserId(this), currentMusic.getName());
				state = STATE_START;
				// 播放音乐的示例
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("u_id", "" + AppTempleTV.getUserId(this));
				map.put("device_info", AppTempleTV.getDeviceInfo(this));
				map.put("m_id", "" + currentMusic.getID());
				map.put("title", currentMusic.getName());
				MobclickAgent.onEvent(this, "play_music", map);
				if (handler.hasMessages(LRC_REFRESH)) {
					handler.removeMessages(LRC_REFRESH);
				}
				handler.sendEmptyMessage(LRC_REFRESH);
			}
		}
	}

	/**
	 * 暂停MP3
	 */
	private synchronized void pauseMusic() {
		// A no-op when nothing is playing, so RESPONSE_PAUSE is sent only on a real pause.
		if (currentMusic != null && mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				state = STATE_PAUSE;
				if (handler.hasMessages(LRC_REFRESH)) {
					handler.removeMessages(LRC_REFRESH);
				}
				responsePause();
			}
		}
	}

	/**
	 * 播放上一首
	 */
	private synchronized void playPrevious() {
		// Finds the current song by name and steps back, wrapping at the start: with [A,B,C], A
		// gives C and B gives A. If there is no current song or it is not in the list, the first
		// song is chosen. The chosen song is then prepared and starts only if autoStart is set.
		if (musicsLocal != null && !musicsLocal.isEmpty()) {
			if (loop != LOOP_RANDOM) {
				Music preMusic = musicsLocal.get(0);
				int size = musicsLocal.size();
				for (int i = 0; i < size; i++) {
					Music music = musicsLocal.get(i);
					String name = music.getName();
					String currentName = currentMusic != null ? currentMusic.getName() : null;
					if (name.equals(currentName)) {
						if (i == 0) {
							preMusic = musicsLocal.get(size - 1);
						} else {
							preMusic = musicsLocal.get(i - 1);
						}
						break;
					}
				}
				currentMusic = preMusic;
			} else {
				randomMusic();
			}
			prepareMusic();
		}
	}

	/**
	 * 播放下一曲
	 */
	private synchronized void playNext() {
		// Mirror of playPrevious: with [A,B,C], C wraps to A and A gives B. An unmatched or null
		// current song falls back to the first song.
		if (musicsLocal != null && !musicsLocal.isEmpty()) {
			if (loop != LOOP_RANDOM) {
				Music nextMusic = musicsLocal.get(0);
				int size = musicsLocal.size();
				for (int i = 0; i < size; i++) {
					Music music = musicsLocal.get(i);
					String name = music.getName();
					String currentName = currentMusic != null ? currentMusic.getName() : null;
					if (name.equals(currentName)) {
						if (i == size - 1) {
							nextMusic = musicsLocal.get(0);
						} else {
							nextMusic = musicsLocal.get(i + 1);
						}
						break;
					}
				}
				currentMusic = nextMusic;
			} else {
				randomMusic();
			}
			prepareMusic();
		}
	}

	/**
	 * 返回初始化对象
	 */
	private synchronized void responseInit() {

		Intent intent = new Intent(Constant.ACTION_MUSIC_PLAY_RECEIVER);
		intent.putExtra(RESPONSE, RESPONSE_INIT);
		sendBroadcast(intent);
	}

	/**
	 * 返回开始播放标示
	 */
	private synchronized void responseStart() {
		Intent intent = new Intent(Constant.ACTION_MUSIC_PLAY_RECEIVER);
		intent.putExtra(RESPONSE, RESPONSE_START);
		sendBroadcast(intent);
	}

	/**
	 * 返回复位播放标示
	 */
	private synchronized void responseRestart() {
		Intent intent = new Intent(Constant.ACTION_MUSIC_PLAY_RECEIVER);
		intent.putExtra(RESPONSE, RESPONSE_RESTART);
		sendBroadcast(intent);
	}

	/**
	 * 返回暂停播放标示
	 */
	private synchronized void responsePause() {
		Intent intent = new Intent(Constant.ACTION_MUSIC_PLAY_RECEIVER);
		intent.putExtra(RESPONSE, RESPONSE_PAUSE);
		sendBroadcast(intent);
	}

	/**
	 * 获取资源文件名称 中文转码
	 */
	public static String myURLEncoder(String url) {
		// Percent-encodes only ideographs in the range U+4E00 to U+9FA5, so slashes, colons and
		// ASCII in a full URL stay as they are. Each matched character becomes three %XX UTF-8
		// escapes, and replace swaps every copy of that character at once.
		String regEx = "[\u4e00-\u9fa5]";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(url);
		while (matcher.find()) {
			try {
				String encoderStr = URLEncoder.encode(matcher.group(), "utf-8");
				url = url.replace(matcher.group(), encoderStr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	/**
	 * 获取云的下载链接
	 */
	public static String getDownloadUrl(Music music) {
		String downlaodUrl = null;
		String cloudLink = music.getCloudMusic();
		boolean cloudValid = false;
		// A non-empty cloud link is used as is, with its ideographs encoded. Otherwise the URL is
		// the fixed media host plus the URL-encoded file name.
		if (!TextUtils.isEmpty(cloudLink)) {
			cloudValid = true;
		}
		if (cloudValid) {
			downlaodUrl = myURLEncoder(cloudLink);
		} else {
			String musicHead = "http://op.media-server.example/Music/";
			String musicLink = null;
			try {
				musicLink = musicHead
						+ java.net.URLEncoder.encode(music.getMusic(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				// If UTF-8 were unsupported, the raw file name is appended unencoded.
				musicLink = musicHead + music.getMusic();
			}
			// URLEncoder turns spaces into '+', which a URL path does not read as a space: "my
			// song.mp3" becomes "my+song.mp3", then "my%20song.mp3". A literal '+' was already
			// encoded as %2B, so it is not affected.
			musicLink = musicLink.replace("+", "%20");
			downlaodUrl = musicLink;
		}
		return downlaodUrl;
	}

	// ===========================接口回调===================================

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Called after each prepare. With autoStart false it only arms autoStart for the next
		// prepare and leaves the song ready but stopped.
		state = STATE_PREPARED;
		if (autoStart) {
			playMusic();
			responseStart();
		} else {
			autoStart = true;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			// Reports the finished play to the server before choosing the next song.
			HttpConnector.getInstance().addPlay(null, null,
					"" + AppTempleTV.getUserId(this), "" + currentMusic.getID(), "4", "false");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (loop == LOOP_LIST) {
			playNext();
		} else if (loop == LOOP_SINGLE) {
			prepareMusic();
		} else if (loop == LOOP_ORDER) {
			// At the last song, autoStart is cleared so the wrapped-to first song is prepared but
			// not started, and the UI is told playback paused.
			if (isLast()) {
				autoStart = false;
				playNext();
				responsePause();
			} else {
				playNext();
			}
		} else if (loop == LOOP_RANDOM) {
			randomMusic();
			prepareMusic();
		}
	}

	private void randomMusic() {
		if (musicsLocal != null && !musicsLocal.isEmpty()) {
			int size = musicsLocal.size();
			Random random = new Random();
			// nextInt(size) gives 0 to size-1, so the current song can be picked again.
			int index = random.nextInt(size);
			currentMusic = musicsLocal.get(index);
		}
	}

	private static boolean isPlainFileName(String name) {
		// Rejects names containing '/', '\' or NUL, so name + ".txt" stays a single file name
		// inside Music/Data.
		return name != null && name.indexOf('/') < 0
				&& name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
	}

	private boolean isLast() {
		// Returns true for a null or empty list. Otherwise the current song is compared by name
		// with the last entry.
		boolean last = true;
		if (musicsLocal != null && !musicsLocal.isEmpty()) {
			int size = musicsLocal.size();
			Music music = musicsLocal.get(size - 1);
			if (!music.getName().equals(currentMusic.getName())) {
				last = false;
			}
		}
		return last;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion. The reset leaves the player idle.
		state = STATE_STOP;
		mp.reset();
		LogUtils.i("音乐播放错误..." + what + " " + extra);
		return true;
	}

	/**
	 * Pauses playback when the system closes dialogs because the home key was pressed; the
	 * recent-apps reason is ignored.
	 */
	class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
		static final String SYSTEM_REASON = "reason";
		static final String SYSTEM_HOME_KEY = "homekey";
		static final String SYSTEM_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (reason != null) {
					if (reason.equals(SYSTEM_HOME_KEY)) {
						// home key处理点
						pauseMusic();
					} else if (reason.equals(SYSTEM_RECENT_APPS)) {
						// long press home key or activity switch
					}
				}
			}
		}
	}

	/**
	 * Acts only on a 100 % progress broadcast. The download's entry in DownloadThread.threadMap is
	 * removed on both paths. An accepted song goes to the front of the local list and is saved as
	 * Music/Data/<name>.txt, which getLocalMusics reloads at the next init.
	 */
	private class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals(Constant.ACTION_MUSIC_DOWNLOAD_RECEIVER)) {
				int progress = intent.getIntExtra(
						"download_progress", 0);
				String tag = intent.getStringExtra("download_view_tag");
				if (progress == 100) {
					Music music = (Music) intent
							.getSerializableExtra("download_object");
					if (music == null || !isPlainFileName(music.getName())) {
						DownloadThread.threadMap.remove(tag);
						return;
					}
					MusicService.musicsLocal.add(0, music);
					DownloadThread.threadMap.remove(tag);

					// 保存到文件中
					String musicStr = new Gson().toJson(music);
					FileManager.saveData(context, musicStr, "Music"
							+ "/Data", music.getName() + ".txt");
					
					//下载音乐的示例
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("u_id", "" + AppTempleTV.getUserId(context));
					map.put("device_info", AppTempleTV.getDeviceInfo(context));
					map.put("m_id", "" + music.getID());
					map.put("title", music.getName());
					MobclickAgent.onEvent(context, "download_music", map);
				}
			}
		}

	}

	/**
	 * Turns the REQUEST extra of each service broadcast into a player call.
	 */
	private class MusicServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& intent.getAction().equals(
							Constant.ACTION_MUSIC_SERVICE_RECEIVER)) {
				// 如果已经初始化 则处理对象
				int request = intent.getIntExtra(REQUEST, -1);
				switch (request) {
				case REQUEST_START_URL: {
					Music music = (Music) intent
							.getSerializableExtra(CLOUD_MUSIC);
					LogUtils.i("接受到广播...." + (music != null ? music.Name : null));
					// A request for the song already current is ignored. Otherwise autoStart is
					// set so playback begins once the URL is prepared.
					if (music != null && !music.equals(currentMusic)) {
						autoStart = true;
						currentMusic = music;
						playUrl();
					}
				}
					break;
				case REQUEST_START: {
					Music music = (Music) intent
							.getSerializableExtra(CURRENT_MUSIC);
					// 没有指定歌曲时播放当前歌曲，没有当前歌曲时播放第一首本地歌曲
					if (music == null) {
						// If no song is given, the current song is used. With no current song and
						// a non-empty list, the first local song is used. With an empty list the
						// song stays null and nothing happens.
						music = currentMusic != null || musicsLocal.isEmpty() ? currentMusic : musicsLocal.get(0);
					}
					// The song is re-prepared only when the player is stopped, when it is prepared
					// but not started, or when the song differs. Asking to start the song that is
					// already playing or paused changes nothing.
					if (music != null && isPlainFileName(music.getName())
							&& (state == STATE_STOP || state == STATE_PREPARED || !music.equals(currentMusic))) {
						autoStart = true;
						currentMusic = music;
						prepareMusic();
					}
				}
					break;
				case REQUEST_RESTART: {
					// Resumes a prepared or paused player and reports RESPONSE_RESTART.
					playMusic();
					responseRestart();
				}
					break;
				case REQUEST_PAUSE:
					pauseMusic();
					break;
				case REQUEST_NEXT:
					playNext();
					break;
				case REQUEST_PREVIOUS:
					playPrevious();
					break;
				case REQUEST_TIMER:
					int time = intent.getIntExtra(DELAY, -1);
					// A missing DELAY extra is ignored; 0 cancels the sleep timer.
					if (time != -1) {
						startTimer(time);
					}
					break;
				case REQUEST_POSITION:
					int position = intent.getIntExtra(POSITION, -1);
					// The position is in milliseconds.
					if (position != -1) {
						mediaPlayer.seekTo(position);
					}
					break;
				default:
					break;
				}
			}

		}

	}

}

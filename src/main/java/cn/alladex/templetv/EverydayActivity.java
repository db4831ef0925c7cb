/*
 * Plays a list of daily items, streamed from a fixed URL prefix, in a MediaPlayer drawn on a
 * SurfaceView, with on-screen controls that hide themselves. onCreate asks the music service to
 * pause, wires the controls and starts a once-a-second progress loop. The item list and start
 * index are read from the intent only in surfaceCreated, once a display surface exists. Playback
 * runs prepareEveryday, then prepareAsync, then onPrepared, which sizes the surface, sets
 * isPrepared and calls playEveryday. The flags isPrepared, autoComplete and isReleased are shared
 * by these callbacks, and after release() mediaPlayer is null.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.entity.Everyday;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** 每日一句播放页面 */
public class EverydayActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	private RelativeLayout rlEveryday;
	private ImageView ivEveryday;
	private SurfaceView svEveryday;
	private LinearLayout llPlayer;
	private TextView tvName, tvReadLen, tvDuration, tvBack, tvPrevious, tvStartPause, tvNext;
	private SeekBar sbPlayer;

	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private List<Everyday> everydays;
	/**
	 * Each item's media path is appended to this prefix to form the stream URL passed to
	 * setDataSource.
	 */
	private static final String HTTP_EVERYDAY_HEADER = "http://media-server.example/EveryDaySpeaking/";

	private Context context;
	private Handler handler = new Handler();
	/**
	 * Set by release(). It stops TimeUpdateRunnable from rescheduling and keeps onDestroy from
	 * releasing a second time.
	 */
	private boolean isReleased = false;
	private Handler mHandler = new MyHandler();
	/**
	 * Focused control that MyHandler saves before hiding the controls, so that onKeyDown can give
	 * focus back to it.
	 */
	private View currentFocus;
	private Animation appearAnim;
	private Animation disappearAnim;
	private boolean isPlaying = true;
	/**
	 * When false, the next onCompletion does not advance. release() and surfaceDestroyed clear it;
	 * onPrepared and each onCompletion set it back.
	 */
	private boolean autoComplete = true;
	/**
	 * Index into everydays. It is read from the intent in surfaceCreated and moved by playPrevious
	 * and playNext.
	 */
	private int playIndex;
	/**
	 * True only between onPrepared and the next reset or release. playEveryday and the time loop
	 * check it before starting playback or reading the duration.
	 */
	private boolean isPrepared = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_everyday);

		context = this;
		// Asks the background music service to pause so that its audio does not overlap this
		// playback.
		Intent intent = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
		intent.putExtra(MusicService.REQUEST, MusicService.REQUEST_PAUSE);
		sendBroadcast(intent);

		findViews();
		initViews();
	}

	@Override
	public void onBackPressed() { // 重写后退键事件，先释放播放器
		// The player is released before the activity finishes. The tvBack button and the
		// invalid-data path in surfaceCreated also end up here.
		release();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips a second release when onBackPressed has already released the player.
		if (!isReleased) {
			release();
		}
	}

	private void release() {
		isReleased = true;
		isPrepared = false;
		autoComplete = false;
		mediaPlayer.stop();
		mediaPlayer.release();
		// From here on mediaPlayer is null, and TimeUpdateRunnable checks both the null and
		// isReleased before touching it.
		mediaPlayer = null;
	}

	private void findViews() {
		rlEveryday = (RelativeLayout) findViewById(R.id.rlEveryday);
		ivEveryday = (ImageView) findViewById(R.id.ivEveryday);
		svEveryday = (SurfaceView) findViewById(R.id.svEveryday);
		llPlayer = (LinearLayout) findViewById(R.id.llPlayer);
		tvName = (TextView) findViewById(R.id.tvName);
		sbPlayer = (SeekBar) findViewById(R.id.sbPlayer);
		tvStartPause = (TextView) findViewById(R.id.tvStartPause);
		tvReadLen = (TextView) findViewById(R.id.tvReadLen);
		tvDuration = (TextView) findViewById(R.id.tvDuration);
		tvBack = (TextView) findViewById(R.id.tvBack);
		tvPrevious = (TextView) findViewById(R.id.tvPrevious);
		tvNext = (TextView) findViewById(R.id.tvNext);
	}

	private void initViews() {
		tvName.setTypeface(AppTempleTV.typeFace);
		tvReadLen.setTypeface(AppTempleTV.typeFace);
		tvDuration.setTypeface(AppTempleTV.typeFace);

		tvBack.setTypeface(AppTempleTV.typeFace);
		tvBack.setOnClickListener(this);
		tvPrevious.setTypeface(AppTempleTV.typeFace);
		tvPrevious.setOnClickListener(this);
		tvStartPause.setTypeface(AppTempleTV.typeFace);
		tvStartPause.setOnClickListener(this);
		tvStartPause.requestFocus();
		tvNext.setTypeface(AppTempleTV.typeFace);
		tvNext.setOnClickListener(this);

		// The player is created here but gets its display, listeners and data only in
		// surfaceCreated.
		mediaPlayer = new MediaPlayer();
		surfaceHolder = svEveryday.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setKeepScreenOn(true);

		// Starts the progress loop at once; before preparation it shows 00:00 with a seek bar
		// maximum of 0.
		timeUpdate();

		appearAnim = AnimationUtils.loadAnimation(context, R.anim.appear);
		disappearAnim = AnimationUtils.loadAnimation(context, R.anim.disappear);
	}

	/**
	 * reset() returns the player to idle, so setDataSource is allowed whatever state the previous
	 * item left it in. prepareAsync() returns at once and onPrepared starts the playback. On
	 * IOException the title is left unchanged.
	 */
	private void prepareEveryday(Everyday everyday) {
		try {
			String path = HTTP_EVERYDAY_HEADER + everyday.getMedia();
			mediaPlayer.reset();
			isPrepared = false;
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
			// The title is set while the stream is still loading, before onPrepared runs.
			tvName.setText(everyday.getName());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing until prepared or if already playing. Each start schedules a one-shot hide of
	 * the controls 5000 ms later on a new Timer thread.
	 */
	private void playEveryday() {
		if (isPrepared && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			Drawable drawable = getResources().getDrawable(R.drawable.common_pause);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			tvStartPause.setCompoundDrawables(null, drawable, null, null);
			tvStartPause.setText(getString(R.string.pause));

			// A new Timer is made for each start. Its task posts to mHandler so that the views are
			// changed on the main thread.
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() { // 隐藏播放器
					mHandler.sendMessage(new Message());
				}
			};
			timer.schedule(task, 5000);
		}
	}

	private void pauseEveryday() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			Drawable drawable = getResources().getDrawable(R.drawable.common_play);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			tvStartPause.setCompoundDrawables(null, drawable, null, null);
			tvStartPause.setText(getString(R.string.start));
		}
	}

	private void playPrevious() {
		if (!everydays.isEmpty()) {
			// Wraps backwards: with three items, index 0 becomes 2.
			if (playIndex <= 0) {
				playIndex = everydays.size() - 1;
			} else {
				playIndex--;
			}
			prepareEveryday(everydays.get(playIndex));
			// Does nothing here, because prepareEveryday has just cleared isPrepared; onPrepared
			// starts playback when the stream is ready.
			playEveryday();
		}
	}

	private void playNext() {
		if (!everydays.isEmpty()) {
			// Wraps forwards: with three items, index 2 becomes 0.
			if (playIndex >= everydays.size() - 1) {
				playIndex = 0;
			} else {
				playIndex++;
			}
			prepareEveryday(everydays.get(playIndex));
			playEveryday();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:
			onBackPressed();
			break;
		case R.id.tvPrevious:
			playPrevious();
			break;
		case R.id.tvStartPause:
			// The toggle follows the player's actual state rather than the button's label.
			if (mediaPlayer.isPlaying()) {
				pauseEveryday();
			} else {
				playEveryday();
			}
			break;
		case R.id.tvNext:
			playNext();
			break;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		int w = mediaPlayer.getVideoWidth();
		int h = mediaPlayer.getVideoHeight();

		// Stays 0 for media with no video size, so the surface is set to 0×0 and the image is
		// shown instead.
		double scale = 0;
		if (w != 0 && h != 0) {
			ivEveryday.setVisibility(View.INVISIBLE);
			int bgW = rlEveryday.getWidth();
			int bgH = rlEveryday.getHeight();
			// The video is fitted inside the background while keeping its aspect ratio.
			scale = getScale(w, h, bgW, bgH);
		} else {
			ivEveryday.setVisibility(View.VISIBLE);
		}
		int scaleW = (int) (w * scale);
		int scaleH = (int) (h * scale);
		surfaceHolder.setFixedSize(scaleW, scaleH);
		tvReadLen.setText(showTime(0));
		tvDuration.setText(showTime(mediaPlayer.getDuration()));
		// Turns auto-advance back on in case surfaceDestroyed or release turned it off.
		autoComplete = true;
		isPrepared = true;
		playEveryday();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Auto-advance stops at the last item instead of wrapping: with three items, finishing
		// index 2 does nothing, while tvNext would go to 0.
		if (autoComplete && !everydays.isEmpty() && playIndex < everydays.size() - 1) {
			playNext();
		}
		// Reset here so that one suppression skips only a single completion.
		autoComplete = true;
	}

	private double getScale(int w, int h, int bgW, int bgH) {
		// Example: 640×480 video in a 1920×1080 background gives a background ratio of 1.78, which
		// is above 1.33. Height is the limit, so scale is 1080/480 = 2.25, and the video becomes
		// 1440×1080.
		double ratio = 1.0 * w / h;
		double scale;
		if (1.0 * bgW / bgH > ratio) {
			scale = 1.0 * bgH / h;
		} else {
			scale = 1.0 * bgW / w;
		}
		return scale;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Puts the player back to idle and returns true, which reports the error as handled.
		mp.reset();
		System.err.println("MediaPlayer onError:" + what + " " + extra);
		return true; // true表示错误已处理，不再回调onCompletion
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);

			Intent intent = getIntent();
			// A missing or empty list, or an index past the end, closes the activity through
			// onBackPressed.
			everydays = (List<Everyday>) intent.getSerializableExtra("everydays");
			playIndex = intent.getIntExtra("playIndex", 0);
			if (everydays == null || everydays.isEmpty() || playIndex >= everydays.size()) {
				onBackPressed();
			} else {
				Everyday everyday = everydays.get(playIndex);
				prepareEveryday(everyday);
				playEveryday();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// performClick goes through onClick, which pauses the player and switches the button to
		// its play state.
		if (isPrepared && mediaPlayer.isPlaying()) {
			tvStartPause.performClick();
		} else if (!isPrepared && !isReleased) {
			// A preparation still running is dropped; surfaceCreated prepares the item again.
			mediaPlayer.reset();
		}
		// Keeps a completion that arrives while the surface is gone from moving on to the next
		// item.
		autoComplete = false;
	}

	/** While the controls are hidden, any key but back shows them again, with their focus. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (llPlayer.getVisibility() != View.VISIBLE && keyCode != KeyEvent.KEYCODE_BACK) {
			llPlayer.setVisibility(View.VISIBLE);
			if (currentFocus != null) {
				currentFocus.requestFocus();
			}
			// The key that reveals the controls is consumed, so it does not also act on the
			// focused control.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void timeUpdate() {
		handler.post(TimeUpdateRunnable);
	}

	Runnable TimeUpdateRunnable = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null && !isReleased) {
				// The duration is read only once prepared; until then the bar maximum and total
				// time show 0.
				int allTime = isPrepared ? mediaPlayer.getDuration() : 0;
				int position = mediaPlayer.getCurrentPosition();
				sbPlayer.setMax(allTime);
				sbPlayer.setProgress(position);
				tvReadLen.setText(showTime(position));
				tvDuration.setText(showTime(allTime));
				// Reschedules itself every 1000 ms; the chain ends for good once the player is
				// released.
				handler.postDelayed(TimeUpdateRunnable, 1000);
			}
		}
	};

	/**
	 * 毫秒转成分秒
	 */
	private String showTime(int time) {
		// Integer division drops the remainder: 125400 ms gives 125 s, shown as 02:05.
		int totalSeconds = time / 1000;
		int minute = totalSeconds / 60;
		int second = totalSeconds % 60;
		return String.format("%02d:%02d", minute, second);
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Acts only while the controls are visible, so timers that fire after they are hidden
			// change nothing.
			if (llPlayer.getVisibility() == View.VISIBLE) {
				currentFocus = getCurrentFocus(); // 获取当前焦点的view
				llPlayer.setVisibility(View.INVISIBLE);
			}
		}
	}
}

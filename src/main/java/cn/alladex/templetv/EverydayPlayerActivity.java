/*
 * Plays a list of Everyday videos in a BVideoView, starting at the intent's index and moving on
 * when an entry completes. Play requests go as EVENT_PLAY messages to a background HandlerThread.
 * There EventHandler blocks on SYNC_Playing until onCompletion or onError sets playerStatus back
 * to idle, then sets the path and starts. onPrepared starts a main-thread loop that refreshes the
 * time labels and seek bar every 200 ms. isAutoComplete decides whether a completion advances the
 * list: skips, pausing and quitting clear it, and onCompletion restores it. onResume takes a wake
 * lock and requests play, onPause saves the position and stops playback, and onStop releases the
 * lock.
 */
package cn.alladex.templetv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.entity.Everyday;

import com.baidu.cyberplayer.core.BVideoView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class EverydayPlayerActivity extends Activity implements
		BVideoView.OnPreparedListener, BVideoView.OnCompletionListener, BVideoView.OnErrorListener,
		BVideoView.OnInfoListener, BVideoView.OnPlayingBufferCacheListener {

    /**
     * Window in milliseconds within which a second Back press quits.
     */
    private static final int QUIT_CONFIRM_TIME = 3000;
    private Context mContext;
    private static final String POWER_LOCK = EverydayPlayerActivity.class.getName();
    
	/**
	 * View that had focus when MENU hid the control bar; it gets focus back when MENU shows the
	 * bar again.
	 */
	private View currentFocus;

	private List<Everyday> everydays;
	/**
	 * Index into everydays of the current entry; the previous/next handlers keep it within 0 to
	 * size-1.
	 */
	private int playIndex;
	/**
	 * URL given to setVideoPath by EventHandler; spaces become %20 each time it is set, so "a
	 * b.mp4" becomes "a%20b.mp4".
	 */
	private String videoSource = null;
	private TextView tvBack = null;
	private TextView tvName = null;
	private TextView tvStartPause = null;
	private TextView tvPrevious = null;
	private TextView tvNext = null;
	private LinearLayout llPlayer = null;
	private SeekBar sbPlayer = null;
	private TextView tvDuration = null;
	private TextView tvReadLen = null;
	
	private String AK = "YOUR_ACCESS_KEY";
	private String SK = "YOUR_SECRET_KEY";

	/**
	 * Position saved by onPause; the next EVENT_PLAY seeks to it and then resets it to 0, so later
	 * entries start from the beginning.
	 */
	private int lastPos=0;

	private UIHandler uiHandler;
	private HandlerThread handlerThread;
	private EventHandler eventHandler;
	
	/**
	 * Idle means no playback is running and a queued EVENT_PLAY may go ahead; preparing is set
	 * right after start, and prepared is set by onPrepared.
	 */
	private enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
	}
	
	private PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;

	private BVideoView bvv = null;

	/**
	 * EVENT_PLAY is handled by eventHandler; the other three codes are handled by uiHandler.
	 */
	private final int EVENT_PLAY = 0;
	private final int UPDATE_CURRPOSITION = 1;
	private final int SHOW_HIDE_CONTROLLER = 2;
	private final int UPDATE_NAME = 3;
	/**
	 * Monitor for the wait in EventHandler; onError and onCompletion notify it after setting the
	 * status to idle.
	 */
	private final Object SYNC_Playing = new Object();

	private PowerManager.WakeLock wakeLock = null;

	private boolean isHwDecode = false;
	/**
	 * When true, onCompletion plays the next entry or finishes after the last one.
	 */
	private boolean isAutoComplete = true;
	
	/**
	 * Time of the last ACTION_DOWN, used to tell a tap under 400 ms from a longer press.
	 */
	private long mTouchTime;
	private boolean barShow = true;
	
	/**
	 * Starts at -1, so any current time minus it is at least 3000 and the first Back press only
	 * shows the toast.
	 */
	private long lastClickBackTime = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_everyday_player);
		
		mContext = this;
		// Read before initUI, because initUI uses it to pick the decode mode.
		isHwDecode = getIntent().getBooleanExtra("isHW", false);
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
		initUI();
		
		Intent intent = getIntent();
		everydays = (List<Everyday>) intent.getSerializableExtra("everydays");
		playIndex = intent.getIntExtra("playIndex", 0);
		// Only an existing list with an in-range index sets videoSource and the title; with 3
		// entries and playIndex 3, both are left unset.
		if(everydays!=null && playIndex<everydays.size()) {
			Everyday everyday = everydays.get(playIndex);
			videoSource = everyday.getCloudLink();
			videoSource = videoSource.replace(" ", "%20");
			System.out.println(videoSource);
			tvName.setText(everyday.getName());
		}
		
		uiHandler = new UIHandler();

		// Play requests run on this background thread so that the wait on SYNC_Playing never
		// blocks the UI thread.
		handlerThread = new HandlerThread("event handler thread",
				Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		eventHandler = new EventHandler(handlerThread.getLooper());
	}

	private void initUI() {
		tvBack = (TextView) findViewById(R.id.tvBack);
		tvName = (TextView) findViewById(R.id.tvName);
		tvStartPause = (TextView) findViewById(R.id.tvStartPause);
		tvStartPause.requestFocus();
		tvPrevious = (TextView) findViewById(R.id.tvPrevious);
		tvNext = (TextView) findViewById(R.id.tvNext);
		llPlayer = (LinearLayout) findViewById(R.id.llPlayer);
		sbPlayer = (SeekBar) findViewById(R.id.sbPlayer);
		tvDuration = (TextView) findViewById(R.id.tvDuration);
		tvReadLen = (TextView) findViewById(R.id.tvReadLen);
		
		registerCallbackForControl();

		BVideoView.setAKSK(AK, SK);
		
		bvv = (BVideoView) findViewById(R.id.video_view);
		bvv.setOnPreparedListener(this);
		bvv.setOnCompletionListener(this);
		bvv.setOnErrorListener(this);
		bvv.setOnInfoListener(this);
		// 0: hardware decoding, 1: software decoding
		bvv.setDecodeMode(isHwDecode ? 0 : 1);
	}

	private void registerCallbackForControl() {
		
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tvStartPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bvv.isPlaying()) {
					Drawable drawable = getResources().getDrawable(R.drawable.common_play);
					// setCompoundDrawables draws with the bounds already set on the drawable, so
					// the intrinsic size is set first.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					tvStartPause.setCompoundDrawables(null, drawable, null, null);
					tvStartPause.setText(getString(R.string.start));
					bvv.pause();
				} else {
					Drawable drawable = getResources().getDrawable(R.drawable.common_pause);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
                    tvStartPause.setCompoundDrawables(null, drawable, null, null);
					tvStartPause.setText(getString(R.string.pause));
					bvv.resume(); 
				}
			}
		});

		tvPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first talk has no previous one (nor the last a next one, below): it plays on.
				if (playIndex == 0) {
					return;
				}
				// Stops playback only if one exists; the status stays non-idle until onCompletion
				// or onError, and the EVENT_PLAY queued by playPrevious waits for that.
				if (playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
					bvv.stopPlayback();
				}
				// Keeps the next onCompletion from calling playNext on top of this skip;
				// onCompletion sets it back to true.
				isAutoComplete = false;
				playPrevious();
			}			
		});
		
		tvNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (playIndex >= everydays.size() - 1) {
					return;
				}
				if (playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
					bvv.stopPlayback();
				}
				isAutoComplete = false;
				playNext();	
			}
		});
		
		SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Runs for user drags and for the periodic setProgress alike, so the elapsed label
				// follows both.
				updateTime(tvReadLen, progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stops the 200 ms refresh while dragging so that it does not move the thumb under
				// the finger.
				uiHandler.removeMessages(UPDATE_CURRPOSITION);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks to where the thumb was dropped, then restarts the refresh loop.
				int iseekPos = seekBar.getProgress();
				bvv.seekTo(iseekPos);
				uiHandler.sendEmptyMessage(UPDATE_CURRPOSITION);
			}
		};
		sbPlayer.setOnSeekBarChangeListener(seekBarChangeListener);
	}
	
	private void playPrevious() {
		if(!everydays.isEmpty() && playIndex>0) {
			playIndex--;
			Everyday everyday = everydays.get(playIndex);
			videoSource = everyday.getCloudLink().replace(" ", "%20");
			// Drops any play request still queued, so rapid presses leave one EVENT_PLAY, which
			// plays the latest videoSource.
			if(eventHandler.hasMessages(EVENT_PLAY)) {
				eventHandler.removeMessages(EVENT_PLAY);
			}
			eventHandler.sendEmptyMessage(EVENT_PLAY);
			uiHandler.sendEmptyMessage(UPDATE_NAME);
		}
	}
	
	private void playNext() {
		if(!everydays.isEmpty() && playIndex<everydays.size()-1) {
			playIndex++;
			Everyday everyday = everydays.get(playIndex);
			videoSource = everyday.getCloudLink().replace(" ", "%20");
			// An empty link still advances playIndex, but no play is queued and the title is not
			// changed.
			if(!TextUtils.isEmpty(videoSource)) {
				if(eventHandler.hasMessages(EVENT_PLAY)) {
					eventHandler.removeMessages(EVENT_PLAY);
				}
				eventHandler.sendEmptyMessage(EVENT_PLAY);
				uiHandler.sendEmptyMessage(UPDATE_NAME);
			}
		}
	}

	/**
	 * Formats seconds as mm:ss, or hh:mm:ss from one hour up: 3725 gives 01:02:05 and 125 gives
	 * 02:05.
	 */
	private void updateTime(TextView view, int second) {

		int hh = second / 3600;
		int mm = second % 3600 / 60;
		int ss = second % 60;
		String strTemp = null;
		if (0 != hh) {
			strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
		} else {
			strTemp = String.format("%02d:%02d", mm, ss);
		}
		view.setText(strTemp);
	}

	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
		// A started playback is stopped, so the EVENT_PLAY posted by onResume need not wait for it.
		// The position is saved only once prepared, and that EVENT_PLAY seeks back to it.
		if(playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
			lastPos = bvv.getCurrentPosition();
			isAutoComplete = false;
			bvv.stopPlayback();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onResume(this);
		// Acquired only when not already held, so repeated resumes don't take it twice; onStop
		// releases it.
		if(wakeLock!=null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		// Runs on every resume, including the first after onCreate, where videoSource comes from
		// the intent's entry.
		eventHandler.sendEmptyMessage(EVENT_PLAY);
	}

	class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case EVENT_PLAY:
				// wait until the previous playback has completed or failed
				synchronized (SYNC_Playing) {
					// The loop re-checks the status after every wake-up and returns to waiting
					// until it is idle.
					while (playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
						try {
							SYNC_Playing.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				bvv.setVideoPath(videoSource);
				// Restores the position onPause saved when returning to the activity.
				if(lastPos>0) {
					bvv.seekTo(lastPos);
					lastPos = 0;
				}
				bvv.showCacheInfo(true);
				bvv.start();
				// onPrepared later moves this to prepared; onCompletion or onError moves it back
				// to idle.
				playerStatus = PLAYER_STATUS.PLAYER_PREPARING;

				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
	    // A press at t=10000 shows the toast; a press at 11500 (1500 ms later) quits; a press at
	    // 14000 instead (4000 ms later) shows the toast again.
	    long curTime = System.currentTimeMillis();
        if (curTime - lastClickBackTime >= QUIT_CONFIRM_TIME) {
            lastClickBackTime = curTime;
            Toast.makeText(mContext, getString(R.string.press_again_to_quit),
                    Toast.LENGTH_SHORT).show();
        } else {
            isAutoComplete = false;
            super.onBackPressed();
        }
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			mTouchTime = System.currentTimeMillis();
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			// Only a tap shorter than 400 ms toggles the bar.
			if(System.currentTimeMillis() - mTouchTime < 400){
				updateControlBar(!barShow);
			}
		}
		// Consumes every touch event.
		return true;
	}

	/**
	 * Hides with INVISIBLE and records barShow, while the MENU path uses GONE and leaves barShow
	 * unchanged.
	 */
	public void updateControlBar(boolean show) {
		if(show) {
			llPlayer.setVisibility(View.VISIBLE);
		} else {
			llPlayer.setVisibility(View.INVISIBLE);
		}
		barShow = show;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: {

			// MENU shows the bar only when it is GONE, so a bar made INVISIBLE by a tap is hidden
			// with GONE by the next MENU press.
			int visibility = llPlayer.getVisibility();
			if (visibility == View.GONE) {
				if(currentFocus != null) {
					currentFocus.requestFocus();
				}
				llPlayer.setVisibility(View.VISIBLE);				
			} else {
				currentFocus = this.getCurrentFocus();
				llPlayer.setVisibility(View.GONE);
			}

			return true;
		}
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
	
	@SuppressLint("NewApi")
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending refresh and hide messages so that they don't run after destroy, then stops
		// the event thread's looper.
		uiHandler.removeCallbacksAndMessages(null);
		handlerThread.quit();
	}

	@Override
	public boolean onInfo(int what, int extra) {
		return true;
	}

	@Override
	public void onPlayingBufferCache(int percent) {

	}

	@Override
	public boolean onError(int what, int extra) {
		// Marks playback ended and wakes an EventHandler waiting to start the next play.
		synchronized (SYNC_Playing) {
			playerStatus = PLAYER_STATUS.PLAYER_IDLE;
			SYNC_Playing.notify();
		}
		uiHandler.removeMessages(UPDATE_CURRPOSITION);
		return true;
	}

	@Override
	public void onCompletion() {
		synchronized (SYNC_Playing) {
			playerStatus = PLAYER_STATUS.PLAYER_IDLE;
			SYNC_Playing.notify();
		}
		uiHandler.removeMessages(UPDATE_CURRPOSITION);
		// At the last entry this finishes: with 3 entries and playIndex 2, 2 < 2 fails and finish
		// runs.
		if(isAutoComplete){
			if(playIndex < everydays.size()-1) {
				playNext();
			} else {
				finish();
			}
		}
		// Reset after every completion so that only the completion right after a skip, pause or
		// Back is ignored.
		isAutoComplete = true;
	}

	@Override
	public void onPrepared() {
		
	    playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
		// Starts the position refresh loop that UIHandler repeats every 200 ms.
		uiHandler.sendEmptyMessage(UPDATE_CURRPOSITION);
		if(llPlayer.getVisibility() == View.VISIBLE) {
			// Hides a visible control bar after 5 seconds by sending a simulated MENU press.
			uiHandler.sendEmptyMessageDelayed(SHOW_HIDE_CONTROLLER, 5000);
		}
	}

	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UPDATE_CURRPOSITION:

				int currPosition = bvv.getCurrentPosition();
				int duration = bvv.getDuration();
				updateTime(tvReadLen, currPosition);
				updateTime(tvDuration, duration);
				sbPlayer.setMax(duration);
				sbPlayer.setProgress(currPosition);

				// Reschedules itself every 200 ms until a seek drag, error, completion or destroy
				// removes it.
				uiHandler.sendEmptyMessageDelayed(UPDATE_CURRPOSITION, 200);
				break;
			case SHOW_HIDE_CONTROLLER:
				KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
				onKeyDown(KeyEvent.KEYCODE_MENU, keyEvent);
				break;
			case UPDATE_NAME:
				tvName.setText(everydays.get(playIndex).getName());
				break;

			default:
				break;
			}
		}
	}
	
}

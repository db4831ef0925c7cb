/*
 * Plays one incantation audio track at a time from a list handed over by the starting intent, with
 * start/pause, previous/next, single-track repeat, seeking, a mantra/explanation pager and a QR
 * code for sharing. Each track change goes through prepareMusic, which resets the shared
 * MediaPlayer and prepares it asynchronously on a background thread. onPrepared then starts
 * playback, and playMusic starts a once-per-second Handler loop that refreshes the seek bar and
 * time labels. The state field, read by the click handlers and the progress loop, records whether
 * the player is stopped, preparing, prepared, playing or paused. On completion a play is reported
 * to the server, the play count is incremented and stored, and either the same track or the next
 * one is prepared, depending on the repeat setting.
 */
package cn.alladex.templetv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.entity.Incantation;
import cn.alladex.templetv.util.HttpConnector;
import cn.alladex.templetv.util.LogUtils;
import cn.alladex.templetv.util.PreferencesUtil;
import cn.alladex.templetv.view.ViewPagerAdapter;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity implements its own click, focus, seek bar and media player callbacks, so every
 * listener registered in init points back to this instance.
 */
@SuppressLint("DefaultLocale")
public class IncantationPlayActivity extends Activity implements
		View.OnClickListener, View.OnFocusChangeListener, SeekBar.OnSeekBarChangeListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	/**
	 * The track currently loaded into the player; prepareMusic reads it, and playNext and
	 * playPrevious replace it before calling prepareMusic.
	 */
	private Incantation currentIncantation;
	/**
	 * Playlist passed in through the intent; previous and next navigation wrap around its ends.
	 */
	private List<Incantation> incantations;
	private TextView tvNum;
	private TextView tvStartPause;
	private TextView tvLoop;
	private TextView tvNext;
	private TextView tvPrevious;
	private TextView tvExplainMantra;
	private TextView tvShare;
	private SeekBar sbPlayer;
	/**
	 * True means a finished track is prepared again instead of advancing; the loop button toggles
	 * it.
	 */
	private boolean isLooping = true;
	private TextView tvName;
	private TextView tvDuration;
	private TextView tvPosition;

	/**
	 * Playback state codes held in state: it starts stopped, becomes preparing on the background
	 * thread in prepareMusic, prepared in onPrepared, started or paused in playMusic and
	 * pauseMusic, and stopped on a preparation failure or in onDestroy.
	 */
	public static final int STATE_PREPARING = 3;
	public static final int STATE_PREPARED = 4;
	private final int STATE_STOP = 0;
	private final int STATE_START = 1;
	private final int STATE_PAUSE = 2;
	private int state = STATE_STOP;
	private MediaPlayer mediaPlayer;
	/**
	 * Play count of the current track as shown in tvNum, loaded from and saved to preferences
	 * together with the track title and user id.
	 */
	private int playCount = 0;

	/**
	 * Message code for the progress refresh loop; the server reply to a play report uses code 2
	 * instead.
	 */
	private final int UPDATE_PROGRESS = 0;
	private MyHandler mHandler;

	private HomeKeyEventBroadCastReceiver receiver;
	
	private RelativeLayout rlQRCode;
	private ImageView ivQRCode;
	private MediaPlayer.OnPreparedListener preparedListener;
	
	private ViewPager mPager; // 页卡内容
	private List<View> views; // Tab页面列表
	private TextView tvMantra;
	private TextView tvExplain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Serializable serializable = intent.getSerializableExtra("incantations");
		int index = intent.getIntExtra("index", -1);
		// Both extras are required; without the list, or with the default index -1, the activity
		// closes before any layout or player is created.
		if (serializable != null && index != -1) {
			this.incantations = (List<Incantation>) serializable;
			this.currentIncantation = this.incantations.get(index);
		} else {
			this.finish();
			return;
		}

		// The layout must be set before findViews, and initViewPager must run before init because
		// init ends in prepareMusic, which writes to the pager's text views.
		setContentView(R.layout.incantation_play_activity);
		findViews();
		initViewPager();
		init();
	}

	private void findViews() {
		tvNum = (TextView) findViewById(R.id.tvNum);
		tvStartPause = (TextView) findViewById(R.id.tvStartPause);
		tvLoop = (TextView) findViewById(R.id.tvLoop);
		tvNext = (TextView) findViewById(R.id.tvNext);
		tvPrevious = (TextView) findViewById(R.id.tvPrevious);
		tvExplainMantra = (TextView) findViewById(R.id.tvExplainMantra);
		tvShare = (TextView) findViewById(R.id.tvShare);
		sbPlayer = (SeekBar) findViewById(R.id.sbPlayer);
		tvName = (TextView) findViewById(R.id.tvName);
		tvDuration = (TextView) findViewById(R.id.tvDuration);
		tvPosition = (TextView) findViewById(R.id.tvPosition);
		rlQRCode = (RelativeLayout) findViewById(R.id.rlQRCode);
		ivQRCode = (ImageView) findViewById(R.id.ivQRCode);
	}

	/**
	 * Wires the listeners, shows the stored play count, registers the home-key receiver, creates
	 * the handler and player, asks the music service to pause, and then prepares the first track;
	 * the handler and player must exist before prepareMusic runs.
	 */
	private void init() {
		tvName.getPaint().setFakeBoldText(true);
		tvName.setText(currentIncantation.getTitle() + "-"
				+ currentIncantation.getSinger());

		tvStartPause.setOnFocusChangeListener(this);
		// Start/pause takes the initial focus, so onFocusChange colours it as the selected button.
		tvStartPause.requestFocus();
		tvStartPause.setOnClickListener(this);

		tvLoop.setOnFocusChangeListener(this);
		tvLoop.setOnClickListener(this);

		tvPrevious.setOnFocusChangeListener(this);
		tvPrevious.setOnClickListener(this);

		tvNext.setOnFocusChangeListener(this);
		tvNext.setOnClickListener(this);

		tvExplainMantra.setOnFocusChangeListener(this);
		tvExplainMantra.setOnClickListener(this);

		tvShare.setOnClickListener(this);
		tvShare.setOnFocusChangeListener(this);

		sbPlayer.setOnSeekBarChangeListener(this);

		playCount = PreferencesUtil.getIncantationPlayCount(this,
				currentIncantation.getTitle(), AppTempleTV.getUserId(this));
		tvNum.setText("" + playCount);

		receiver = new HomeKeyEventBroadCastReceiver();
		registerReceiver(receiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		mHandler = new MyHandler();

		mediaPlayer = new MediaPlayer();

		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);

		// A pause request is broadcast to the music service so that its music does not play over
		// this track.
		Intent intentMusic = new Intent(
				Constant.ACTION_MUSIC_SERVICE_RECEIVER);
		intentMusic.putExtra(MusicService.REQUEST, MusicService.REQUEST_PAUSE);
		sendBroadcast(intentMusic);

		prepareMusic();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Leaving the screen pauses playback; onResume does not restart it.
		pauseMusic();
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		// Marking the state stopped ends the progress loop at its next tick, because handleMessage
		// only reschedules while the state is not stopped.
		state = STATE_STOP;
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Drawable drawable;
		switch (v.getId()) {
		case R.id.tvStartPause:
			// Start/pause, previous and next are all ignored while a track is still preparing.
			if (state == STATE_PREPARING) {
			} else if (mediaPlayer.isPlaying()) {
				pauseMusic();
			} else {
				playMusic();
			}
			break;

		case R.id.tvLoop:
			// Turning repeat off shows the cancel string as a toast and switches the button to the
			// disabled icon and the loop string; turning it on does the reverse.
			if (isLooping) {
				Toast.makeText(this, R.string.incantation_loop_single_cancel,
						Toast.LENGTH_SHORT).show();
				drawable = getResources().getDrawable(
						R.drawable.music_loop_single_disable);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				tvLoop.setCompoundDrawables(null, drawable, null, null);
				isLooping = false;
				tvLoop.setText(R.string.incantation_loop_single);
			} else {
				Toast.makeText(this, R.string.incantation_loop_single,
						Toast.LENGTH_SHORT).show();
				drawable = getResources().getDrawable(
						R.drawable.music_loop_single);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				tvLoop.setCompoundDrawables(null, drawable, null, null);
				isLooping = true;
				tvLoop.setText(R.string.incantation_loop_single_cancel);
			}
			break;

		case R.id.tvNext:
			if (state == STATE_PREPARING) {
			} else {
				playNext();
			}
			break;

		case R.id.tvPrevious:
			if (state == STATE_PREPARING) {
			} else {
				playPrevious();
			}
			break;

		case R.id.tvExplainMantra:
			// Page 0 holds the mantra and page 1 the explanation; after each click the button
			// shows the icon and text of the page the next click will switch to.
			int index =mPager.getCurrentItem();
			if (index == 0) {
				drawable = getResources().getDrawable(
						R.drawable.incantation_mantra);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				tvExplainMantra.setCompoundDrawables(null, drawable, null, null);
				tvExplainMantra.setText(R.string.incantation_mantra);
				mPager.setCurrentItem(1);
			} else {
				drawable = getResources().getDrawable(
						R.drawable.incantation_explain);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				tvExplainMantra.setCompoundDrawables(null, drawable, null, null);
				tvExplainMantra.setText(R.string.incantation_explain);
				mPager.setCurrentItem(0);
			}
			break;

		case R.id.tvShare:
			// Toggles the QR code overlay; the code is rebuilt each time it is shown, from the
			// current track's ID and a square size taken from a dimension resource.
			if (rlQRCode.getVisibility() == View.VISIBLE) {
				rlQRCode.setVisibility(View.GONE);
			} else {
				rlQRCode.setVisibility(View.VISIBLE);
				int qrSize = getResources().getDimensionPixelSize(R.dimen.qr_code_width_height);
				ivQRCode.setImageBitmap(AppTempleTV.Create2DCode("http://wx.temple.example/mzzymusic.aspx?ID="+currentIncantation.getID(), qrSize, qrSize));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags cause a seek. Progress is in milliseconds because the progress loop sets
		// the bar's max to the track duration.
		if (fromUser) {
			mediaPlayer.seekTo(progress);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Called once prepareAsync finishes, so playback starts automatically after every track
		// change.
		state = STATE_PREPARED;
		playMusic();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			// The reply to the play report comes back to mHandler as message code 2, where it is
			// only logged.
			Message message = mHandler.obtainMessage();
			message.what = 2;
			HttpConnector.getInstance().addPlay(mHandler, message,
					AppTempleTV.getUserId(this) + "", currentIncantation.getID() + "", "5",
					"true");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		tvNum.setText("" + ++playCount);
		PreferencesUtil.setIncantationPlayCount(this,
				AppTempleTV.getUserId(this), currentIncantation.getTitle(), playCount);
		// Repeat mode, or a stopped state, prepares the same track again from the start; otherwise
		// the next track in the list is loaded.
		if (state == STATE_STOP || isLooping) {
			prepareMusic();
		} else {
			playNext();
		}
	}

	@Override
	public void onFocusChange(View view, boolean isFocus) {
		// Any button losing focus hides the QR code overlay. On gaining focus, every button is
		// reset to golden and the focused one turns brown; the cast holds because only TextViews
		// register this listener.
		if (!isFocus) {
			rlQRCode.setVisibility(View.GONE);
		} else {
			tvStartPause.setTextColor(getResources().getColor(R.color.golden));
			tvLoop.setTextColor(getResources().getColor(R.color.golden));
			tvPrevious.setTextColor(getResources().getColor(R.color.golden));
			tvNext.setTextColor(getResources().getColor(R.color.golden));
			tvExplainMantra
					.setTextColor(getResources().getColor(R.color.golden));
			tvShare.setTextColor(getResources().getColor(R.color.golden));
			((TextView) view).setTextColor(getResources()
					.getColor(R.color.brown));
		}
	}

	private synchronized void prepareMusic() {
		// Stops the progress loop so that it does not read the player while the player is reset
		// and preparing.
		if (mHandler.hasMessages(UPDATE_PROGRESS)) {
			mHandler.removeMessages(UPDATE_PROGRESS);
		}

		mediaPlayer.reset();

		final MediaPlayer player = mediaPlayer; // onDestroy may release and null the field meanwhile
		// setDataSource and prepareAsync run off the main thread, and the URL comes from
		// currentIncantation as it is when the thread runs; onPrepared signals when preparation is
		// done.
		Thread mThread = new Thread() {
			@Override
			public void run() {
				try {
					state = STATE_PREPARING;
					String path = getDownloadUrl(currentIncantation);
					player.setDataSource(path);
					player.prepareAsync();
				} catch (IOException e) {
					// Any failure leaves the state stopped, so the progress loop stays off and
					// start/pause is no longer blocked as preparing.
					state = STATE_STOP;
					e.printStackTrace();
				} catch (IllegalStateException e) {
					state = STATE_STOP;
					LogUtils.i("IllegalStateException异常出现……");
				}
			};
		};
		mThread.start();

		// The labels, the count and the pager below are updated at once on the calling thread,
		// without waiting for preparation.
		tvName.setText(currentIncantation.getTitle() + "-"
				+ currentIncantation.getSinger());
		// 次数按道歌分别记录，换道歌时显示它自己的次数
		playCount = PreferencesUtil.getIncantationPlayCount(this,
				currentIncantation.getTitle(), AppTempleTV.getUserId(this));
		tvNum.setText("" + playCount);
		
		tvMantra.setText(currentIncantation.getIncantation());
		tvExplain.setText(currentIncantation.getContent());
		
		// Each new track opens on the mantra page.
		mPager.setCurrentItem(0);
	}

	private synchronized void playMusic() {
		// Does nothing if the player is already playing. Removing any pending refresh before
		// sending a new one keeps a single progress loop running.
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			state = STATE_START;

			Drawable drawable = getResources().getDrawable(
					R.drawable.music_pause);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			tvStartPause.setCompoundDrawables(null, drawable, null, null);
			tvStartPause.setText(R.string.music_pause);

			if (mHandler.hasMessages(UPDATE_PROGRESS)) {
				mHandler.removeMessages(UPDATE_PROGRESS);
			}
			mHandler.sendEmptyMessage(UPDATE_PROGRESS);
		}
	}

	private synchronized void pauseMusic() {
		// Does nothing unless the player is playing; removing the pending refresh stops the
		// progress loop until playMusic restarts it.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			state = STATE_PAUSE;

			Drawable drawable = getResources().getDrawable(
					R.drawable.music_start);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			tvStartPause.setCompoundDrawables(null, drawable, null, null);
			tvStartPause.setText(R.string.music_start);

			if (mHandler.hasMessages(UPDATE_PROGRESS)) {
				mHandler.removeMessages(UPDATE_PROGRESS);
			}
		}
	}

	private synchronized void playPrevious() {
		// Scans the list with equals and wraps to the last entry when the current one is first;
		// for example, with size 3 and the current track at 0, index 2 is chosen. If no entry
		// matches, the first entry is used; if several match, the last match decides.
		Incantation preIncantation = incantations.get(0);
		int size = incantations.size();
		for (int i = 0; i < size; i++) {
			Incantation incantation = incantations.get(i);
			if (incantation.equals(currentIncantation)) {
				if (i == 0) {
					preIncantation = incantations.get(size - 1);
				} else {
					preIncantation = incantations.get(i - 1);
				}
			}
		}
		currentIncantation = preIncantation;
		prepareMusic();
	}

	private synchronized void playNext() {
		// Mirror of playPrevious: the last entry wraps to index 0, so with size 3 and the current
		// track at 2, index 0 is chosen. With no match, the first entry is chosen.
		Incantation nextIncantation = incantations.get(0);
		int size = incantations.size();
		for (int i = 0; i < size; i++) {
			Incantation incantation = incantations.get(i);
			if (incantation.equals(currentIncantation)) {
				if (i == size - 1) {
					nextIncantation = incantations.get(0);
				} else {
					nextIncantation = incantations.get(i + 1);
				}
			}
		}
		currentIncantation = nextIncantation;
		prepareMusic();
	}

	private String showTime(int time) {
		// Converts milliseconds to mm:ss, and the modulo drops whole hours: 3,725,000 ms gives
		// 3725 s, which is 62 minutes 5 seconds and is shown as 02:05.
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_PROGRESS:
				// Refreshes the bar and the time labels, then reschedules itself one second later;
				// the loop ends once the player is released or the state is stopped.
				if (mediaPlayer != null && state != STATE_STOP) {
					int currentPosition = mediaPlayer.getCurrentPosition();
					int duration = mediaPlayer.getDuration();
					sbPlayer.setMax(duration);
					sbPlayer.setProgress(currentPosition);
					tvPosition.setText(showTime(currentPosition));
					tvDuration.setText(showTime(duration));
					mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
				}
				break;
			case 2:
				// The reply to the play report sent in onCompletion; it is expected to be a
				// String.
				String result = (String) msg.obj;
				Log.e(getClass().getName(), result);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles the system-dialog close broadcast registered in init; the reason extra tells the
	 * home key apart from the recent-apps key.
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
				// The home key pauses playback; recent apps is recognised but ignored.
				if (reason != null) {
					if (reason.equals(SYSTEM_HOME_KEY)) {
						pauseMusic();
					} else if (reason.equals(SYSTEM_RECENT_APPS)) {
					}
				}
			}
		}
	}

	@SuppressLint("DefaultLocale")
	private void initViewPager() {
		// Builds two pages in order, mantra at index 0 and explanation at index 1; the
		// explain/mantra button and prepareMusic rely on this order.
		mPager = (ViewPager) findViewById(R.id.incantation_viewpager);
		views = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		View incantationMantra = mInflater.inflate(R.layout.incantation_mantra, null);
		incantationMantra.setLayoutParams(params);
		View incantationExplain = mInflater.inflate(R.layout.incantation_explain, null);
		incantationExplain.setLayoutParams(params);

		views.add(incantationMantra);
		views.add(incantationExplain);

		mPager.setAdapter(new ViewPagerAdapter(views));
		mPager.setCurrentItem(0);
		
		// These text views live inside the inflated pages, not the activity layout, so each one is
		// looked up on its own page view.
		tvMantra = (TextView) incantationMantra.findViewById(R.id.tvMantra);
		tvExplain = (TextView) incantationExplain.findViewById(R.id.tvExplain);
	}
	
	public static String getDownloadUrl(Incantation incantation) {
		// A non-empty cloud URL is used as is. Otherwise the media file name is URL-encoded in
		// UTF-8 and appended to the mantra base path. URLEncoder turns spaces into '+', which the
		// replace turns into %20, so 'Great Compassion.mp3' becomes 'Great%20Compassion.mp3'. A
		// literal plus in the name is already encoded as %2B, so the replace leaves it alone.
		String url = incantation.getCloudMusic();
		if (TextUtils.isEmpty(url)) {
			String media = "";
			try {
				media = "http://op.temple.example/Mantra/"
						+ URLEncoder.encode(incantation.getMedia(),
								"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// If encoding fails, the raw name is appended unencoded.
				media = "http://op.temple.example/Mantra/"
						+ incantation.getMedia();
			}
			url = media.replace("+", "%20");
		}
		return url;
	}

}

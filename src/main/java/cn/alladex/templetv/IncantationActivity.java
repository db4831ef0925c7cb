/*
 * Plays a list of incantation audio tracks handed over in the intent, starting at the given index,
 * from local files under the user's folder. prepareIncan loads a track into the single MediaPlayer
 * and fills the title, a two-column text page and an introduction page of a two-page ViewPager.
 * playIncan and pauseIncan start or pause the track and swap the button's icon and label. Previous
 * and next wrap around the list, a handler runnable refreshes the seek bar and time labels once a
 * second, and release stops that loop and frees the player on back or destroy. Once the first
 * track starts, a pause request is broadcast to the background music service.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.view.ViewPagerAdapter;
import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.entity.Incan;
import cn.alladex.templetv.util.FileManager;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IncantationActivity extends Activity implements View.OnClickListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private Context context;

	private TextView tvName;
	private ViewPager vpIncanPlay;

	private SeekBar sbPlayer;
	private TextView tvReadLen;
	private TextView tvDuration;
	private TextView tvBack;
	private TextView tvPrevious;
	private TextView tvStartPause;
	private TextView tvNext;
	private TextView tvIntroduction;

	private TextView tvContent1;
	private TextView tvContent2;
	private TextView tvIntroduce;

	private MediaPlayer mediaPlayer;
	/**
	 * Set by release so timeUpdateRunnable stops posting itself; the player field is nulled at the
	 * same time.
	 */
	private boolean isReleased = false;
	/**
	 * Cleared by release so a completion event arriving during shutdown does not restart playback;
	 * onCompletion sets it back to true after each event.
	 */
	private boolean autoComplete = true;
	/**
	 * True only after the current track's prepare succeeded; playIncan does nothing otherwise, so
	 * a failed load leaves the player idle.
	 */
	private boolean prepared = false;
	private Handler handler = new Handler();
	private List<Incan> incans;
	/**
	 * Position in incans of the loaded track; previous and next move it with wrap-around.
	 */
	private int playingIndex;

	private static final String INCAN_FOLDER = "Incan";
	/**
	 * Which pager page the code treats as shown: 0 for the text page, 1 for the introduction page;
	 * the tvIntroduction icon and label follow it.
	 */
	private int currentIndex = 0;

	/**
	 * The two pages of vpIncanPlay, inflated once in addViewPagerItem; tvContent1, tvContent2 and
	 * tvIntroduce are looked up inside them.
	 */
	private View incanLyric;
	private View incanIntroduce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incantation);
		context = this;

		findViews();
		initViews();
	}

	@Override
	public void onBackPressed() {
		// A second call from onDestroy does nothing, because the first release nulls the player.
		release();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}

	private void findViews() {
		tvName = (TextView) findViewById(R.id.tvName);
		vpIncanPlay = (ViewPager) findViewById(R.id.vpIncanPlay);
		sbPlayer = (SeekBar) findViewById(R.id.sbPlayer);
		tvReadLen = (TextView) findViewById(R.id.tvReadLen);
		tvDuration = (TextView) findViewById(R.id.tvDuration);
		tvBack = (TextView) findViewById(R.id.tvBack);
		tvPrevious = (TextView) findViewById(R.id.tvPrevious);
		tvStartPause = (TextView) findViewById(R.id.tvStartPause);
		tvNext = (TextView) findViewById(R.id.tvNext);
		tvIntroduction = (TextView) findViewById(R.id.tvIntroduction);
	}

	private void initViews() {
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

		tvIntroduction.setTypeface(AppTempleTV.typeFace);
		tvIntroduction.setOnClickListener(this);

		// The player and the pager pages must exist before prepareIncan runs below, since it
		// writes into both.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);

		addViewPagerItem();

		// Starts the once-a-second refresh loop before any track is loaded; it keeps running until
		// release.
		timeUpdate();

		Intent intent = getIntent();
		// The list arrives as a serializable extra, with the start position under playIndex
		// defaulting to 0.
		incans = (List<Incan>) intent.getSerializableExtra("incans");
		playingIndex = intent.getIntExtra("playIndex", 0);

		// A missing or empty list, or a start index past its end, closes the screen at once
		// through onBackPressed, which also releases the player.
		if (incans == null || incans.isEmpty() || (playingIndex >= incans.size())) {
			onBackPressed();
		} else {
			Incan incan = incans.get(playingIndex);
			prepareIncan(incan);
			playIncan();

			// ask the background music service to stop while an incantation plays
			Intent intentMusic = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
			intentMusic.putExtra(MusicService.REQUEST, MusicService.REQUEST_PAUSE);
			context.sendBroadcast(intentMusic);
		}
	}

	private void addViewPagerItem() {
		ArrayList<View> mListViews = new ArrayList<View>();

		incanLyric = View.inflate(context, R.layout.incan_lyric, null);
		incanIntroduce = View.inflate(context, R.layout.incan_introduce, null);

		mListViews.add(incanLyric);
		mListViews.add(incanIntroduce);

		vpIncanPlay.setAdapter(new ViewPagerAdapter(mListViews));

		// Each selection flips currentIndex between 0 and 1 and sets the button to offer the other
		// page; the position argument is not read.
		vpIncanPlay.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (currentIndex == 0) {
					setDrawableText(tvIntroduction,
							R.drawable.incantation_incan,
							R.string.incan);
					currentIndex = 1;
				} else {
					setDrawableText(tvIntroduction,
							R.drawable.incantation_introduction,
							R.string.incan_introduction);
					currentIndex = 0;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		findViewPagerView();
	}

	private void findViewPagerView() {
		tvContent1 = (TextView) incanLyric.findViewById(R.id.tvContent1);
		tvContent2 = (TextView) incanLyric.findViewById(R.id.tvContent2);

		tvIntroduce = (TextView) incanIntroduce
				.findViewById(R.id.tvIntroduce);
	}

	/**
	 * Builds the path as FileManager.FilePath, then the user folder, then Incan/ and the media
	 * name, and resets the player onto it. Once prepared, it shows the title, the introduction and
	 * the two-column text. Looping is on, so the track repeats until the user moves on.
	 */
	private void prepareIncan(Incan incan) {
		try {
			String path = new StringBuilder().append(FileManager.FilePath)
					.append(FileManager.getUserFolder(IncantationActivity.this))
					.append(INCAN_FOLDER).append("/").append(incan.getMedia())
					.toString();
			// Pausing first turns the button back to its play state; the caller's playIncan then
			// switches it to pause again.
			pauseIncan();
			// reset returns the player to the idle state, which setDataSource needs when a track
			// was loaded before.
			mediaPlayer.reset();
			mediaPlayer.setLooping(true);
			mediaPlayer.setDataSource(path);
			// Blocks the UI thread while the local file is loaded. On IOException the title and
			// texts keep the previous track's values, a toast tells so and nothing plays.
			mediaPlayer.prepare();
			prepared = true;

			String name = incan.getTitle();
			String singer = incan.getSinger();
			if (!TextUtils.isEmpty(singer)) {
				// E.g. title X and singer Y give X-Y; an empty or null singer leaves the title
				// alone.
				name += "-" + singer;
			}
			tvName.setText(name);

			tvIntroduce.setText(incan.getContent());
			setContent(incan.getIncantation());

			// When the introduction page was showing, switch back to the text page for the new
			// track.
			if (currentIndex == 1) {
				showIncan();
			}
		} catch (IOException e) {
			e.printStackTrace();
			prepared = false;
			Toast.makeText(context, "播放异常", Toast.LENGTH_SHORT).show();
		}
	}

	// splits the text into two columns: even lines left, odd lines right
	private void setContent(String content) {
		// Example: a\r\nb\r\nc puts a and c, trimmed, in the left column and b in the right; after
		// the trailing breaks are cut the left reads a\r\nc plus a space and the right reads b.
		String[] contents = content.split("\r\n");
		StringBuffer buffer1 = new StringBuffer();
		StringBuffer buffer2 = new StringBuffer();
		for (int i = 0; i < contents.length; i++) {
			if (i % 2 == 0) {
				buffer1.append(contents[i].trim() + "\r\n");
			} else {
				buffer2.append(contents[i].trim() + "\r\n");
			}
		}

		// The final break of each column is removed; the left column then gets a trailing space.
		buffer1.delete(buffer1.lastIndexOf("\r\n"), buffer1.length());
		buffer1.append(" ");
		// A one-line text leaves the right column empty, so lastIndexOf returns -1 and the delete
		// is skipped.
		int lastBreak2 = buffer2.lastIndexOf("\r\n");
		if (lastBreak2 >= 0) {
			buffer2.delete(lastBreak2, buffer2.length());
		}

		tvContent1.setText(buffer1);
		tvContent2.setText(buffer2);
	}

	/**
	 * Does nothing if the track is playing or not loaded. Otherwise the button switches to the pause
	 * icon and label.
	 */
	private void playIncan() {
		if (prepared && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();

			Drawable drawable = getResources().getDrawable(
					R.drawable.common_pause);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// intrinsic size first.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			tvStartPause.setCompoundDrawables(null, drawable, null, null);
			tvStartPause.setText(getString(R.string.pause));
		}

	}

	private void pauseIncan() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();

			Drawable drawable = getResources().getDrawable(
					R.drawable.common_play);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			tvStartPause.setCompoundDrawables(null, drawable, null, null);
			tvStartPause.setText(getString(R.string.start));
		}
	}

	/**
	 * Steps back one track, wrapping from the first to the last; e.g. with 3 tracks index 0
	 * becomes 2.
	 */
	private void playPrevious() {
		if (!incans.isEmpty()) {
			if (playingIndex <= 0) {
				playingIndex = incans.size() - 1;
			} else {
				playingIndex--;
			}
			prepareIncan(incans.get(playingIndex));
			playIncan();
		}
	}

	/**
	 * Steps forward one track, wrapping from the last to the first; e.g. with 3 tracks index 2
	 * becomes 0.
	 */
	private void playNext() {
		if (!incans.isEmpty()) {
			if (playingIndex >= incans.size() - 1) {
				playingIndex = 0;
			} else {
				playingIndex++;
			}
			prepareIncan(incans.get(playingIndex));
			playIncan();
		}
	}

	/**
	 * Sets isReleased and clears autoComplete before stopping, so neither the refresh loop nor a
	 * completion callback acts on the freed player; nulling the field makes repeat calls do
	 * nothing.
	 */
	private void release() {
		if (mediaPlayer != null) {
			isReleased = true;
			autoComplete = false;
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void timeUpdate() {
		handler.post(timeUpdateRunnable);
	}

	Runnable timeUpdateRunnable = new Runnable() {

		@Override
		public void run() {
			// Stops re-posting once the player is released, which ends the loop; otherwise it
			// reschedules itself every 1000 ms.
			if (mediaPlayer != null && !isReleased) {
				int allTime = mediaPlayer.getDuration();
				int postion = mediaPlayer.getCurrentPosition();
				// The bar's maximum is the duration in milliseconds, so one unit of progress is
				// one millisecond.
				sbPlayer.setMax(allTime);
				sbPlayer.setProgress(postion);
				tvReadLen.setText(showTime(postion));
				tvDuration.setText(showTime(allTime));
				handler.postDelayed(timeUpdateRunnable, 1000);
			}
		}
	};

	/**
	 * Formats milliseconds as mm:ss with minutes taken modulo 60, so hours are dropped: 3725000 ms
	 * is 3725 s, or 62 min 5 s, shown as 02:05.
	 */
	private String showTime(int time) {
		int second, minute;
		time /= 1000;
		minute = time / 60;
		second = time % 60;
		minute %= 60;

		return String.format("%02d:%02d", minute, second);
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
			// Chooses pause or play from the player's actual state rather than from the button
			// label.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				pauseIncan();
			} else {
				playIncan();
			}
			break;
		case R.id.tvNext:
			playNext();
			break;
		case R.id.tvIntroduction:
			showHideIncanIntroduce();
		default:
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Restarts the track only while autoComplete is set; the flag is then reset for the next
		// event.
		if (autoComplete && !incans.isEmpty()) {
			playIncan();
		}
		autoComplete = true;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Resetting returns the player to idle, and returning true marks the error as handled, so
		// the completion listener is not called for it.
		mp.reset();
		System.err.println("MediaPlayer onError:" + what + " " + extra);
		return true;
	}

	/**
	 * Opens whichever of the two pages currentIndex says is not shown.
	 */
	private void showHideIncanIntroduce() {
		if (currentIndex == 0) {
			showIntroduce();
		} else {
			showIncan();
		}
	}

	private void showIncan() {
		setDrawableText(tvIntroduction, R.drawable.incantation_incan,
				R.string.incan);
		vpIncanPlay.setCurrentItem(0);
		currentIndex = 0;
	}

	private void showIntroduce() {
		setDrawableText(tvIntroduction, R.drawable.incantation_introduction,
				R.string.incan_introduction);
		vpIncanPlay.setCurrentItem(1);
		currentIndex = 1;
	}

	private void setDrawableText(TextView textView, int resDravable,
			int resString) {
		Drawable drawable = getResources().getDrawable(resDravable);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		textView.setCompoundDrawables(null, drawable, null, null);
		textView.setText(getString(resString));
	}

}

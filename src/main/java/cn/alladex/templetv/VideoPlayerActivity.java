/*
 * Plays the videos passed in the "videos" extra in a VideoView, starting at "index". A custom
 * media controller's previous and next buttons step through the list. On start it broadcasts
 * REQUEST_PAUSE so MusicService stops the audio, and it shows a progress dialog until the video is
 * prepared. When a video ends it reports the play and moves to the next one. If either extra is
 * missing, the activity finishes at once.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.constant.ObjectType;
import cn.alladex.templetv.entity.Video;
import cn.alladex.templetv.util.HttpConnector;
import cn.alladex.templetv.util.LogUtils;
import cn.alladex.templetv.view.MyMediaController;
import cn.alladex.templetv.view.ProgressDialogFragment;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 视听频播放
 * 
 */
public class VideoPlayerActivity extends Activity implements View.OnClickListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	private List<Video> videos;
	private int index;

	private VideoView videoView;
	private TextView tvName;
	private MyMediaController mediaController;
	private ProgressDialogFragment progressDialogFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Serializable s = intent.getSerializableExtra("videos");
		index = intent.getIntExtra("index", -1);
		// An index of -1 means the extra was absent; the list is then cast unchecked to
		// List<Video>.
		if (s != null && index != -1) {
			videos = (List<Video>) s;
			setContentView(R.layout.video_player_activity);
			findViews();
			init();
		} else {
			finish();
		}
	}

	private void findViews() {
		videoView = (VideoView) findViewById(R.id.videoView);
		tvName = (TextView) findViewById(R.id.tvName);
	}

	private void init() {
		progressDialogFragment = new ProgressDialogFragment();
		mediaController = new MyMediaController(this);
		mediaController.setMediaPlayer(videoView);
		// setPrevNextListeners takes the next listener first and the previous one second, matching
		// the framework MediaController signature.
		mediaController.setPrevNextListeners(mNextListener, mPreviousListener);
		mediaController.setTopView(tvName);
		mediaController.show();
		videoView.setMediaController(mediaController);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		//暂停音频播放
		Intent intentMusic = new Intent(
				Constant.ACTION_MUSIC_SERVICE_RECEIVER);
		intentMusic.putExtra(MusicService.REQUEST,
				MusicService.REQUEST_PAUSE);
		sendBroadcast(intentMusic);
		play();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paused here and resumed in onRestart, which runs only after the activity was stopped,
		// not after a brief pause.
		videoView.pause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {

	}

	private void play() {
		// index must be within the list. A VideoView in a bad state is only logged. The progress
		// dialog is shown only if it is not already added, so repeated skips do not stack dialogs.
		Video video = videos.get(index);
		try {
			videoView.setVideoPath(video.getCloudLink());
			videoView.start();
		} catch (IllegalStateException e) {
			LogUtils.i("VideoView IllengalStateException out");
		}
		tvName.setText(video.getName());
		if (!progressDialogFragment.isAdded()) {
			progressDialogFragment.show(getFragmentManager(),
					"progressDialogFragment");
		}
	}

	private View.OnClickListener mPreviousListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			playPrevious();
		}
	};

	private View.OnClickListener mNextListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			playNext();
		}
	};

	private void playPrevious() {
		// No wrap-around: at the first video, previous does nothing.
		if (index > 0) {
			index--;
			play();
		}
	}

	private void playNext() {
		// At the last video, next does nothing, so playback simply ends after it.
		if (index < videos.size() - 1) {
			index++;
			play();
		}
	}

	// ============================接口回调=============================

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The isDestroyed check avoids dismissing a fragment on a destroyed activity.
		if (!progressDialogFragment.isHidden() && !isDestroyed()) {
			progressDialogFragment.dismiss();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			// Reports the finished video as a play of type VIDEO, then advances.
			HttpConnector.getInstance().addPlay(null, null,
					"" + AppTempleTV.getUserId(this), "" + videos.get(index).getID(), ObjectType.VIDEO, "true");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		playNext();
	}
}

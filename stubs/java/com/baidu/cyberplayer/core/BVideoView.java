/*
 * Stand-in for the video view of a third-party streaming player SDK (com.baidu.cyberplayer.core),
 * whose library is not available from any package registry. It replaces that SDK's renderer with
 * a plain View: the stream is played through android.media.MediaPlayer without a picture, and the
 * view keeps the source, the state and the position (in seconds) and reports prepared, completion
 * and error to its listeners the way EverydayPlayerActivity expects. Only the members the app
 * calls are present. Listener callbacks arrive on the main thread; stopPlayback() on an active
 * playback reports a completion, as the SDK does.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class BVideoView extends View {

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(int what, int extra);
	}

	public interface OnPlayingBufferCacheListener {
		void onPlayingBufferCache(int percent);
	}

	private enum State {
		IDLE, PREPARING, PLAYING, PAUSED
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private MediaPlayer mediaPlayer;
	private volatile State state = State.IDLE;
	private volatile String videoPath;
	private volatile int pendingSeekSeconds;

	private OnPreparedListener onPreparedListener;
	private OnCompletionListener onCompletionListener;
	private OnErrorListener onErrorListener;

	public BVideoView(Context context) {
		super(context);
		init();
	}

	public BVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBackgroundColor(Color.BLACK);
		// Created on the UI thread, so the player's callbacks arrive on the main looper.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (state != State.PREPARING) {
					return;
				}
				if (pendingSeekSeconds > 0) {
					mp.seekTo(pendingSeekSeconds * 1000);
					pendingSeekSeconds = 0;
				}
				mp.start();
				state = State.PLAYING;
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared();
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (state == State.IDLE) {
					return;
				}
				state = State.IDLE;
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion();
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				state = State.IDLE;
				if (onErrorListener != null) {
					onErrorListener.onError(what, extra);
				}
				return true;
			}
		});
	}

	/** The SDK's access keys; the stand-in needs none. */
	public static void setAKSK(String ak, String sk) {
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	/** The stand-in has no buffering or info events to report. */
	public void setOnInfoListener(OnInfoListener listener) {
	}

	/** 0: hardware decoding, 1: software decoding. Both play the same way here. */
	public void setDecodeMode(int mode) {
	}

	/** The SDK's cache overlay; the stand-in draws none. */
	public void showCacheInfo(boolean show) {
	}

	public void setVideoPath(String path) {
		videoPath = path;
	}

	/** Prepares the source asynchronously; onPrepared follows, and onCompletion at its end. */
	public synchronized void start() {
		if (mediaPlayer == null) {
			return;
		}
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoPath);
			state = State.PREPARING;
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			state = State.IDLE;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (onErrorListener != null) {
						onErrorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
					}
				}
			});
		}
	}

	public boolean isPlaying() {
		return state == State.PLAYING;
	}

	public synchronized void pause() {
		if (state == State.PLAYING) {
			mediaPlayer.pause();
			state = State.PAUSED;
		}
	}

	public synchronized void resume() {
		if (state == State.PAUSED) {
			mediaPlayer.start();
			state = State.PLAYING;
		}
	}

	/** Stops an active playback and reports its completion on the main thread. */
	public synchronized void stopPlayback() {
		if (state == State.IDLE || mediaPlayer == null) {
			return;
		}
		state = State.IDLE;
		mediaPlayer.reset();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion();
				}
			}
		});
	}

	/** Position in seconds; before the source is prepared it applies once playback starts. */
	public synchronized void seekTo(int seconds) {
		if (state == State.PLAYING || state == State.PAUSED) {
			mediaPlayer.seekTo(seconds * 1000);
		} else {
			pendingSeekSeconds = seconds;
		}
	}

	/** Current position in seconds. */
	public synchronized int getCurrentPosition() {
		if (state == State.PLAYING || state == State.PAUSED) {
			return mediaPlayer.getCurrentPosition() / 1000;
		}
		return 0;
	}

	/** Duration in seconds, 0 until the source is prepared. */
	public synchronized int getDuration() {
		if (state == State.PLAYING || state == State.PAUSED) {
			return mediaPlayer.getDuration() / 1000;
		}
		return 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		synchronized (this) {
			state = State.IDLE;
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}
}

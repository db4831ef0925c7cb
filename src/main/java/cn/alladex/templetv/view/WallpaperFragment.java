/*
 * Acts as an idle screensaver: once SHOW_DELAY_TIME has passed since creation, unhiding or the
 * last key press on the dialog, it shows WallpaperDialogFragment with the image from attitude. At
 * activity creation it loads a cached Attitude from preferences, then requests a fresh one once;
 * the reply replaces attitude, starts loading its image and caches it as JSON. A TIMER message
 * re-posts itself every second until the dialog is shown. A key press on the dialog resets the
 * idle clock, dismisses the dialog and restarts the ticks, and hiding the fragment stops them.
 */
package cn.alladex.templetv.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.Attitude;
import cn.alladex.templetv.util.HttpConnector;
import cn.alladex.templetv.util.PreferencesUtil;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

public class WallpaperFragment extends Fragment implements WallpaperDialogFragment.OnKeyListener {
	private Activity mContext;
	private final int GET_WALLPAPER = 1;
	private final int TIMER = 2;
	private boolean requesting = false;
	/**
	 * Set by the first reply, so getMyWallpaper requests at most once per fragment instance.
	 */
	private boolean hasRequest = false;
	private long lastOperateTime;
	private WallpaperDialogFragment dialogFragment;
	private Attitude attitude;
	private final String ATTITUDE_DATA = "attitude_data";
	/**
	 * Idle time in milliseconds before the wallpaper shows: 300000 ms is five minutes.
	 */
	public static final int SHOW_DELAY_TIME = 300000;
	private WallpaperHandler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogFragment = new WallpaperDialogFragment();
		dialogFragment.setOnKeyListener(this);
		handler = new WallpaperHandler();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		getCacheWallpaper();
		getMyWallpaper();
		// Starts the idle clock, with the first tick one second later.
		lastOperateTime = System.currentTimeMillis();
		handler.sendEmptyMessageDelayed(TIMER, 1000);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// A hidden fragment has no pending tick, so the dialog cannot appear while it is
			// hidden.
			if (handler.hasMessages(TIMER))
				handler.removeMessages(TIMER);
		} else {
			// Showing the fragment again starts a full new idle period.
			lastOperateTime = System.currentTimeMillis();
			handler.sendEmptyMessageDelayed(TIMER, 1000);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the tick loop so it does not outlive the fragment.
		handler.removeMessages(TIMER);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		lastOperateTime = System.currentTimeMillis();
		// Any key dismisses the wallpaper and restarts the ticks, which stop once the dialog is
		// shown; returning false leaves the key to the dialog too.
		if (!dialogFragment.isHidden() && !mContext.isDestroyed()) {
			dialogFragment.dismiss();
			handler.sendEmptyMessageDelayed(TIMER, 1000);
		}
		return false;
	}

	private void getCacheWallpaper() {
		// 查看缓存的壁纸数据
		SharedPreferences sharedPreferences = PreferencesUtil.getPreferences(mContext);
		// The cache key joins user id and app id, so each user and app pair keeps its own entry.
		String key = ATTITUDE_DATA + AppTempleTV.getUserId(mContext) + "/" + AppTempleTV.getAppId(mContext);
		String json = sharedPreferences.getString(key, "");
		if (!TextUtils.isEmpty(json)) {
			try {
				Gson gson = new Gson();
				attitude = gson.fromJson(json, Attitude.class);
			} catch (Exception e) {
				e.printStackTrace();
				MobclickAgent.reportError(mContext, e);
			}
		}
	}

	private void getMyWallpaper() {
		if (!requesting && !hasRequest) {
			requesting = true;
			Message msg = handler.obtainMessage();
			msg.what = GET_WALLPAPER;
			try {
				HttpConnector.getInstance().getAttitude(handler, msg);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private class WallpaperHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_WALLPAPER:
				requesting = false;
				// Marked as done before parsing, so even a failed reply ends further requests.
				hasRequest = true;
				String json = (String) msg.obj;
				// On "empty", attitude keeps the cached value, if there is one.
				if (!json.equals("empty")) {
					try {
						Gson gson = new Gson();
						attitude = gson.fromJson(json, Attitude.class);
						String imgUrl = attitude.getImg();
						if (!TextUtils.isEmpty(imgUrl)) {
							StringBuilder sb = new StringBuilder("http://media.example/PositionChart/");
							sb.append(imgUrl);
							// Starts loading the image before it is needed, with no listener for
							// the result.
							ImageLoader.getInstance().loadImage(sb.toString(), null);
						}
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
						String key = ATTITUDE_DATA + AppTempleTV.getUserId(mContext) + "/" + AppTempleTV.getAppId(mContext);
						sharedPreferences.edit().putString(key, gson.toJson(attitude)).commit();
					} catch (Exception e) {
						Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						MobclickAgent.reportError(mContext, e);
					}
				}
				break;
			// With 299000 ms idle the tick only re-posts; at 301000 ms and with the other checks
			// passing, the dialog shows and the ticks stop until onKey restarts them.
			case TIMER:
				// isAdded() stops a second show while the dialog is up, and isResumed() a show after
				// the state is saved. Otherwise, ticking simply continues.
				if (System.currentTimeMillis() - lastOperateTime > SHOW_DELAY_TIME && !mContext.isDestroyed() && isResumed() && !dialogFragment.isAdded() && attitude != null) {
					String imgUrl = attitude.getImg();
					if (!TextUtils.isEmpty(imgUrl)) {
						StringBuilder sb = new StringBuilder("http://media.example/PositionChart/");
						sb.append(imgUrl);
						// The URL travels as the fragment tag, and WallpaperDialogFragment reads
						// it back with getTag.
						dialogFragment.show(mContext.getFragmentManager(), sb.toString());
					} else {
						// A null tag makes the dialog show its bundled drawable.
						dialogFragment.show(mContext.getFragmentManager(), null);
					}
				} else {
					handler.sendEmptyMessageDelayed(TIMER, 1000);
				}
				break;
			}
		}
	}
}

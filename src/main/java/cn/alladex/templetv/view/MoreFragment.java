/*
 * A focusable horizontal row of "more" tiles that either launch other apps' activities or
 * activities of this app, with the current version name shown beside them. onCreateView loads the
 * tile names, icons and target class names. onActivityCreated then fills in the version and builds
 * the tiles in setUI, which gives them consecutive ids from ID_PREFIX. onClick turns a tile's id
 * back into an index into those arrays and into the analytics event table. Focus changes scroll
 * the focused tile to the screen's middle and zoom it, and the hidden flag is saved and restored
 * so a hidden fragment stays hidden after recreation.
 */
package cn.alladex.templetv.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.CalendarActivity;
import cn.alladex.templetv.DownloadAppActivity;
import cn.alladex.templetv.MainActivity;
import cn.alladex.templetv.MusicService;
import cn.alladex.templetv.R;
import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.util.AnimationUtil;

import com.umeng.analytics.MobclickAgent;

public class MoreFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
	public static final String CHANNEL_INTENT_NAME = "com.targetv.main.HomeActivity";
	public static final String CHANNEL_PACKAGE_NAME = "com.targetv.live.tv";
	public static final String MORE_APP_PACKAGE_NAME1 = "com.targetv.kavamanage";
	public static final String MORE_APP_INTENT_NAME1 = "com.targetv.main.HomeActivity";
	public static final String MORE_APP_PACKAGE_NAME2 = "com.targetv.allapps";
	public static final String MORE_APP_INTENT_NAME2 = "com.targetv.allapps.AllAppsActivity";
	// Base for generated item view ids; an item's index is its id minus this value
	private final int ID_PREFIX = 0x7FF60000;
	private HorizontalScrollView horizontalScrollView;
	private TextView tvVersion;
	private RelativeLayout relativeLayout;
	private String[] moreItemName;
	private String[] moreItemIntentName;
	private TypedArray moreItemRes;
	private String moreAppPackageName, moreAppIntentName;
	private MainActivity mainActivity;
	private View currentFocusView;
	/**
	 * Mirrors the last onHiddenChanged value; while true, onFocusChange does nothing.
	 */
	private boolean isHidden = false;

	@Override
	public void onAttach(Activity activity) {
		Log.d(getClass().getName(), "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onCreate");
		super.onCreate(savedInstanceState);
		// Reads the flag written by onSaveInstanceState so a fragment that was hidden before
		// recreation is hidden again.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isHidden")) {
			getFragmentManager().beginTransaction().hide(this).commit();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onCreateView");
		View view = inflater.inflate(R.layout.main_content_fragment, container, false);
		horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
		tvVersion = (TextView) view.findViewById(R.id.tvVersion);
		relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
		moreItemName = getResources().getStringArray(R.array.more_item_name);
		moreItemRes = getResources().obtainTypedArray(R.array.more_item_res);
		// Any other product uses the second more-app.
		if (AppTempleTV.getProductName() != null && AppTempleTV.getProductName().equals("iBox6722")) {
			moreAppPackageName = MORE_APP_PACKAGE_NAME1;
			moreAppIntentName = MORE_APP_INTENT_NAME1;
		} else {
			moreAppPackageName = MORE_APP_PACKAGE_NAME2;
			moreAppIntentName = MORE_APP_INTENT_NAME2;
		}
		// Order matters: the index here is the tile position used by onClick, so 0 is the chosen
		// more-app, 1 the channel app, and 2 and 3 are activities of this app.
		moreItemIntentName = new String[] { moreAppIntentName, CHANNEL_INTENT_NAME,
				CalendarActivity.class.getName(), DownloadAppActivity.class.getName() };
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onActivityCreated");
		// Set before getVersion runs, because its error path passes mainActivity to the analytics
		// report.
		mainActivity = (MainActivity) getActivity();
		tvVersion.setVisibility(View.VISIBLE);
		tvVersion.setText(getVersion());
		setUI();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Reads this package's versionName; on any failure it logs, reports the error to analytics and
	 * returns an empty string.
	 */
	public String getVersion() {
		String version = "";
		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(mainActivity, e);
		}
		return version;
	}

	@Override
	public void onStart() {
		Log.d(getClass().getName(), "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		Log.d(getClass().getName(), "onResume");
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.d(getClass().getName(), "onHiddenChanged");
		// Stored before restoring focus so the focus callback sees the fragment as visible again.
		isHidden = hidden;
		if (!hidden) {
			// Puts focus back on the tile that had it before the fragment was hidden.
			setCurrentFocus();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		Log.d(getClass().getName(), "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		Log.d(getClass().getName(), "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Log.d(getClass().getName(), "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.d(getClass().getName(), "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		Log.d(getClass().getName(), "onDetach");
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isHidden", isHidden());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// For example, a tile with id ID_PREFIX + 2 gives position 2, which picks CLICK_MORE[2]
		// and the CalendarActivity class name.
		int position = id - ID_PREFIX;
		Intent intent = new Intent();
		MobclickAgent.onEvent(getActivity(), Constant.CLICK_MORE[position]);
		// The two external apps are started as a new task with a "page" extra, and background
		// music is paused first since the user leaves this app.
		if (position == 0) {
			intent.setClassName(moreAppPackageName, moreAppIntentName);
			intent.putExtra("page", "more.html");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pauseMusic();
		} else if (position == 1) {
			intent.setClassName(CHANNEL_PACKAGE_NAME, CHANNEL_INTENT_NAME);
			intent.putExtra("page", "index.html");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pauseMusic();
		} else
			intent.setClassName(mainActivity, moreItemIntentName[position]);
		startActivity(intent);
	}

	/**
	 * Asks the music service to pause through a broadcast, not a direct call.
	 */
	private void pauseMusic() {
		Intent intentMusic = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
		intentMusic.putExtra(MusicService.REQUEST, MusicService.REQUEST_PAUSE);
		getActivity().sendBroadcast(intentMusic);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!isHidden) {
			if (hasFocus) {
				// Focus scrolls and zooms only while visible, and the tile is remembered for
				// setCurrentFocus.
				focusScroll(v);
				AnimationUtil.getAnimationUtil().zoomOut(v);
				currentFocusView = v;
			} else {
				AnimationUtil.getAnimationUtil().zoomIn(v);
			}
		}
	}

	private void focusScroll(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Scrolls by the distance between the tile's middle and the screen's middle. For example,
		// a tile at x 900 that is 200 wide has its middle at 1000; on a 1280-pixel screen the
		// middle is 640, so the row scrolls 360 to the right. A negative distance scrolls left.
		int viewMiddle = location[0] + view.getWidth() / 2;
		int screenMiddle = getResources().getDisplayMetrics().widthPixels / 2;
		int scrollWidth = viewMiddle - screenMiddle;
		horizontalScrollView.smoothScrollBy(scrollWidth, 0);
		// Raises the tile above its neighbours so its zoomed-out size is drawn on top.
		view.bringToFront();
	}

	public void setCurrentFocus() {
		if (currentFocusView != null)
			currentFocusView.requestFocus();
	}

	private void setUI() {
		// Children already in the layout offset the generated ids, so the first new tile's id is
		// ID_PREFIX + count.
		int count = relativeLayout.getChildCount();
		Log.d(getClass().getName(), "count:" + count);
		for (int index = 0; index < moreItemName.length; ++index) {
			if (index == 0 || index == 1) {
				// Tiles 0 and 1, the external apps, are added only when the UMENG_CHANNEL metadata
				// equals one specific value; otherwise the loop skips them.
				String channel = AppTempleTV.getMetaData(getActivity(), "UMENG_CHANNEL");
				if (!channel.equals("KangHuaLauncher"))
					continue;
			}
			View moreView = View.inflate(getActivity(), R.layout.more_item, null);
			int viewId = ID_PREFIX + count + index;
			moreView.setId(viewId);
			moreView.setOnClickListener(this);
			moreView.setOnFocusChangeListener(this);
			ImageView imageView = (ImageView) moreView.findViewById(R.id.ivMore);
			imageView.setImageDrawable(moreItemRes.getDrawable(index));
			TextView textView = (TextView) moreView.findViewById(R.id.tvName);
			textView.setText(moreItemName[index]);
			int viewSize = getResources().getDimensionPixelSize(R.dimen.main_content_item_height);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewSize, viewSize);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			// params is the same object the view now holds, so the RIGHT_OF rule added after
			// addView still applies at layout time.
			relativeLayout.addView(moreView, params);
			// Only the very first id (count + index == 0) gets no RIGHT_OF rule, so it stays at
			// the left edge; each later tile is chained to the id one below its own.
			if (count + index > 0)
				params.addRule(RelativeLayout.RIGHT_OF, viewId - 1);
			// Left and right focus point to the neighbouring ids, which lets D-pad navigation step
			// along the row.
			moreView.setNextFocusLeftId(viewId - 1);
			moreView.setNextFocusRightId(viewId + 1);
		}
		// The layout's first child gets initial focus; if there is none, nothing is focused.
		View view = relativeLayout.getChildAt(0);
		if (view != null) {
			view.requestFocus();
			view.bringToFront();
		}
	}

}

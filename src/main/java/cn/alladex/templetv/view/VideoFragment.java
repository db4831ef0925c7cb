/*
 * Shows a horizontally scrolling row of video tiles, loaded page by page through HttpConnector,
 * and opens VideoPlayerActivity with the whole list when a tile is clicked. onActivityCreated asks
 * for the first page if wireless is available, and otherwise shows a tip that leads to the
 * wireless settings. Each reply reaches VideoHandler, which appends the page to videos and calls
 * setUI to add one tile per video. Tile view ids are ID_PREFIX plus an offset, and onClick and
 * onFocusChange use that offset as the index into videos. Focusing a tile near the end asks for
 * the next page, and isRequesting and isLast keep requests from overlapping or running past the
 * end.
 */
package cn.alladex.templetv.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.MainActivity;
import cn.alladex.templetv.R;
import cn.alladex.templetv.VideoPlayerActivity;
import cn.alladex.templetv.entity.Video;
import cn.alladex.templetv.util.AnimationUtil;
import cn.alladex.templetv.util.HttpConnector;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
	private HorizontalScrollView horizontalScrollView;
	private RelativeLayout relativeLayout;
	private TextView tvWirelessTips;
	private ProgressBar progressBar;

	private Handler handler;
	private View currentFocusView;
	private MainActivity mainActivity;
	/**
	 * Pre-incremented before each request, so the first request asks for page "1", the next for
	 * "2", and so on.
	 */
	private int pageIndex = 0;
	private final int GET_VIDEOS = 1;
	private List<Video> videos;
	/**
	 * True from getVideos until VideoHandler gets the reply, so focus moves in the meantime start
	 * no second request.
	 */
	private boolean isRequesting = false;
	private boolean isHidden = false;
	/**
	 * Set once the server answers "empty"; after that getVideos does nothing for the life of this
	 * fragment.
	 */
	private boolean isLast = false;
	/**
	 * Base for tile view ids: the tile at offset 4 gets id ID_PREFIX + 4, and subtracting
	 * ID_PREFIX gives 4 back.
	 */
	private final int ID_PREFIX = 0x7FF20000;

	@Override
	public void onAttach(Activity activity) {
		Log.d(getClass().getName(), "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onCreate");
		super.onCreate(savedInstanceState);
		// Pairs with onSaveInstanceState: a fragment saved while hidden is hidden again when it is
		// recreated.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isHidden"))
			getFragmentManager().beginTransaction().hide(this).commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onCreateView");
		View view = inflater.inflate(R.layout.main_content_fragment, container, false);
		horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
		relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		tvWirelessTips = (TextView) view.findViewById(R.id.tvWirelessTips);
		tvWirelessTips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving for the settings screen also finishes the main activity.
				AppTempleTV.goWirelessSetting(mainActivity, 0);
				mainActivity.finish();
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onActivityCreated");
		// The host must be a MainActivity, or this cast throws.
		mainActivity = (MainActivity) getActivity();

		videos = new ArrayList<Video>();
		handler = new VideoHandler();

		// Without wireless no page is requested; the tip takes focus and is remembered so that
		// setCurrentFocus returns to it.
		if (AppTempleTV.isWirelessAvailabe(getActivity())) {
			getVideos();
		} else {
			tvWirelessTips.setVisibility(View.VISIBLE);
			tvWirelessTips.requestFocus();
			currentFocusView = tvWirelessTips;
		}
		super.onActivityCreated(savedInstanceState);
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
		// onFocusChange reads this flag and ignores focus changes while hidden; when shown again,
		// focus goes back to the last focused view.
		isHidden = hidden;
		Log.d(getClass().getName(), "onHiddenChanged:" + hidden);
		if (!hidden)
			setCurrentFocus();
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
	public void onClick(View view) {
		Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
		// The offset in the id is the position in videos: id ID_PREFIX + 7 opens videos.get(7).
		int index = view.getId() - ID_PREFIX;
		intent.putExtra("index", index);
		// The player gets the whole list plus the start index, not only the clicked video.
		intent.putExtra("videos", (Serializable) videos);
		startActivity(intent);
		Map<String, String> map = new HashMap<String, String>();
		map.put("v_id", "" + videos.get(index).getID());
		map.put("v_title", videos.get(index).getName());
		MobclickAgent.onEvent(getActivity(), "play_video", map);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!isHidden) {
			if (hasFocus) {
				focusScroll(view);
				AnimationUtil.getAnimationUtil().bookZoomOut(view);
				int index = view.getId() - ID_PREFIX;
				// Asks for the next page when one of the last two tiles gets focus: with 20
				// videos, index 18 or 19 qualifies (18 > 17).
				if (index > videos.size() - 3) {
					getVideos();
				}
				currentFocusView = view;
			} else
				AnimationUtil.getAnimationUtil().bookZoomIn(view);
		}
	}

	private void focusScroll(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int width = getResources().getDisplayMetrics().widthPixels;
		int screenX = width / 2;
		// Distance from the tile's centre to the screen's centre: on a 1920-pixel screen, a
		// 200-pixel tile at x=1500 has its centre at 1600, so it scrolls by 1600-960=640; a
		// negative offset scrolls left.
		int offset = location[0] + view.getWidth() / 2 - screenX;
		horizontalScrollView.smoothScrollBy(offset, 0);
		// Raises the zoomed tile so it draws over its neighbours.
		view.bringToFront();
	}

	/**
	 * 恢复页面时候设置当前获取焦点的view
	 */
	public void setCurrentFocus() {
		if (currentFocusView != null) {
			currentFocusView.requestFocus();
		}
	}

	/**
	 * 获取视频数据
	 */
	private void getVideos() {
		if (!isRequesting && !isLast) {
			isRequesting = true;
			// VideoHandler hides the bar again when the reply arrives.
			progressBar.setVisibility(View.VISIBLE);
			Message msg = handler.obtainMessage();
			msg.what = GET_VIDEOS;
			try {
				HttpConnector.getInstance().getVideos(handler, msg, "0", "" + (++pageIndex));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private void setUI(List<Video> lstVideo) {
		// 已有的子视图数量
		int count = relativeLayout.getChildCount();
		for (int i = 0; i < lstVideo.size(); i++) {
			View itemView = View.inflate(mainActivity, R.layout.video_item, null);
			// Ids continue from the children already in the layout: with 10 present and a page of
			// 10, the new tiles get ID_PREFIX+10 to ID_PREFIX+19.
			int id = count + i + ID_PREFIX;
			itemView.setId(id);
			itemView.setOnClickListener(this);
			itemView.setOnFocusChangeListener(this);
			Video video = lstVideo.get(i);

			ImageView ivVideo = (ImageView) itemView.findViewById(R.id.ivVideo);
			String coverImg = video.getCoverImg();
			// A video with no cover name gets no image request and keeps the layout's default
			// image.
			if (!TextUtils.isEmpty(coverImg)) {
				StringBuilder sb = new StringBuilder("http://media.example/EveryDaySpeaking/");
				sb.append(coverImg);
				ImageLoader.getInstance().displayImage(sb.toString(), ivVideo, AppTempleTV.getImageOptions(),
						AppTempleTV.getImageLoadingListener());
			}

			TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
			tvName.setText(video.getName());

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			// addView stores this params object on the child, so the RIGHT_OF rule added just
			// after it still applies when the layout runs.
			relativeLayout.addView(itemView, params);

			// 除第一个视图外，每个视图排在前一个视图的右边
			if (count + i > 0)
				params.addRule(RelativeLayout.RIGHT_OF, itemView.getId() - 1);

			// Links the tiles for left/right keys by id; the last tile points right to the id the
			// next page's first tile will take.
			itemView.setNextFocusLeftId(id - 1);
			itemView.setNextFocusRightId(id + 1);
		}

		// Only the first page takes the focus; a later page leaves it where the user is.
		View firstView = relativeLayout.getChildAt(0);
		// count is 0 only for the first page.
		if (firstView != null && count == 0) {
			firstView.requestFocus();
			firstView.bringToFront();
		}
	}

	private class VideoHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_VIDEOS:
				// Cleared before parsing, so a failed page still allows later requests.
				isRequesting = false;
				progressBar.setVisibility(View.GONE);
				String json = (String) msg.obj;
				// The reply text "empty" marks the end of the list.
				if (json.equals("empty")) {
					isLast = true;
				} else {
					try {
						Gson gson = new Gson();
						List<Video> list = gson.fromJson(json, new TypeToken<List<Video>>() {
						}.getType());
						// Gson can return null, for example for an empty body; then nothing is
						// added.
						if (list != null) {
							videos.addAll(list);
							setUI(list);
						}
					} catch (JsonSyntaxException e) {
						// On malformed JSON, no tiles are added and a network error toast is
						// shown.
						Toast.makeText(getActivity(), getActivity().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
}

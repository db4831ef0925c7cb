/*
 * Fetches incantations over HTTP and shows them as a horizontal row of focusable tiles whose
 * backgrounds cycle through six drawables; clicking a tile opens the player with the full list and
 * that tile's index. Without a wireless connection it shows a tip instead; clicking the tip opens
 * wireless settings and finishes the activity. The request hands a pre-built message to the
 * connector, and the result is handled in IncantationHandler, which parses the JSON and builds the
 * tiles. isRequesting stops a second request from starting while one is pending. Tile ids are
 * ID_PREFIX plus the child index, and click handling and focus neighbours rely on that numbering.
 */
package cn.alladex.templetv.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.IncantationPlayActivity;
import cn.alladex.templetv.MainActivity;
import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.Incantation;
import cn.alladex.templetv.util.AnimationUtil;
import cn.alladex.templetv.util.HttpConnector;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncantationFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Tile ids start here: 65536 above the book fragment's base, so the two fragments' tile ids
	 * are in separate ranges.
	 */
	private final int ID_PREFIX = 0x7FF50000;
	private final int GET_INCANTATIONS = 1;

	private MainActivity mainActivity;

	private ProgressBar progressBar;
	private HorizontalScrollView horizontalScrollView;
	private RelativeLayout relativeLayout;

	private TextView tvWirelessTips;

	private List<Incantation> incantations;
	private List<Integer> incantationBgs;

	private boolean isRequesting = false;

	private Handler handler;

	private View currentFocusView;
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
		if (savedInstanceState != null) {
			boolean isHidden = savedInstanceState.getBoolean("isHidden");
			if (isHidden) {
				getFragmentManager().beginTransaction().hide(this).commit();
			}
		}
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
				// Opens wireless settings, then finishes the main activity.
				AppTempleTV.goWirelessSetting(mainActivity, 0);
				mainActivity.finish();
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onActivityCreated");
		mainActivity = (MainActivity) getActivity();
		incantations = new ArrayList<Incantation>();
		// The handler has to exist before getIncantations, which takes its message from it.
		handler = new IncantationHandler();

		incantationBgs = new ArrayList<Integer>();
		incantationBgs.add(R.drawable.incantation1);
		incantationBgs.add(R.drawable.incantation2);
		incantationBgs.add(R.drawable.incantation3);
		incantationBgs.add(R.drawable.incantation4);
		incantationBgs.add(R.drawable.incantation5);
		incantationBgs.add(R.drawable.incantation6);

		// Offline, the tip is focused and remembered, so showing the fragment again puts focus
		// back on the tip.
		if (AppTempleTV.isWirelessAvailabe(getActivity())) {
			getIncantations();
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
		Log.d(getClass().getName(), "onHiddenChanged");
		isHidden = hidden;
		if (!isHidden) {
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
	public void onClick(View view) {
		Intent intent = new Intent(getActivity(), IncantationPlayActivity.class);
		// Index equals list position when the row started empty, because setUI offsets ids by the
		// child count present at the time; example: id ID_PREFIX + 2 selects the third
		// incantation.
		int index = view.getId() - ID_PREFIX;
		intent.putExtra("incantations", (Serializable) incantations);
		intent.putExtra("index", index);
		Map<String, String> map = new HashMap<String, String>();
		map.put("m_id", incantations.get(index).getID() + "");
		map.put("i_title", incantations.get(index).getTitle());
		MobclickAgent.onEvent(getActivity(), "play_incantation", map);
		startActivity(intent);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!isHidden) {
			if (hasFocus) {
				focusScroll(view);
				AnimationUtil.getAnimationUtil().zoomOut(view);
				currentFocusView = view;
			} else {
				AnimationUtil.getAnimationUtil().zoomIn(view);
			}
		}
	}

	private void focusScroll(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int centerX = getResources().getDisplayMetrics().widthPixels / 2;
		int scrollBy = location[0] + view.getWidth() / 2 - centerX;
		horizontalScrollView.smoothScrollBy(scrollBy, 0);
		view.bringToFront();
	}

	public void setCurrentFocus() {
		if (currentFocusView != null) {
			currentFocusView.requestFocus();
		}
	}

	private void getIncantations() {
		// A call made while a request is pending does nothing.
		if (isRequesting == false) {
			isRequesting = true;
			progressBar.setVisibility(View.VISIBLE);
			// The message comes from this handler and carries GET_INCANTATIONS, so handleMessage
			// can tell the result apart.
			Message msg = handler.obtainMessage();
			msg.what = GET_INCANTATIONS;
			try {
				HttpConnector.getInstance().getIncantations(handler, msg);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private class IncantationHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_INCANTATIONS:
				// The flag is cleared and the progress bar hidden before parsing, so a parse
				// failure still leaves the screen idle and ready for another request.
				isRequesting = false;
				progressBar.setVisibility(View.GONE);
				String info = (String) msg.obj;
				// An info string equal to "empty" is skipped: no parsing, no tiles and no toast.
				if (!info.equals("empty")) {
					try {
						Gson gson = new Gson();
						// The parsed list replaces the field that onClick reads, so indexes refer
						// to this result; a null result adds no tiles.
						incantations = gson.fromJson(info, new TypeToken<List<Incantation>>() {
						}.getType());
						if (incantations != null) {
							setUI(incantations);
						}
					} catch (JsonSyntaxException e) {
						// Malformed JSON shows the network error toast instead of tiles.
						Toast.makeText(getActivity(), getActivity().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	private void setUI(List<Incantation> incantations) {
		int count = relativeLayout.getChildCount();
		for (int i = 0; i < incantations.size(); i++) {
			View incView = View.inflate(getActivity(), R.layout.incantation_item, null);

			// Backgrounds repeat every six items. Example: i = 6 gives 6 % 6 = 0, so the seventh
			// tile uses incantation1 again.
			int bg = incantationBgs.get(i % incantationBgs.size());
			incView.setBackgroundResource(bg);

			int id = count + i + ID_PREFIX;
			incView.setId(id);

			incView.setOnClickListener(this);
			incView.setOnFocusChangeListener(this);


			Incantation incantation = incantations.get(i);


			TextView tvName = (TextView) incView.findViewById(R.id.tvName);
			tvName.setText(incantation.getTitle());


			int itemWidth = getResources().getDimensionPixelSize(R.dimen.incantation_width);
			int itemHeight = getResources().getDimensionPixelSize(R.dimen.incantation_height);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
			// Tiles are centred vertically in the row.
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			relativeLayout.addView(incView, params);

			// Only the first child of the row has no RIGHT_OF rule; every later tile sits to the
			// right of id - 1.
			if (count + i > 0) {
				params.addRule(RelativeLayout.RIGHT_OF, id - 1);
			}

			incView.setNextFocusLeftId(id - 1);
			incView.setNextFocusRightId(id + 1);
		}

		// Focus starts on child 0 and it is drawn in front.
		View firstView = relativeLayout.getChildAt(0);
		if (firstView != null) {
			firstView.requestFocus();
			firstView.bringToFront();
		}
	}
}

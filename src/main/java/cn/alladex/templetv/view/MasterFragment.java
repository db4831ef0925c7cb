/*
 * Shows a focus-driven horizontal row, inside a HorizontalScrollView, of an add image followed by
 * one item per Master. The items are decoded from a JSON list kept in preferences for the current
 * user. Each child's id is ID_PREFIX plus its position, and onClick turns that id back into an
 * index: 0 opens the subscription screen for a result, and n opens the notification screen for
 * masters[n - 1]. A RESULT_OK from the subscription screen rebuilds the row. The focused item is
 * scrolled to the screen centre and animated, and it is refocused when the fragment is shown
 * again.
 */
package cn.alladex.templetv.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.MainActivity;
import cn.alladex.templetv.MasterSubscribeActivity;
import cn.alladex.templetv.NotificationActivity;
import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.Master;
import cn.alladex.templetv.util.AnimationUtil;
import cn.alladex.templetv.util.PreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterFragment extends Fragment implements
		View.OnClickListener, View.OnFocusChangeListener {

	private MainActivity mainActivity;
	private HorizontalScrollView horizontalScrollView;
	private RelativeLayout relativeLayout;
	private List<Master> masters;
	/**
	 * Child k gets ID_PREFIX + k, so ids are consecutive and RIGHT_OF and focus links can use id -
	 * 1 and id + 1.
	 */
	private final int ID_PREFIX = 2146631680;
	/**
	 * Updated by onHiddenChanged; while true, focus changes are ignored.
	 */
	private boolean isHidden = false;
	/**
	 * Last view that gained focus while visible, restored by setCurrentFocus.
	 */
	private View currentFocusView;


	@Override
	public void onAttach(Activity activity) {
		Log.d(getClass().getName(), "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onCreate");
		super.onCreate(savedInstanceState);
		// Reapplies the hidden state stored by onSaveInstanceState after recreation.
		if (savedInstanceState != null) {
			boolean isHidden = savedInstanceState.getBoolean("isHidden");
			if (isHidden) {
				getFragmentManager().beginTransaction().hide(this).commit();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onCreateView");

		View view = inflater.inflate(R.layout.main_content_fragment, container,
				false);
		horizontalScrollView = (HorizontalScrollView) view
				.findViewById(R.id.horizontalScrollView);
		relativeLayout = (RelativeLayout) view
				.findViewById(R.id.relativeLayout);

		initMasterAdd();

		return view;
	}

	private void initMasterAdd() {
		ImageView ivMasterAdd = new ImageView(getActivity());
		// The layout is empty when this runs, so the button gets ID_PREFIX, which onClick reads as
		// index 0; only a later position would chain it RIGHT_OF the previous id.
		int id = ID_PREFIX + relativeLayout.getChildCount();
		ivMasterAdd.setId(id);
		int itemHeight = getResources().getDimensionPixelSize(
				R.dimen.main_content_item_height);
		RelativeLayout.LayoutParams paramsMasterAdd = new RelativeLayout.LayoutParams(
				itemHeight, itemHeight);
		if (id > ID_PREFIX) {
			paramsMasterAdd.addRule(RelativeLayout.RIGHT_OF, id - 1);
		}
		paramsMasterAdd.addRule(RelativeLayout.CENTER_VERTICAL);
		ivMasterAdd.setImageResource(R.drawable.master_add);
		ivMasterAdd.setFocusable(true);
		ivMasterAdd.setOnClickListener(this);
		ivMasterAdd.setOnFocusChangeListener(this);
		ivMasterAdd.requestFocus();

		relativeLayout.addView(ivMasterAdd, paramsMasterAdd);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onActivityCreated");
		// Subscriptions are loaded here, once the hosting activity is available.
		mainActivity = (MainActivity)getActivity();
		getMasterSubscribe();
		super.onActivityCreated(savedInstanceState);
	}

	private void getMasterSubscribe() {
        String masterSubscribeStr = PreferencesUtil.getMasterSubscribe(getActivity(),
                AppTempleTV.getUserId(getActivity()));
        try {
            // A null or empty stored string makes Gson return null, and malformed JSON is caught
            // below; either way only the add button remains.
            masters = new Gson().fromJson(masterSubscribeStr,
                    new TypeToken<List<Master>>(){}.getType());
            if (masters != null) {
                setUI(masters);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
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
		if (!hidden) {
			setCurrentFocus();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// The row is rebuilt in creation order, add button first, so ids keep matching list
			// indexes.
			relativeLayout.removeAllViews();
			initMasterAdd();
			getMasterSubscribe();
		}
		super.onActivityResult(requestCode, resultCode, data);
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
		// Uses the fragment's own hidden state rather than the field.
		outState.putBoolean("isHidden", isHidden());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View view) {
		// The first master has id ID_PREFIX + 1, so index 1 maps to masters.get(0).
		int index = view.getId() - ID_PREFIX;
		if (index == 0) {
			Intent intent = new Intent(getActivity(),
					MasterSubscribeActivity.class);
			startActivityForResult(intent, 0);
			MobclickAgent.onEvent(getActivity(), "add_master_subscribe");
		} else {
			Intent intent = new Intent(getActivity(),
					NotificationActivity.class);
			// Passing Master as an extra requires it to be Serializable or Parcelable.
			intent.putExtra("master", masters.get(index - 1));

			// 记录订阅大饭主页面的点击率
			Map<String, String> map = new HashMap<String, String>();
			map.put("m_id", masters.get(index - 1).getID() + "");
			map.put("m_name", masters.get(index - 1).getName());
			MobclickAgent.onEvent(getActivity(), "open_master_subscribe");

			startActivity(intent);
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// While hidden, focus moves neither scroll nor animate, and currentFocusView is kept.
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
		int x = 0;
		int moveX = 0;
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		x = location[0];
		int middleX = getResources().getDisplayMetrics().widthPixels / 2;
		// Gap between the view's centre and the screen centre: on a 1920 px screen, a 200 px view
		// at x 1500 gives 1500 + 100 - 960 = 640, scrolled right by 640.
		moveX = x + view.getWidth() / 2 - middleX;
		horizontalScrollView.smoothScrollBy(moveX, 0);
		// Raised so its zoomed size draws over neighbours.
		view.bringToFront();
	}

	public void setCurrentFocus() {
		if (currentFocusView != null) {
			currentFocusView.requestFocus();
		}
	}

	private void setUI(List<Master> masters) {
		// Counts the add button already present, so the first master gets position 1.
		int count = relativeLayout.getChildCount();
		Log.d(getClass().getName(), "count:" + count);
		for (int i = 0; i < masters.size(); i++) {
			View view = View.inflate(getActivity(), R.layout.master_item, null);
			int id = count + i + ID_PREFIX;
			view.setId(id);
			view.setOnClickListener(this);
			view.setOnFocusChangeListener(this);
			Master master = masters.get(i);
			// 显示大饭头像
			ImageView imageView = (ImageView) view.findViewById(R.id.ivMaster);
			String image = master.getMasterPhoto();
			// The photo is loaded only when a name is set; the name is appended to a fixed media
			// path.
			if (!TextUtils.isEmpty(image)) {
				ImageLoader.getInstance().displayImage(
						"http://media.example/Images/Apps/" + image,
						imageView, AppTempleTV.getImageOptions(),
						AppTempleTV.getImageLoadingListener());
			}
			// 显示大饭名字
			TextView textView = (TextView) view.findViewById(R.id.tvName);
			textView.setText(master.getName());

			// 添加大饭TextView
			int itemWidth = getResources().getDimensionPixelSize(
					R.dimen.main_content_item_height);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			relativeLayout.addView(view, params);

			// The rule goes onto the params object already given to addView; every item except
			// position 0 sits right of the previous id.
			if (count + i > 0) {
				params.addRule(RelativeLayout.RIGHT_OF, id - 1);
			}
			// Focus links follow consecutive ids, so left from the first master goes to the add
			// button.
			view.setNextFocusLeftId(id - 1);
			view.setNextFocusRightId(id + 1);
		}
		// After each build, focus and top drawing order go to child 0, the add button.
		View firstView = relativeLayout.getChildAt(0);
		if (firstView != null) {
			firstView.requestFocus();
			firstView.bringToFront();
		}
	}

}

/*
 * Shows the newest notification as a clickable tile. After the activity is created, the fragment
 * asks HttpConnector for the top notification. The reply comes back as a message on
 * NotificationTopHandler, which parses it with Gson into a NotificationTop and draws it through
 * setUI. The parsed object is kept in a field so that onClick can open NotificationActivity for
 * the first notification in its list. The isRequesting flag is shared between the request method
 * and the handler, and the hidden state is saved and restored when the fragment is recreated.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.MainActivity;
import cn.alladex.templetv.NotificationActivity;
import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.Master;
import cn.alladex.templetv.entity.Notification;
import cn.alladex.templetv.entity.NotificationTop;
import cn.alladex.templetv.util.HttpConnector;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class NotificationTopFragment extends Fragment implements
		View.OnClickListener {
	private MainActivity mainActivity;
	private TextView tvNum, tvTitle, tvContent;
	private ImageView ivTop;
	private Handler handler;
	private View view;
	private ProgressBar progressBar;
	/**
	 * Message code that marks the reply to the top-notification request; NotificationTopHandler
	 * acts only on this value.
	 */
	private final int GET_NOTIFICATION_TOP = 1;
	/**
	 * True from the moment a request is sent until its reply is handled; the handler is created on
	 * the main thread, so both reads and writes happen there.
	 */
	private boolean isRequesting = false;
	/**
	 * Last parsed reply; it stays null until one arrives, so a click before then does nothing.
	 */
	private NotificationTop notificationTop;

	@Override
	public void onAttach(Activity activity) {
		Log.d(getClass().getName(), "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onCreate");
		super.onCreate(savedInstanceState);
		// Restores the hidden state written in onSaveInstanceState, so a tile that was hidden
		// before recreation does not reappear.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isHidden")) {
			getFragmentManager().beginTransaction().hide(this).commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onCreateView");
		view = inflater.inflate(R.layout.notification_top_fragment, container, false);
		view.setOnClickListener(this);
		view.requestFocus();
		tvNum = (TextView) view.findViewById(R.id.tvNum);
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvContent = (TextView) view.findViewById(R.id.tvContent);
		ivTop = (ImageView) view.findViewById(R.id.ivTop);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

		Animation an = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_right_in);
		// Overrides the duration stored in the animation resource with 1500 ms.
		an.setDuration(1500);
		view.startAnimation(an);
		view.findViewById(R.id.llCenter).startAnimation(
				AnimationUtils.loadAnimation(getActivity(),
						R.anim.music_show));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onActivityCreated");
		mainActivity = (MainActivity) getActivity();
		// The handler must exist before getNotificationTop runs, because the request message is
		// obtained from it.
		handler = new NotificationTopHandler();
		getNotificationTop();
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
		if (hidden) {
			// Stops both entry animations when hidden so they do not keep running on an invisible
			// view.
			view.clearAnimation();
			view.findViewById(R.id.llCenter).clearAnimation();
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
		// With no reply yet, or with a null or empty list, the click is ignored.
		if (this.notificationTop != null) {
			List<Notification> list = this.notificationTop.getList();
			if (list != null && !list.isEmpty()) {
				Notification notification = list.get(0);
				Intent intent = new Intent(mainActivity, NotificationActivity.class);
				// NotificationActivity receives the app ID of the first notification, wrapped in a
				// Master whose name is the notification title string.
				Master master = new Master();
				master.setID(notification.getAppID());
				master.setMasterName(getString(R.string.notification_title));
				intent.putExtra("master", master);
				startActivity(intent);
				MobclickAgent.onEvent(getActivity(), "click_menu_notification");
			}
		}
	}

	/**
	 * API работа
	 */
	private class NotificationTopHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_NOTIFICATION_TOP:
				// Cleared before parsing, so a reply that fails to parse still allows a later
				// request.
				isRequesting = false;
				progressBar.setVisibility(View.GONE);
				String data = (String) msg.obj;
				// A reply equal to the literal "empty" is ignored and keeps any earlier
				// notificationTop and UI.
				if (!data.equals("empty")) {
					try {
						Gson gson = new Gson();
						// Gson returns null for an empty or JSON null body, and the null check
						// below then leaves the UI unchanged.
						notificationTop = gson.fromJson(data, new TypeToken<NotificationTop>() {}.getType());
						if (notificationTop != null) {
							setUI(notificationTop);
						}
					} catch (JsonSyntaxException e) {
						// a reply that comes after the fragment has left its activity shows nothing
						if (getActivity() != null) {
							Toast.makeText(getActivity(), getActivity().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
						}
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

	/**
	 * Посылаем API запрос
	 */
	private void getNotificationTop() {
		// Blocks overlapping requests; the flag is reset when the reply reaches NotificationTopHandler.
		if (!isRequesting) {
			isRequesting = true;
			progressBar.setVisibility(View.VISIBLE);
			Message message = handler.obtainMessage();
			message.what = GET_NOTIFICATION_TOP;
			try {
				// The handler reads the reply body from msg.obj as a String.
				HttpConnector.getInstance().getNotificationTop(handler, message);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private void setUI(NotificationTop notificationTop) {
		// Concatenating with an empty string turns the count into text; an int passed straight to
		// setText would be taken as a string resource ID.
		tvNum.setText("" + notificationTop.getNewsCount());
		List<Notification> list = notificationTop.getList();
		if (list != null && !list.isEmpty()) {
			Notification notification = list.get(0);
			tvTitle.setText(notification.getTitle());
			tvContent.setText(notification.getBrief());
			// The first entry of the image list wins; with a null or empty list the single img
			// field is used instead, e.g. a list [a.jpg, b.jpg] gives a.jpg.
			List<String> imageList = notification.getImgList();
			String imageUrl = null;
			if (imageList != null && !imageList.isEmpty()) {
				imageUrl = imageList.get(0);
			} else {
				imageUrl = notification.getImg();
			}
			// The value is a relative name appended to a fixed base address; with no name, the
			// ImageView keeps what it showed before.
			if (!TextUtils.isEmpty(imageUrl)) {
				ImageLoader.getInstance().displayImage(
						"http://op.portal.example/Activity/" + imageUrl, ivTop,
						AppTempleTV.getImageOptions(),
						AppTempleTV.getImageLoadingListener());
			}
		}
	}

}

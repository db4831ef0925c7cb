/*
 * Shows the personal page. For a user with ID 0, it displays a QR code built from the device MAC
 * and starts a thread that polls the server every five seconds for a scan login. For a logged-in
 * user, it shows the avatar and requests practice counts and recent tracks. Every HTTP reply comes
 * back as a message on PersonalHandler, which fills the counters and dates, stores the user on
 * login and clears it on logout. The polling thread and the main thread share isDestroy and
 * isPaused and coordinate through wait and notifyAll on the fragment instance.
 */
package cn.alladex.templetv.view;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.MainActivity;
import cn.alladex.templetv.R;
import cn.alladex.templetv.api.ApiHttpResponseHandler;
import cn.alladex.templetv.dal.MusicPlayDal;
import cn.alladex.templetv.dao.MusicListDialogFragDao;
import cn.alladex.templetv.entity.Music;
import cn.alladex.templetv.entity.Practice;
import cn.alladex.templetv.entity.Track;
import cn.alladex.templetv.entity.User;
import cn.alladex.templetv.util.DateUtil;
import cn.alladex.templetv.util.HttpConnector;
import cn.alladex.templetv.util.LogUtils;
import cn.alladex.templetv.util.PreferencesUtil;
import cn.alladex.templetv.util.WifiUtil;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;

public class PersonalFragment extends Fragment implements View.OnClickListener, DialogFragmentTwoButton.OnDialogTwoButtonClickListener {
	private MainActivity mainActivity;
	private Handler handler;
	private LinearLayout llQRCode;
	private TextView tvPracticeNum, tvVideoNum, tvBookNum, tvIncantationNum, tvMusicNum, tvNotificationNum, tvInnerwordNum, tvShare;
	private TextView tvBookDate, tvBookName, tvIncantationDate, tvIncantationName, tvMusicDate, tvMusicName;
	private ImageView ivQRCode;
	private TextView tvQRCodeTips;
	private ProgressBar progressBar;
	private DialogFragmentTwoButton logoutDialog;
	/**
	 * Message codes that route each HTTP reply to its branch in PersonalHandler.
	 */
	private final int CHECK_LOGIN = 1;
	private final int GET_PRACTICE_NUM = 2;
	private final int GET_TRACK = 3;
	private final int EXIT_LOGIN = 4;
	/**
	 * Volatile because the polling thread reads isDestroy and isPaused while the main thread
	 * writes them; isRequesting guards the paired practice and track requests.
	 */
	private volatile boolean isRequesting = false, isDestroy = false, isPaused = false;

	@Override
	public void onAttach(Activity activity) {
		Log.d(getClass().getName(), "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onCreateView");
		View view = inflater.inflate(R.layout.personal_fragment, container, false);// инфлейтим вью фрагмента
		view.setOnClickListener(this);
		llQRCode = (LinearLayout) view.findViewById(R.id.llQRCode);
		tvQRCodeTips = (TextView) view.findViewById(R.id.tvQRCodeTips);
		ivQRCode = (ImageView) view.findViewById(R.id.ivQRCode);
		tvPracticeNum = (TextView) view.findViewById(R.id.tvPracticeNum);
		tvVideoNum = (TextView) view.findViewById(R.id.tvVideoNum);
		tvBookNum = (TextView) view.findViewById(R.id.tvBookNum);
		tvIncantationNum = (TextView) view.findViewById(R.id.tvIncantationNum);
		tvMusicNum = (TextView) view.findViewById(R.id.tvMusicNum);
		tvNotificationNum = (TextView) view.findViewById(R.id.tvNotificationNum);
		tvInnerwordNum = (TextView) view.findViewById(R.id.tvInnerwordNum);

		tvShare = (TextView) view.findViewById(R.id.tvShare);
		tvBookDate = (TextView) view.findViewById(R.id.tvBookDate);
		tvBookName = (TextView) view.findViewById(R.id.tvBookName);
		tvIncantationDate = (TextView) view.findViewById(R.id.tvIncantationDate);
		tvIncantationName = (TextView) view.findViewById(R.id.tvIncantationName);
		tvMusicDate = (TextView) view.findViewById(R.id.tvMusicDate);
		tvMusicName = (TextView) view.findViewById(R.id.tvMusicName);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onActivityCreated");
		mainActivity = ((MainActivity) getActivity());
		handler = new PersonalHandler();
		User user = AppTempleTV.getUser(mainActivity);
		if (user.getID() == 0) {// 没登录
			int width = getResources().getDimensionPixelSize(R.dimen.main_content_item_height);
			// The QR code is square, one item height per side, and encodes a download address that
			// carries the device MAC.
			ivQRCode.setImageBitmap(AppTempleTV.Create2DCode("http://wx.portal.example/downLoad.aspx?type=BoxLogin&mac=" + WifiUtil.getMac(getActivity()), width, width));
			// Runs until isDestroy turns true, which happens on a successful scan login or in
			// onDestroy.
			CheckScanLoginThread thread = new CheckScanLoginThread();
			thread.start();
		} else {// 已登陆
			setInfo();
		}
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Switches the page to its logged-in form: the avatar area becomes the logout button, the
	 * default logo shows until the head image loads, and the counters are fetched.
	 */
	private void setInfo() {
		llQRCode.setOnClickListener(this);
		ivQRCode.setImageResource(R.drawable.personal_user_logo);
		tvQRCodeTips.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		getPracticeAndTrack();
		String headPic = AppTempleTV.getUser(mainActivity).getHead();
		if (!TextUtils.isEmpty(headPic)) {
			// For type 0 users the head value is a relative name that gets the image base address
			// prefixed; other types use the value as given.
			if (AppTempleTV.getUser(mainActivity).getType() == 0) {
				headPic = "http://op.portal.example/Images/Apps/" + headPic;
			}
			ImageLoader.getInstance().displayImage(headPic, ivQRCode, AppTempleTV.getImageOptions(), AppTempleTV.getImageLoadingListener());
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
	public void onPause() {
		Log.d(getClass().getName(), "onPause");
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding while logged out makes the polling thread wait after its next request; showing
		// again clears the flag and wakes the thread under the monitor it waits on.
		if (hidden) {
			User user = AppTempleTV.getUser(mainActivity);
			if (user.getID() == 0) {
				isPaused = true;
			}
		} else {
			if (isPaused) {
				isPaused = false;
				// notifyAll must hold the fragment's monitor, or it throws
				// IllegalMonitorStateException.
				synchronized (PersonalFragment.this) {
					PersonalFragment.this.notifyAll();
				}
			}
		}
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
		// Lets the polling loop exit after its current pass, waking it if it waits while paused.
		isDestroy = true;
		synchronized (this) {
			notifyAll();
		}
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
		switch (view.getId()) {
		case R.id.llQRCode:
			// The dialog is built once and reused; the isAdded check keeps repeated taps from
			// showing it twice.
			if (logoutDialog == null) {
				logoutDialog = new DialogFragmentTwoButton();
				logoutDialog.setTitle(getString(R.string.personal_logout_title));
				logoutDialog.setContent(getString(R.string.personal_logout_content));
				logoutDialog.setOnDialogTwoButtonClickListener(this);
			}
			if (!logoutDialog.isAdded()) {
				logoutDialog.show(getFragmentManager(), "");
			}
			break;
		}
	}

	@Override
	public void onDialogLeftButtonClick(View view) {
	}

	/**
	 * Confirming sends the logout request; the local user is cleared only when the EXIT_LOGIN
	 * reply arrives, whatever its content.
	 */
	@Override
	public void onDialogRightButtonClick(View view) {
		try {
			Message message = handler.obtainMessage();
			message.what = EXIT_LOGIN;
			HttpConnector.getInstance().exitLogin(handler, message, WifiUtil.getMac(getActivity()), "1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private class PersonalHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String data;
			switch (msg.what) {
			case CHECK_LOGIN:
				data = (String) msg.obj;
				if (!TextUtils.isEmpty(data) && !data.equals("empty")) {
					try {
						LogUtils.i("网络回来的数据" + data);
						User user = new Gson().fromJson(data, User.class);
						// Only a login state of 1 counts; any other state leaves polling running.
						// setUser must come before SyncMusics and setInfo, which read the user ID
						// from the global store.
						if (user.getLoginState() == 1) {
							PreferencesUtil.setUser(mainActivity, data);
							AppTempleTV.setUser(mainActivity, user);// 把登陆信息置入全局数据源
							SyncMusics();
							// Reuses the destroy flag to end the polling loop after its current
							// pass.
							isDestroy = true;
							setInfo();
							Toast.makeText(mainActivity, getString(R.string.personal_login_success), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						MobclickAgent.reportError(mainActivity, e);
					}
				}
				break;
			case GET_PRACTICE_NUM:
				data = (String) msg.obj;
				if (!TextUtils.isEmpty(data) && !data.equals("empty")) {
					try {
						Practice result = new Gson().fromJson(data, Practice.class);
						tvPracticeNum.setText(result.getTotal());
						List<Practice.Item> items = result.getCountList();

						// Each item's ObjectType code selects one counter, and unknown codes are
						// ignored; e.g. an item with ObjectType "4" and Count "12" sets the music
						// counter to 12, and types absent from the list leave their counter
						// unchanged.
						for (Practice.Item item : items) {
							if (item.ObjectType.equals("6")) {
								tvVideoNum.setText(item.Count);
							} else if (item.ObjectType.equals("3")) {
								tvBookNum.setText(item.Count);
							} else if (item.ObjectType.equals("5")) {
								tvIncantationNum.setText(item.Count);
							} else if (item.ObjectType.equals("4")) {
								tvMusicNum.setText(item.Count);
							} else if (item.ObjectType.equals("2")) {
								tvNotificationNum.setText(item.Count);
							} else if (item.ObjectType.equals("1")) {
								tvInnerwordNum.setText(item.Count);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						MobclickAgent.reportError(mainActivity, e);
					}
				}
				break;
			case GET_TRACK:
				try {
					data = (String) msg.obj;
					// The outer try also catches a null body, whose equals call would throw.
					if (!data.equals("empty")) {
						try {
							Track result = new Gson().fromJson(data, Track.class);
							tvShare.setText(result.getShareCount());
							List<Track.Item> items = result.getTextList();
							// Only types 3, 5 and 4 have date and title rows; each Date is
							// shortened by DateUtil.formatTimeShort.
							for (Track.Item item : items) {
								if (item.ObjectType.equals("3")) {
									tvBookDate.setText(DateUtil.formatTimeShort(item.Date));
									tvBookName.setText(item.Title);
								} else if (item.ObjectType.equals("5")) {
									tvIncantationDate.setText(DateUtil.formatTimeShort(item.Date));
									tvIncantationName.setText(item.Title);
								} else if (item.ObjectType.equals("4")) {
									tvMusicDate.setText(DateUtil.formatTimeShort(item.Date));
									tvMusicName.setText(item.Title);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							MobclickAgent.reportError(mainActivity, e);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					MobclickAgent.reportError(mainActivity, e);
				}
				// The track reply alone hides the progress bar and clears isRequesting, even after
				// a parse error, because these lines follow both catch blocks; the practice reply
				// touches neither.
				progressBar.setVisibility(View.GONE);
				isRequesting = false;
				break;
			case EXIT_LOGIN:
				// Clears the user from both the global store and preferences, then recreates the
				// activity so the screen is rebuilt in its logged-out form.
				AppTempleTV.setUser(getActivity(), null);
				PreferencesUtil.setUser(mainActivity, null);
				mainActivity.recreate();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	// TODO 简陋的二维码轮循线程
	private class CheckScanLoginThread extends Thread {
		@Override
		public void run() {
			LogUtils.i("网络请求线程开启....");
			while (!isDestroy) {
				LogUtils.i("无限循环等待......");
				Message message = handler.obtainMessage();
				message.what = CHECK_LOGIN;
				try {
					HttpConnector.getInstance().checkScanLogin(handler, message, WifiUtil.getMac(getActivity()));
					// The isPaused check and the wait share the monitor that onHiddenChanged and
					// onDestroy notify on.
					synchronized (PersonalFragment.this) {
						if (isPaused) {
							PersonalFragment.this.wait();
						}
					}
					Thread.sleep(5000);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					break;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Both requests share one isRequesting guard; if one throws an encoding error, the other is
	 * still sent.
	 */
	private void getPracticeAndTrack() {
		if (!isRequesting) {
			isRequesting = true;
			Message messagePractice;
			try {
				messagePractice = handler.obtainMessage();
				messagePractice.what = GET_PRACTICE_NUM;
				HttpConnector.getInstance().getPracticeNum(handler, messagePractice, "" + AppTempleTV.getUserId(mainActivity));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Message messageTrack;
			try {
				messageTrack = handler.obtainMessage();
				messageTrack.what = GET_TRACK;
				HttpConnector.getInstance().getTrack(handler, messageTrack, "" + AppTempleTV.getUserId(mainActivity));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 登陆时同步本地收藏音乐
	 */
	private void SyncMusics() {
		MusicListDialogFragDao musicListDialogFragDao = new MusicListDialogFragDao();
		final MusicPlayDal mDal = new MusicPlayDal(getActivity());
		List<Music> music = mDal.getMusicList();
		for (final Music m : music) {
			musicListDialogFragDao.addCollectMusic(AppTempleTV.getUserId(getActivity()), m.ObjectID, new ApiHttpResponseHandler() {
				@Override
				public void onSuccessEvent(int statusCode, Header[] headers, String content) {
					LogUtils.i("同步成功了-->" + m.Name);
				}
			});
		}
	}
}

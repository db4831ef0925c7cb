/*
 * Handles a login screen. Phone login opens DafanLoginActivity and closes this one, while social
 * login runs as a chain of asynchronous steps. oauthVerify authorizes with the chosen platform and
 * stores the returned uid in sIds. getPlatformInfo then reads the profile and starts
 * SocialLoginThread, which sends the uid, the profile and the oauthType field to the server.
 * LoginHandler receives the outcome on the main thread: success opens MainActivity, and failure
 * shows a tip that TipsHandler clears after five seconds.
 */
package cn.alladex.templetv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.alladex.templetv.entity.User;
import cn.alladex.templetv.net.HttpConnector;
import cn.alladex.templetv.util.PreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Offers phone login, which hands off to DafanLoginActivity, and Weibo or QQ login through the
 * UMeng social SDK. A successful social login ends by opening MainActivity.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	/** 其中包含手机验证码登录，微博登录和QQ登录 三种登录方式* */
	private TextView tvPhone;
	private TextView tvWeibo;
	private TextView tvQQ;
	private Context mContext;
	private TextView tvTips;
	private LoginHandler loginHandler;
	private String sIds;
	/**
	 * Set to 1 for QQ and 2 for Weibo before authorization starts. It is later sent to the server
	 * as the login type and saved through setPassword.
	 */
	private int oauthType;
	private TipsHandler tipsHandler;
	private UMSocialService controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// initData runs first, because the controller and both handlers must exist before any
		// click or SDK callback uses them. The handlers are created here on the main thread.
		initData();
		findViews();
		initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加实现 */
		UMSsoHandler ssoHandler = controller.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void initData() {
		mContext = this;
		controller = UMServiceFactory.getUMSocialService("Jordan",
				RequestType.SOCIAL);
		loginHandler = new LoginHandler();
		tipsHandler = new TipsHandler();
	}

	private void findViews() {
		tvPhone = (TextView) findViewById(R.id.tvLogin);
		tvWeibo = (TextView) findViewById(R.id.tvWeibo);
		tvQQ = (TextView) findViewById(R.id.tvQQ);
		tvTips = (TextView) findViewById(R.id.tvTips);
	}

	private void initViews() {
		tvPhone.setOnClickListener(this);
		tvPhone.setTypeface(AppTempleTV.typeFace);
		tvWeibo.setOnClickListener(this);
		tvWeibo.setTypeface(AppTempleTV.typeFace);
		tvQQ.setOnClickListener(this);
		tvQQ.setTypeface(AppTempleTV.typeFace);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvWeibo:
			// Stored in a field before authorization, because SocialLoginThread reads it several
			// callbacks later.
			oauthType = 2;
			oauthVerify(SHARE_MEDIA.SINA);
			break;
		case R.id.tvQQ:
			oauthType = 1;
			oauthVerify(SHARE_MEDIA.QZONE);
			break;
		case R.id.tvLogin: {
			Intent intent = new Intent(mContext, DafanLoginActivity.class);
			startActivity(intent);
			// Finishing means Back from the phone login screen will not return to this screen.
			finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	private void oauthVerify(SHARE_MEDIA verifyMethod) {
		controller.doOauthVerify(mContext, verifyMethod,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// Only a non-empty uid continues the flow. An error, a cancellation or a
						// missing uid leaves the screen unchanged.
						if (null != value
								&& !TextUtils.isEmpty(value
										.getString("uid"))) {
							sIds = String.valueOf(value
									.getString("uid"));
							getPlatformInfo(platform);
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
					}

					@Override
					public void onStart(SHARE_MEDIA platform) {
					}
				});
	}

	private void getPlatformInfo(SHARE_MEDIA verifyMethod) {
		controller.getPlatformInfo(mContext, verifyMethod, new SocializeListeners.UMDataListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if (200 == status && null != info) {
					// The buttons stay unclickable until LoginHandler re-enables them, which
					// blocks a second login while one is in flight.
					setButtonEnabled(false);
					// String.valueOf turns a missing key into the text "null" rather than a null
					// reference.
					String sName = String.valueOf(info.get("screen_name"));
					String sPic = String.valueOf(info
							.get("profile_image_url"));
					SocialLoginThread loginThread = new SocialLoginThread(sIds,
							sName, sPic, String.valueOf(oauthType));
					loginThread.start();
				}
			}
		});
	}

	private class SocialLoginThread extends Thread {
		private String sIds;
		private String nickName;
		private String avatar;
		private String type;

		SocialLoginThread(String sIds, String nickName, String avatar,
				String type) {
			this.sIds = sIds;
			this.nickName = nickName;
			this.avatar = avatar;
			this.type = type;
		}

		@Override
		public void run() {
			String result = HttpConnector.socialLogin(sIds, nickName, avatar,
					type);
			Message msg = loginHandler.obtainMessage();
			// "error" is the failure sentinel from HttpConnector. A JSON parse failure below also
			// ends as a failed login.
			if (!result.equals("error")) {
				try {
					User user = new Gson().fromJson(result, User.class);
					AppTempleTV.setUser(user);
					// Keeps the raw server JSON and the login type in preferences, alongside the
					// in-memory user.
					PreferencesUtil.setUser(mContext, result);
					PreferencesUtil.setPassword(mContext,
							String.valueOf(oauthType));
					// LoginHandler decides the outcome by comparing this text with the
					// login_success string, so both sides must use the same resource.
					msg.obj = getString(R.string.login_success);
				} catch (JsonSyntaxException e) {
					msg.obj = getString(R.string.login_failed);
					e.printStackTrace();
				}
			} else {
				msg.obj = getString(R.string.login_failed);
			}
			loginHandler.sendMessage(msg);
		}
	}

	private void setButtonEnabled(boolean enabled) {
		tvPhone.setClickable(enabled);
		tvQQ.setClickable(enabled);
		tvWeibo.setClickable(enabled);
	}

	@SuppressLint("HandlerLeak")
	private class LoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Buttons are re-enabled on both success and failure.
			setButtonEnabled(true);
			if (!getString(R.string.login_success).equals(msg.obj)) {
				showTips((String) msg.obj);
				return;
			}
			// Reports RESULT_OK to any caller that started this screen for a result.
			setResult(RESULT_OK);
			Intent intent = new Intent(mContext, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@SuppressLint("HandlerLeak")
	private class TipsHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Clears the tip. This runs five seconds after showTips scheduled it.
			tvTips.setText(null);
		}
	}

	@SuppressLint("HandlerLeak")
	private void showTips(String tips) {
		tvTips.setText(tips);
		// A new Timer is created per tip, and its task fires once after 5000 ms. The task runs on
		// the timer's own thread, so it posts to tipsHandler to clear the text on the main thread.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = tipsHandler.obtainMessage();
				tipsHandler.sendMessage(message);
			}
		};
		timer.schedule(task, 5000);
	}

}

/*
 * Binds the device to a user by scanning. The screen shows a QR code while a background thread
 * polls the server for this device's box record until it names a user. Then the user and box JSON
 * are saved to preferences and the parsed user becomes the app-wide user. A handler on the UI
 * thread shows a success toast and closes the screen, and back press or destroy stops the polling.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import cn.alladex.templetv.entity.Box;
import cn.alladex.templetv.entity.User;
import cn.alladex.templetv.net.HttpConnector;
import cn.alladex.templetv.util.PreferencesUtil;
import cn.alladex.templetv.util.QuickMarkUtil;
import cn.alladex.templetv.util.SerinalCode;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * 扫码绑定
 * 
 */
public class PersonalSetBoundActivity extends Activity {

	private Context context;

	private MyHandler handler;

	private CheckBoundingThread checkBoundingThread;

	private ImageView imQr;

	/**
	 * Keeps the polling loop running. Back press or destroy clears it, so the thread ends after its
	 * current request.
	 */
	private boolean judge = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_bounduser);
		context = this;
		init();
	}

	private void init() {
		handler = new MyHandler();
		ImageView imQr = (ImageView) findViewById(R.id.imQr);
		// The code encodes the fixed text "BindUser".
		Bitmap bitmap = QuickMarkUtil.Create2DCode(context, "BindUser");
		imQr.setImageBitmap(bitmap);
		checkBoundingThread = new CheckBoundingThread();
		checkBoundingThread.start();
	}

	/**
	 * 线程检查是否绑定成功
	 * 
	 */
	private class CheckBoundingThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Polls the server for this device's box record by serial code. An "empty" reply is
			// retried after 5 seconds. A box whose UID is not above 0 waits 5 seconds before
			// asking again.
			while (judge) {
				String result = HttpConnector.getBox(SerinalCode
						.getserinalCode(context));
				if (result.equals("empty")) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					Box box = new Gson().fromJson(result, Box.class);
					int uid = box.getUID();
					// A UID above 0 means the box is now bound to that user, e.g. UID 17 fetches
					// user 17.
					if (uid > 0) {
						String userStr = HttpConnector.getUser(uid);
						// The box is fetched again after binding, and that fresh reply is what
						// gets stored.
						String boxStr = HttpConnector.getBox(SerinalCode
								.getserinalCode(context));
						PreferencesUtil.setUser(context, userStr);
						PreferencesUtil.setBox(context, boxStr);
						Box box1 = new Gson().fromJson(boxStr, Box.class);
						User user = new Gson().fromJson(userStr, User.class);
						// Both JSON strings are stored before the handler is signalled, so the
						// toast appears only after the binding is saved.
						AppTempleTV.setUser(user);
						handler.sendEmptyMessage(0);
						// Leaving here skips the judge check; the handler's finish ends the screen
						// instead.
						break;
					} else {
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
				}

			}

		}

	}

	/**
	 * 创建handler
	 * 
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(context, context
					.getString(R.string.personal_bound_success),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The thread reads judge only at the top of each loop, so a request or 5-second sleep in
		// progress finishes first.
		judge = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		judge = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

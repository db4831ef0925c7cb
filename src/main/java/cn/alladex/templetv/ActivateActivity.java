/*
 * Activates this device with the server and then fetches its box record before moving on to
 * FirstActivity. When the stored activation flag is already true, onCreate goes straight to
 * FirstActivity. Otherwise a button press starts CheckingThread, which sends the device serial to
 * activateBox and posts the reply string to MyHandler. On "success" or "has", MyHandler starts
 * GetBoxThread, which stores the box JSON and signals GetBoxHandler. GetBoxHandler opens
 * FirstActivity, sets the activation and box flags, and finishes.
 */
package cn.alladex.templetv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.alladex.templetv.entity.Box;
import cn.alladex.templetv.net.HttpConnector;
import cn.alladex.templetv.util.PreferencesUtil;
import cn.alladex.templetv.util.SerinalCode;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

public class ActivateActivity extends Activity {


	private Button bActivate;

	private Context mContext;

	private MyHandler myHandler;

	private GetBoxHandler gbHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_activate);

		mContext = this;

		// A stored true flag means activation already completed, so this screen is skipped;
		// finish() also takes it off the back stack.
		boolean state = PreferencesUtil.getBoxActivateState(mContext);
		if (!state) {
			findView();

			init();
		} else {
			Intent intent = new Intent();
			
			intent.setClass(mContext, FirstActivity.class);
			
			startActivity(intent);
			
			finish();
		}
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
	private void findView() {
		bActivate = (Button) findViewById(R.id.tvActivate);
	}

	private void init() {
		// Created here on the main thread, so replies posted from CheckingThread are handled on
		// the main thread, where the button and toasts can be touched.
		myHandler = new MyHandler();
		bActivate.setOnClickListener(new ClickListener());
	}
	// 线程
	public class CheckingThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Runs off the main thread because activateBox makes a network call; the reply string
			// is handed to myHandler unchanged.
			String box_id = SerinalCode.getserinalCode(mContext);
			String result = HttpConnector.activateBox(box_id);
			Message msg = myHandler.obtainMessage();
			msg.obj = result;
			myHandler.sendMessage(msg);
		}
	}

	public class ClickListener implements View.OnClickListener {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			bActivate.setEnabled(false);
			// gbHandler must exist before GetBoxThread runs, since that thread sends through it.
			// Creating it here, on the main thread, binds its messages to that thread.
			gbHandler = new GetBoxHandler();
			CheckingThread myThread = new CheckingThread();
			myThread.start();
			// The listener is removed, so later presses start no further request even after the
			// button is re-enabled.
			bActivate.setOnClickListener(null);
		}
	}

	// 传递消息
	public class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			String result = (String) msg.obj;
			bActivate.setEnabled(true);
			// "success" and "has" both lead to fetching the box, and "false" stores the device as
			// not activated. Any other reply only re-enables the button.
			if (result.equals("success")) {
				Toast.makeText(mContext,
						getString(R.string.activate_success),
						Toast.LENGTH_SHORT).show();
				new GetBoxThread().start();
			} else if (result.equals("has")) {
				Toast.makeText(mContext, getString(R.string.activate_has),
						Toast.LENGTH_SHORT).show();
				new GetBoxThread().start();
			} else if (result.equals("false")) {
				Toast.makeText(mContext,
						getString(R.string.activate_failed),
						Toast.LENGTH_SHORT).show();
				PreferencesUtil.setBoxActivateState(mContext, false);
			}

		}
	}

	/**************** 获取盒子 **************/

	private class GetBoxThread extends Thread {

		@Override
		public void run() {
			super.run();
			String box_id = SerinalCode.getserinalCode(mContext);
			// The raw JSON reply is saved as-is in preferences; the empty message sent to
			// gbHandler carries no data.
			String result = HttpConnector.getBox(box_id);
			Gson gson = new Gson();
			Box box = gson.fromJson(result, Box.class);
			PreferencesUtil.setBox(mContext, result);
			gbHandler.sendEmptyMessage(0);
		}
	}


	/************* 获得盒子的Handler ************/

	private class GetBoxHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent();
			intent.setClass(mContext, FirstActivity.class);
			startActivity(intent);
			// This flag is what onCreate checks, so the next launch goes straight to
			// FirstActivity.
			PreferencesUtil.setBoxActivateState(mContext, true);
			PreferencesUtil.isBox(mContext, true);
			finish();
		}
	}

}

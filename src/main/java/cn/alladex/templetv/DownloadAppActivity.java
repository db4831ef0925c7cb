/*
 * Shows the download screen from its layout and reports each pause and resume to Umeng analytics,
 * so time on this screen is counted only while it is in front.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * 手机客户端下载: 显示下载二维码 (ivQRCode)
 */
public class DownloadAppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_app_activity);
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

/*
 * Lists master temples in a paged ViewPager with a page counter. onCreate starts a background
 * thread that fetches the temple JSON over HTTP and parses it with Gson. The thread hands the list
 * to a handler on the UI thread, which builds the adapter and shows "1/size". A page listener then
 * updates the counter as the user moves between pages, and Umeng analytics is told of each pause
 * and resume.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.alladex.templetv.adapter.MasterTempleAdapter;
import cn.alladex.templetv.entity.MasterTemple;
import cn.alladex.templetv.net.HttpConnector;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家寺庙
 * 
 * 
 */
public class MasterTempleActivity extends Activity {

	private ViewPager vpMasterTemple;
	private TextView tvPageNum;
	private int pageIndex;

	private Context context;

	private ArrayList<MasterTemple> masters;

	private MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master_temple);
		context = this;
		// The fetch starts before the views are looked up, which works because the handler runs on
		// the main thread and so cannot handle the message until onCreate returns.
		initDatas();
		findViews();
		initViews();

	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		// Created on the UI thread, so its messages are handled there and may touch views.
		myHandler = new MyHandler();
		new GetTemplesThread().start();
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		vpMasterTemple = (ViewPager) findViewById(R.id.vpMasterTemple);
		tvPageNum = (TextView) findViewById(R.id.tvPageNum);
		tvPageNum.setTypeface(AppTempleTV.typeFace);
	}

	private void initViews() {
		vpMasterTemple.setOnPageChangeListener(new MyViewPageLisenter());
	}

	/**
	 * 创建MyHandler
	 * 
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			masters = (ArrayList<MasterTemple>) msg.obj;
			MasterTempleAdapter mtAdapter = new MasterTempleAdapter(masters,
					context);
			vpMasterTemple.setAdapter(mtAdapter);
			// The adapter opens on page 0, so five temples give "1/5".
			tvPageNum.setText("1/" + masters.size());
		}

	}

	/**
	 * 创建GetTemplesThread
	 * 
	 */
	private class GetTemplesThread extends Thread {
		@Override
		public void run() {
			super.run();
			String result = HttpConnector.getTemples();
			// "error" is the connector's failure reply, so no message is sent and the pager stays
			// empty.
			if (!result.equals("error")) {
				try {
					List<MasterTemple> masters = new Gson().fromJson(result,
							new TypeToken<List<MasterTemple>>() {
							}.getType());
					// A blank reply parses to null: nothing to show either.
					if (masters == null) {
						return;
					}
					Message msg = myHandler.obtainMessage();
					msg.obj = masters;
					myHandler.sendMessage(msg);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 创建MyViewPageLisenter
	 * 
	 */
	private class MyViewPageLisenter implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			System.out.println(position);
			// Pages count from 0, so position 2 of five temples shows "3/5".
			tvPageNum.setText((position + 1) + "/" + masters.size());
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
}

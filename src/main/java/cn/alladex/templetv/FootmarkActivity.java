/*
 * Shows footmarks in a ViewPager, with a caption and an "n/total" counter for the selected page.
 * On creation a background thread fetches JSON through HttpConnector and parses it with Gson into
 * Footmark objects. The thread appends them to the shared list and messages the main-thread
 * handler, which builds the adapter for the first data and notifies it afterwards. Previous/next
 * buttons and swipes both set itemIndex, and the caption and counter follow it. requesting and
 * hasRequest stop a second fetch from starting while one runs or after one has returned data.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.alladex.templetv.adapter.FootmarkPagerAdapter;
import cn.alladex.templetv.entity.Footmark;
import cn.alladex.templetv.net.HttpConnector;
import cn.alladex.templetv.util.ScrollerUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FootmarkActivity extends Activity implements View.OnClickListener {

	/**
	 * Code of the message that tells the main thread new footmarks were added.
	 */
	private static final int GET_FOOTMARKS=0;
	
	private TextView tvIntro;
	private TextView tvPageNum;
	private ViewPager vpFootmark;
	private FootmarkPagerAdapter viewPagerAdapter;
	private int itemIndex=0; //当前页
	private int pageIndex=1; //获取网络数据下一页
	private FootmarksHandler handler;
	/**
	 * True while a fetch thread runs; hasRequest becomes true once a non-empty list has been
	 * loaded, and from then on getFootmarks does nothing.
	 */
	private boolean requesting=false;
	private boolean hasRequest=false;
	private Context context;
	
	private List<Footmark> footmarks;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_footmark);
		initDatas();
		findViews();
		initViews();
	}
	
	private void initDatas() {
		context=this;
	}
	
	private void findViews() {
		vpFootmark=(ViewPager)findViewById(R.id.vpFootmark);
		tvIntro=(TextView)findViewById(R.id.tvIntro);
		tvPageNum=(TextView)findViewById(R.id.tvPageNum);
		findViewById(R.id.btnPrevious).setOnClickListener(this);
		findViewById(R.id.btnNext).setOnClickListener(this);
	}
	
	private void initViews() {
		tvIntro.setTypeface(AppTempleTV.typeFace);
		tvPageNum.setTypeface(AppTempleTV.typeFace);
		
		handler=new FootmarksHandler();
		footmarks=new ArrayList<Footmark>();
		getFootmarks();
	}
	
	private void getFootmarks() {
		if(!requesting && !hasRequest){
			requesting=true;
        	GetFootmarksThread thread=new GetFootmarksThread();
        	thread.start();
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
	
	private void addFootmarks() {
		// The first batch creates the adapter with the pager's measured width, attaches the page
		// listener and sets the scroll time; later batches only notify.
		if (viewPagerAdapter == null) {
			vpFootmark.setOnPageChangeListener(new MyOnPageChangeListener());
			viewPagerAdapter = new FootmarkPagerAdapter(context, footmarks, vpFootmark.getMeasuredWidth());
			vpFootmark.setAdapter(viewPagerAdapter);
		    ScrollerUtil.setTime(context, vpFootmark);
		} else {
			viewPagerAdapter.notifyDataSetChanged();
		}
		// With itemIndex 0 and 5 footmarks, the counter reads "1/5".
		tvIntro.setText(footmarks.get(itemIndex).getContent());
		tvPageNum.setText(new StringBuilder().append(itemIndex+1).append("/").append(footmarks.size()).toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPrevious:
			showLeft();
			break;
		case R.id.btnNext:
			showRight();
			break;
		}
	}
	
	private void showLeft() {
		if (itemIndex > 0) {
			itemIndex--;
			// Changing the item makes the page listener update the caption and counter.
			vpFootmark.setCurrentItem(itemIndex);
		}
	}
	
	private void showRight() {
		if ((footmarks.size() - 1) > itemIndex) {
			itemIndex++;
			vpFootmark.setCurrentItem(itemIndex);
		}
	}
	
	private class FootmarksHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_FOOTMARKS:
				addFootmarks();
				break;
			}
		}
	}
	
	private class GetFootmarksThread extends Thread {
		@Override
		public void run() {
			String result=HttpConnector.getFootmarks();
			// The string "error" marks a failed request; a parse failure is printed and ignored,
			// so no message reaches the UI.
			if(!result.equals("error")){
				try {
					Gson gson = new Gson();
					List<Footmark> footmarks = gson.fromJson(result, new TypeToken<List<Footmark>>() {}.getType());
					if (footmarks != null && !footmarks.isEmpty()) {
						pageIndex++;
						hasRequest=true;
						// Appended on the background thread, before the message that makes the UI
						// read the list.
						FootmarkActivity.this.footmarks.addAll(footmarks);
						Message msg = new Message();
						msg.what = GET_FOOTMARKS;
						handler.sendMessage(msg);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
			// Cleared on success and failure alike; only hasRequest blocks later fetches.
			requesting=false;
		}
	}
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		
		@Override
		public void onPageSelected(int position) {
			// Swipes and button presses both end here, keeping itemIndex in step with the visible
			// page.
			itemIndex = position;
			tvIntro.setText(footmarks.get(itemIndex).getContent());
			tvPageNum.setText(new StringBuilder().append(itemIndex+1).append("/").append(footmarks.size()).toString());
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {}
	}
}

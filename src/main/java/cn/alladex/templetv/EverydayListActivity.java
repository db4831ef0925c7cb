/*
 * Shows daily items in a ViewPager, loading them from the server one page at a time on a
 * background thread. getEverydays starts GetEverydaysThread only when no request is running and
 * the last one has not already succeeded. The thread parses the JSON with Gson and posts the
 * result to EverydaysHandler. The handler appends the items on the main thread and builds or
 * refreshes the adapter through addEverydays. Selecting the last loaded item requests the next
 * page. Enter or the center key opens the player with the whole list and the current index, and
 * pauses the music service.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.adapter.EverydayPagerAdapter;
import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.entity.Everyday;
import cn.alladex.templetv.entity.User;
import cn.alladex.templetv.net.HttpConnector;
import cn.alladex.templetv.util.ScrollerUtil;
import cn.alladex.templetv.view.ProgressLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 每日一句页 */
public class EverydayListActivity extends Activity implements View.OnClickListener {
	public static final String HTTP_EVERYDAY_HEADER = "http://media-server.example/EveryDaySpeaking/";
	public static final String EVERY_FOLDER = "Everyday";
	private static final int GET_EVERYDAYS = 0;
	private static final int GET_EVERYDAYS_EMPTY = 1;
	private static final int GET_EVERYDAYS_ERROR = 2;

	private Context context;
	private ProgressLayout progressLayout;
	private ViewPager vpEveryday;
	private EverydayPagerAdapter viewPagerAdapter;
	private List<Everyday> everydays;
	private TextView tvPageNum;
	private ImageButton btnPrevious, btnNext;
	private EverydaysHandler handler;

	private ProgressDialog pd;
	private int itemIndex = 0;
	/**
	 * Next server page to request. It advances only after a non-empty page has been parsed.
	 */
	private int pageIndex = 1;
	/**
	 * requesting blocks a second fetch while one is running. hasRequest blocks refetching after a
	 * success until the last item is selected.
	 */
	private boolean requesting = false;
	private boolean hasRequest = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_everyday_list);

		initDatas();
		findViews();
		initViews();
	}

	private void initDatas() {
		context = this;
	}

	private void findViews() {
		vpEveryday = (ViewPager) findViewById(R.id.vpEveryday);
		tvPageNum = (TextView) findViewById(R.id.tvPageNum);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		btnNext = (ImageButton) findViewById(R.id.btnNext);

		progressLayout = (ProgressLayout) findViewById(R.id.progress_knownledge);
		progressLayout.setMessage(getResources().getString(R.string.knowledge_data_loading));
	}

	private void initViews() {
		tvPageNum.setTypeface(AppTempleTV.typeFace);

		btnPrevious.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		handler = new EverydaysHandler();
		// Created as an ArrayList, which playCurrent relies on when it passes the list as a
		// parcelable list extra.
		everydays = new ArrayList<Everyday>();

		ScrollerUtil.setTime(context, vpEveryday);

		pd = new ProgressDialog(context);
		pd.setMessage(getString(R.string.dialog_content));
		// Stays up until the first page builds the adapter, or until a fetch reports empty or
		// error.
		pd.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter and center keys are consumed; all other keys get the default handling.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			playCurrent();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			playCurrent();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	private void playCurrent() {
		int currentItem = vpEveryday.getCurrentItem();
		// The size check guards get(currentItem); items without a cloud link are not played.
		if (everydays.size() != 0 && !TextUtils.isEmpty(everydays.get(currentItem).getCloudLink())) {
			Intent intent = new Intent(context, EverydayPlayerActivity.class);
			intent.putExtra("playIndex", currentItem);
			intent.putParcelableArrayListExtra("everydays", (ArrayList<? extends Parcelable>) everydays);
			context.startActivity(intent);
			Intent intentMusic = new Intent(Constant.ACTION_MUSIC_SERVICE_RECEIVER);
			intentMusic.putExtra(MusicService.REQUEST, MusicService.REQUEST_PAUSE);
			context.sendBroadcast(intentMusic);

			HashMap<String, String> videoPlayInfo = new HashMap<String, String>();
			User user = AppTempleTV.getUser(context);
			if (user != null)
				videoPlayInfo.put("u_id", user.getID() + "");
			videoPlayInfo.put("e_id", everydays.get(currentItem).getID() + "");
			videoPlayInfo.put("e_name", everydays.get(currentItem).getName());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, but hasRequest prevents a refetch once a page has loaded.
		getEverydays();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}

	private void getEverydays() {
		if (!requesting && !hasRequest) {
			requesting = true;
			GetEverydaysThread thread = new GetEverydaysThread();
			thread.start();
		}
	}

	private class GetEverydaysThread extends Thread {
		@Override
		public void run() {
			String result = HttpConnector.getEverydays(pageIndex);
			Message message = new Message();
			// HttpConnector reports failure and no data with these literal strings; anything else
			// is parsed as a JSON array.
			if (result.equals("error")) {
				message.what = GET_EVERYDAYS_ERROR;
			} else if (result.equals("empty")) {
				message.what = GET_EVERYDAYS_EMPTY;
			} else {
				try {
					List<Everyday> everydays = new Gson().fromJson(result,
							new TypeToken<List<Everyday>>() {
							}.getType());
					// A null or empty parse leaves what at its default 0, which is GET_EVERYDAYS,
					// with obj null. The handler then skips addAll but still refreshes the pager.
					if (everydays != null && !everydays.isEmpty()) {
						pageIndex++;
						hasRequest = true;
						message.obj = everydays;
						message.what = GET_EVERYDAYS;
					}
				} catch (JsonSyntaxException e) {
					message.what = GET_EVERYDAYS_ERROR;
					e.printStackTrace();
				}
			}
			// The parsed list travels in obj, so it is appended only on the main thread.
			handler.sendMessage(message);
			requesting = false;
		}
	}

	private class EverydaysHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_EVERYDAYS:
				// The page is added here, on the main thread, just before the pager is told.
				if (msg.obj != null) {
					everydays.addAll((List<Everyday>) msg.obj);
				}
				addEverydays();
				break;
			case GET_EVERYDAYS_EMPTY:
				Toast.makeText(context, getString(R.string.innerword_no_more), Toast.LENGTH_SHORT)
						.show();
				pd.dismiss();
				break;
			case GET_EVERYDAYS_ERROR:
				Toast.makeText(context, getString(R.string.innerword_err_retry), Toast.LENGTH_SHORT)
						.show();
				pd.dismiss();
				break;
			}
		}
	}

	private void addEverydays() {
		// The first page builds the adapter and page listener with the pager's measured width and
		// dismisses the dialog; later pages only notify the adapter.
		if (viewPagerAdapter == null) {
			vpEveryday.setOnPageChangeListener(new MyOnPageChangeListener());
			viewPagerAdapter = new EverydayPagerAdapter(context, everydays,
					vpEveryday.getMeasuredWidth());
			vpEveryday.setAdapter(viewPagerAdapter);
			pd.dismiss();
		} else {
			viewPagerAdapter.notifyDataSetChanged();
		}
		// Shows the one-based position over the loaded count, for example 1/10 on the first of ten
		// items.
		tvPageNum.setText(itemIndex + 1 + "/" + everydays.size());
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
			vpEveryday.setCurrentItem(itemIndex);
		}
	}

	private void showRight() {
		int size = everydays.size();
		// Stops at the last loaded item: with 10 items, index 9 stays put. setCurrentItem triggers
		// onPageSelected, which fetches more at the end.
		if (size - 1 > itemIndex) {
			itemIndex++;
			vpEveryday.setCurrentItem(itemIndex);
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			itemIndex = index;
			tvPageNum.setText(itemIndex + 1 + "/" + everydays.size());
			// Reaching the last loaded item clears hasRequest so that the next page is requested;
			// requesting still prevents overlapping fetches.
			if (itemIndex == everydays.size() - 1) {
				hasRequest = false;
				getEverydays();
			}
		}
	}

}

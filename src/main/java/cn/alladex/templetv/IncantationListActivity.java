/*
 * Shows two pages in a ViewPager, one for installed incantations read from Incan/Data and one for
 * an online catalogue fetched page by page, and lets the user play, download or delete them with
 * clicks and D-pad keys. onCreate registers the download receiver and creates the handler and
 * lists before any view is built, then loads local metadata, starts a background fetch of the
 * first online page and fills the local page. Work off the main thread reaches views only through
 * mHandler: the fetch thread posts its parsed list, and the receiver forwards each progress
 * broadcast, which the handler applies to the online row tagged with that title. A finished
 * download moves the incantation into localIncans, localIncanNames and the local page, and
 * deleting in edit mode puts it back on the online page. Local rows play by their index into
 * localIncans.
 */
package cn.alladex.templetv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alladex.templetv.view.ViewPagerAdapter;
import cn.alladex.templetv.entity.Incan;
import cn.alladex.templetv.entity.User;
import cn.alladex.templetv.net.HttpConnector;
import cn.alladex.templetv.util.FileManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("NewApi")
public class IncantationListActivity extends Activity implements OnClickListener,
		OnFocusChangeListener {
	/**
	 * Page 0 holds the local list and page 1 the online list, and currentIndex mirrors which one
	 * is shown.
	 */
	private ViewPager vpIncantation;
	private View localIncan;
	private View onlineIncan;
	private TextView tvLocalOnline; // 在线道歌界面和本地道歌界面的文本提示
	private TextView tvTips;
	private TextView tvIncanOnline; // 在线道歌按钮
	private TextView tvIncanLocal; // 本地道歌按钮

	/**
	 * Created on the main thread in initDatas, so every message it handles runs on the main thread
	 * where views may be changed.
	 */
	private MyHandler mHandler;

	/**
	 * Rows to give focus back to when the left and right keys switch pages; null skips the
	 * refocus.
	 */
	private View lastLocal;
	private View lastOnline;
	private Context context;

	private LinearLayout llLocal;
	private LinearLayout llOnline;

	/**
	 * Kept in step with localIncanNames, one title per entry at the same index, so getIndex can
	 * find a row's position by title.
	 */
	private List<Incan> localIncans;
	/**
	 * Online incantations that were not installed when fetched, plus any deleted local ones;
	 * getOnlineIncanByName searches it when a download finishes.
	 */
	private List<Incan> onlineIncans;
	private List<String> localIncanNames;

	private int currentIndex = 0;
	/**
	 * Message codes for mHandler: a fetched online page, and a progress text forwarded from
	 * DownloadReceiver.
	 */
	private static final int GET_ONLINE_INCANS = 0;
	private static final int DOWN_PERCENT_UPDATE = 4;
	private static final String HTTP_HEAD_INCAN = "http://op.templeserver.example/Mantra/";
	/**
	 * Audio files are stored under Incan and the JSON metadata under Incan/Data as <title>.txt.
	 */
	private static final String INCAN_FOLDER = "Incan";
	private static final String INCAN_DATA_FOLDER = "Data";
	private static final String INCAN_DATA_FILE_TYPE = ".txt";
	private static final int HTTP_RESPONSE_OK = HttpStatus.SC_OK;

	private boolean requesting = false; // 是否正在请求道歌
	private boolean hasRequest = false; // 判断是否已经请求过道歌
	private boolean isChecked; // 本地道歌列表中是否点击进入删除
	private int pageIndex = 1; // 在线拖歌分页请求的起始索引

	private DownloadReceiver downloadReceiver; // 接受道歌下载的receiver
	private int onlineIncanNum; // 在线道歌的剩余数量
	/**
	 * 根据在线道歌名称获取道歌
	 * 
	 * @param name
	 * @return 道歌
	 */
	private static boolean isPlainFileName(String name) {
		// Accepts only a non-empty name other than "." or ".." that File.getName returns
		// unchanged, so any directory part is refused: "a.mp3" passes, while "d/a.mp3" gives
		// "a.mp3" and fails.
		return name != null && name.length() > 0 && !".".equals(name)
				&& !"..".equals(name) && new File(name).getName().equals(name);
	}

	/**
	 * Linear scan of onlineIncans that returns the first entry whose title equals name, or null
	 * when none matches.
	 */
	private Incan getOnlineIncanByName(String name) {
		Incan incan = null;
		for (Incan temp : onlineIncans) {
			if (temp.getTitle().equals(name)) {
				incan = temp;
				break;
			}
		}
		return incan;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initDatas must run first: it sets context, which findViewPagerView inflates with, and
		// creates the lists that initViews fills.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incantation_list);
		initDatas();
		findViews();
		initViews();
	}

	/**
	 * 初始化在线道歌视图中没有在线道歌时的提示视图
	 */
	private void hasNoOnlineIncan() {
		// Adds a placeholder row built from the online item layout; it has no tag and no click
		// listener, so progress updates and clicks never reach it.
		if (onlineIncanNum <= 0) {
			View view = View.inflate(context, R.layout.incan_online_item,
					null);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			tvName.setText(getResources().getString(R.string.incan_no_more));
			tvName.setTypeface(AppTempleTV.typeFace);
			llOnline.addView(view);
		}
	}

	/**
	 * 初始化ViewPager的视图信息
	 */
	private void findViewPagerView() {
		ArrayList<View> mList = new ArrayList<View>();
		localIncan = View.inflate(context, R.layout.incan_local, null);
		onlineIncan = View.inflate(context, R.layout.incan_online, null);
		mList.add(localIncan);
		mList.add(onlineIncan);
		// The adapter's list order sets the page indexes: localIncan is page 0 and onlineIncan is
		// page 1.
		ViewPagerAdapter ipAdapter = new ViewPagerAdapter(mList);
		vpIncantation.setAdapter(ipAdapter);
		vpIncantation.setOnPageChangeListener(new PageChangeListenser());

		llLocal = (LinearLayout) localIncan.findViewById(R.id.llLocal);
		llOnline = (LinearLayout) onlineIncan.findViewById(R.id.llOnline);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Only tvIncanLocal and tvIncanOnline are registered with this listener, so any other id
		// means the online button.
		if (v.getId() == tvIncanLocal.getId()) { // 点了本地按钮
			setCurrentItem0();
		} else {
			setCurrentItem1();
		}
	}

	/**
	 * Shows the local page and sets the header to offer the online list; setCurrentItem1 is its
	 * mirror image.
	 */
	private void setCurrentItem0() {
		vpIncantation.setCurrentItem(0);
		currentIndex = 0;
		Drawable drawable = getResources().getDrawable(
				R.drawable.incantation_list_download_more);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		tvLocalOnline.setCompoundDrawables(drawable, null, null, null);
		tvLocalOnline.setText(getString(R.string.online_list));

		tvIncanLocal.setTextColor(getResources().getColor(R.color.white));
		tvIncanOnline.setTextColor(getResources().getColor(R.color.black));

		tvIncanLocal
				.setBackground(getResources().getDrawable(
						R.drawable.incantation_local_list_focus));
		tvIncanOnline
				.setBackground(getResources().getDrawable(
						R.drawable.incantation_online_list_normal));
	}

	private void setCurrentItem1() {
		vpIncantation.setCurrentItem(1);
		currentIndex = 1;
		Drawable drawable = getResources().getDrawable(
				R.drawable.incantation_list_back);
		drawable.setBounds(0, 0,
				drawable.getIntrinsicWidth(), drawable
						.getIntrinsicHeight());
		tvLocalOnline.setCompoundDrawables(drawable, null, null, null);
		tvLocalOnline.setText(getString(R.string.local_list));

		tvIncanLocal.setTextColor(getResources().getColor(R.color.black));
		tvIncanOnline.setTextColor(getResources().getColor(R.color.white));
		tvIncanLocal
				.setBackground(getResources().getDrawable(
						R.drawable.incantation_local_list_normal));
		tvIncanOnline.setBackground(getResources().getDrawable(
				R.drawable.incantation_online_list_focus));
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// getTextSize() 返回像素值，需按像素单位设置回去
		float size = tvLocalOnline.getTextSize();
		// The size is read back on each change, so gaining focus then losing it adds 3 px and
		// takes 3 px away, returning the text to its first size.
		if (hasFocus) {
			tvLocalOnline.setTextColor(getResources().getColor(
					R.color.vermilion));
			tvLocalOnline.setTextSize(TypedValue.COMPLEX_UNIT_PX, size+3);
		} else {
			tvLocalOnline.setTextColor(getResources().getColor(R.color.gray));
			tvLocalOnline.setTextSize(TypedValue.COMPLEX_UNIT_PX, size-3);
		}
	}

	/**
	 * 左右方向键在本地道歌视图和在线道歌视图之间切换
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left only acts from the online page; on the local page the key falls through to the
			// default handling.
			if (currentIndex == 1) {
				vpIncantation.setCurrentItem(0);
				currentIndex = 0;
				Drawable drawable = getResources().getDrawable(
						R.drawable.incantation_list_download_more);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				tvLocalOnline.setCompoundDrawables(drawable, null, null, null);
				tvLocalOnline.setText(getString(R.string.online_list));
				// Focus moves back to the last local row only when the header is not focused, so a
				// header that has focus keeps it across the switch.
				if(lastLocal!=null&&!tvLocalOnline.isFocused())
					lastLocal.requestFocus(); // 使上次获得焦点的道歌item获取焦点
				tvIncanLocal
						.setBackground(getResources().getDrawable(
								R.drawable.incantation_local_list_focus));
				tvIncanOnline
						.setBackground(getResources().getDrawable(
								R.drawable.incantation_online_list_normal));
				tvTips.setText(getString(R.string.tips_change_onlinelist));
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Right only acts from the local page, mirroring the left-key case.
			if (currentIndex == 0) {
				vpIncantation.setCurrentItem(1);
				currentIndex = 1;
				Drawable drawable = getResources().getDrawable(
						R.drawable.incantation_list_back);
				drawable.setBounds(0, 0,
						drawable.getIntrinsicWidth(), drawable
								.getIntrinsicHeight());
				tvLocalOnline.setCompoundDrawables(drawable, null, null, null);
				tvLocalOnline.setText(getString(R.string.local_list));
				if(lastOnline!=null&&!tvLocalOnline.isFocused())
					lastOnline.requestFocus(); // 使上次获得焦点的道歌item获取焦点
				tvIncanLocal
						.setBackground(getResources().getDrawable(
								R.drawable.incantation_local_list_normal));
				tvIncanOnline.setBackground(getResources().getDrawable(
						R.drawable.incantation_online_list_focus));
				tvTips.setText(getString(R.string.tips_change_locallist));
				return true;
			}
			break;
		}
		// Keys this method does not consume, including left and right when already on the matching
		// page, go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in initDatas; any exception from unregistering is
		// caught and ignored.
		try {
			if (downloadReceiver != null) {
				unregisterReceiver(downloadReceiver);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause and resume of this screen to the analytics agent.
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_ONLINE_INCANS:
				// msg.obj is the newIncans list built by GetOnlineIncansThread.
				addOnlineIncanViews((List<Incan>) msg.obj);// 添加在线道歌
				break;
			case DOWN_PERCENT_UPDATE:
				Bundle bundle = msg.getData();
				String message = bundle.getString("message");
				String tag = bundle.getString("tag");
				if (llOnline != null) {
					// Rows are tagged with their incantation title in addOnlineIncanView, so the
					// broadcast's tag extra picks the row to update; an unknown tag changes
					// nothing.
					View v = llOnline.findViewWithTag(tag);
					if (v != null) {
						// Clearing the listener stops a row that is already downloading from
						// starting a second download.
						v.setOnClickListener(null);
						TextView tvProgress = (TextView) v
								.findViewById(R.id.tvProgress);
						TextView tvDownload = (TextView) v
								.findViewById(R.id.tvDownload);
						tvProgress.setVisibility(View.VISIBLE);
						tvDownload.setVisibility(View.GONE);
						tvProgress.setText(message);
						// Completion is judged by the substring "100" in the progress text, for
						// example "100%".
						if (message.contains("100")) {
							v.setVisibility(View.GONE);
							v.setTag(null); // 删除后再加回的同名行才能收到进度
							Incan incan = getOnlineIncanByName(tag);
							if (incan != null) {
								localIncans.add(incan);
								localIncanNames.add(incan.getTitle());
								addLocalIncanView(incan);
							}
							// Counts one fewer remaining online incantation; at zero or below
							// hasNoOnlineIncan adds the no-more placeholder.
							onlineIncanNum--; // 减少在线道歌数量
							hasNoOnlineIncan(); // 判断是否add在线道歌没有的提示信息
						}
					}
				}
				break;
			}
		}
	}

	private class PageChangeListenser implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Toggles on currentIndex rather than on position, which is correct only while the pager
			// has exactly two pages.
			if (currentIndex == 0) {
				// currentIndex still names the page being left when a new page is selected, so
				// flipping it restyles the headers for the page now shown.
				setCurrentItem1();
			} else {
				setCurrentItem0();
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		downloadReceiver = new DownloadReceiver();
		IntentFilter filter = new IntentFilter(
				DownloadReceiver.action);
		// Registered before any row exists, so no download can start before progress broadcasts
		// have a receiver.
		registerReceiver(downloadReceiver, filter);
		context = this;
		mHandler = new MyHandler();
		localIncans = new ArrayList<Incan>();
		onlineIncans = new ArrayList<Incan>();
		localIncanNames = new ArrayList<String>();
	}

	/**
	 * 根据xml文件查找相关视图并初始化ViewPager
	 */
	private void findViews() {
		vpIncantation = (ViewPager) findViewById(R.id.vpIncantation);
		tvLocalOnline = (TextView) findViewById(R.id.tvLocalOnline);
		tvTips = (TextView) findViewById(R.id.tvTips);
		tvIncanLocal = (TextView) findViewById(R.id.incan_local);
		tvIncanOnline = (TextView) findViewById(R.id.incan_online);

		findViewPagerView();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		tvLocalOnline.setTypeface(AppTempleTV.typeFace);
		tvLocalOnline.setOnFocusChangeListener(this);//添加焦点改变监听

		tvTips.setTypeface(AppTempleTV.typeFace);

		tvIncanLocal.setTypeface(AppTempleTV.typeFace);
		tvIncanOnline.setTypeface(AppTempleTV.typeFace);

		tvIncanLocal.setOnClickListener(this);
		tvIncanOnline.setOnClickListener(this);

		loadLocalIncan();
		getOnlineIncans();
		addLocalIncanViews(localIncans);
	}

	/**
	 * 将本地道歌添加到本地视图中
	 */
	private void loadLocalIncan() {
		String[] fileNames = FileManager.getFileArray(context,
				INCAN_FOLDER + "/" + INCAN_DATA_FOLDER);
		for (int i = 0; i < fileNames.length; i++) {
			String fileName = fileNames[i];
			// Any name containing ".txt" is read as JSON metadata; a file that fails to parse is
			// logged and skipped, so one bad file does not stop the others from loading.
			if (fileName.contains(INCAN_DATA_FILE_TYPE)) {
				String incanString = FileManager.getData(context,
						INCAN_FOLDER + "/" + INCAN_DATA_FOLDER, fileName);
				Incan incan;
				try {
					incan = new Gson().fromJson(incanString, Incan.class);
					localIncans.add(incan);
					localIncanNames.add(incan.getTitle());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 向本地道歌视图中添加数据
	 * 
	 * @param localIncans
	 */
	private void addLocalIncanViews(List<Incan> localIncans) {
		// With no local incantations the screen opens on the online page instead.
		if (localIncans.size() != 0) {
			// 本地道歌列表不为空时，显示道歌
			for (Incan incan : localIncans) {
				addLocalIncanView(incan);
			}
		} else {
			// 切换到在线道歌界面
			setCurrentItem1();
		}
	}

	/**
	 * 为本地道歌列表添加数据
	 * 
	 * @param incan
	 */
	private void addLocalIncanView(Incan incan) {
		View view = View.inflate(context, R.layout.incan_local_item, null);
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		tvName.setTypeface(AppTempleTV.typeFace);
		tvName.setText(incan.getTitle());

		TextView tvMasterName = (TextView) view.findViewById(R.id.tvMasterName);
		tvMasterName.setTypeface(AppTempleTV.typeFace);
		String masterName = incan.getSinger();
		// The singer is set only when non-empty; otherwise the layout's own text for tvMasterName
		// stays.
		if (!TextUtils.isEmpty(masterName)) {
			tvMasterName.setText(masterName);
		}
		view.setFocusable(true);
		view.setOnFocusChangeListener(new LocalItemOnFocusChangeListener());
		// The play index is fixed when the row is built; getIndex returns the first matching
		// title, so two incantations with the same title both get the first one's index.
		view.setOnClickListener(new LocalIncanOnClickListener(getIndex(incan)));
		view.setOnLongClickListener(new LocalIncanOnLongClickListener());
		// Rows built while edit mode is on show their delete icon straight away, matching the rows
		// the long-click toggle already changed.
		if (isChecked) {
			view.findViewById(R.id.ivDelete).setVisibility(View.VISIBLE);
		}
		llLocal.addView(view);
	}

	/**
	 * 获取道歌在本地道歌名称列表中的index
	 * 
	 * @param incan
	 * @return 道歌的位置
	 */
	private int getIndex(Incan incan) {
		// Returns -1 when the title is not in localIncanNames.
		return localIncanNames.indexOf(incan.getTitle());
	}

	/**
	 * 获取在线道歌，如果还未请求的话
	 */
	private void getOnlineIncans() {
		// requesting blocks a second fetch while one runs, and hasRequest blocks a fetch after one
		// has succeeded; a failed fetch sets neither, so a later call may try again.
		if (!requesting && !hasRequest) {
			requesting = true;
			GetOnlineIncansThread thread = new GetOnlineIncansThread();
			thread.start();
		}
	}

	/**
	 * 向在线道歌中添加数据
	 * 
	 * @param onlineIncans
	 */
	private void addOnlineIncanViews(List<Incan> onlineIncans) {
		// onlineIncanNum was set by the fetch thread before this message, so an empty page, and
		// also the first page, shows the no-more row before any new rows.
		hasNoOnlineIncan();
		for (Incan incan : onlineIncans) {
			addOnlineIncanView(incan);
		}
		if (llOnline.getChildCount() != 0) {
			// The fetch thread raises pageIndex from 1 to 2 after the first page succeeds, so only
			// the first page loaded moves focus to the top row.
			if (pageIndex == 2) {
				// 使第一个道歌item获取焦点
				llOnline.getChildAt(0).requestFocus();
			}
		}
	}

	/**
	 * 为在线道歌视图列表添加道歌视图
	 * 
	 * @param incan
	 */
	private void addOnlineIncanView(Incan incan) {
		View view = View.inflate(context, R.layout.incan_online_item, null);
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		tvName.setTypeface(AppTempleTV.typeFace);
		tvName.setText(incan.getTitle());
		// The title tag links this row to progress broadcasts and to getOnlineIncanByName when the
		// download finishes.
		view.setTag(incan.getTitle());
		view.setFocusable(true);
		view.setOnFocusChangeListener(new OnlineItemOnFocusChangeListener());
		view.setOnClickListener(new OnlineIncanOnClickListener(incan));
		llOnline.addView(view);
	}

	/**
	 * 下载道歌
	 * 
	 * @param incan
	 * @return 是否下载成功,成功返回true，否则返回false
	 * @throws IOException
	 */
	private boolean downloadIncan(Incan incan) throws IOException {
		boolean result = false;
		// A media name with a directory part is refused before any request, and the method returns
		// false.
		if (!isPlainFileName(incan.getMedia())) {
			return result;
		}
		String url = HTTP_HEAD_INCAN + URLEncoder.encode(incan.getMedia(), "UTF-8");
		// URLEncoder writes a space as "+", which a URL path does not read as a space. For example
		// "a b.mp3" becomes "a%20b.mp3"; a literal "+" was already encoded as "%2B".
		url = url.replace("+", "%20");
		HttpResponse response = getHttpResponse(url);
		// Any status other than 200, or a null content stream, leaves result false; an IOException
		// from the request or stream goes to the caller.
		if (response.getStatusLine().getStatusCode() == HTTP_RESPONSE_OK) {
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			// HttpEntity reports a negative length when the server gives none.
			long size = response.getEntity().getContentLength();
			if (is != null) {
				// The receiver's action and the title go to FileManager together with the stream;
				// DOWN_PERCENT_UPDATE looks up the row whose tag matches the tag extra of that
				// action's broadcasts.
				FileManager.saveData(context, DownloadReceiver.action,
						incan.getTitle(), size, is, INCAN_FOLDER, incan.getMedia());// 传入intent参数
				result = true;
			}
		}
		return result;
	}

	/**
	 * 根据网络地址获取http的响应
	 * 
	 * @param url
	 * @return HttpResponse
	 * @throws IOException
	 */
	private HttpResponse getHttpResponse(String url) throws IOException {
		// A new client is made for each call, and execute blocks until the response arrives, so
		// callers run on a worker thread such as DownloadThread.
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		return client.execute(httpGet);
	}

	/**
	 * 获取在线道歌的线程
	 */
	private class GetOnlineIncansThread extends Thread {
		@Override
		public void run() {
			super.run();
			// HttpConnector returns the string "error" on failure; that case, a parse failure or a
			// null list all leave pageIndex and hasRequest unchanged.
			String strIncans = HttpConnector.getIncans(pageIndex);
			if (!strIncans.equals("error")) {
				try {
					List<Incan> incans = new Gson().fromJson(strIncans,
							new TypeToken<List<Incan>>() {
							}.getType());
					if (incans != null) {
						pageIndex++;
						hasRequest = true;
						List<Incan> newIncans = new ArrayList<Incan>();
						for (Incan incan : incans) {
							// Drops titles already installed: if the server sends A, B and C while
							// B is local, newIncans is A and C and onlineIncanNum becomes 2.
							if (!localIncanNames.contains(incan.getTitle())) {
								newIncans.add(incan);
							}
						}

						onlineIncans.addAll(newIncans);
						onlineIncanNum = newIncans.size(); // 剩余道歌的数量
						Message message = new Message();
						message.what = GET_ONLINE_INCANS;
						message.obj = newIncans;
						mHandler.sendMessage(message);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
			// Cleared on every path, success or not, so getOnlineIncans can start another fetch.
			requesting = false;
		}
	}

	/**
	 * 本地道歌列表的item项的焦点监听器
	 */
	private class LocalItemOnFocusChangeListener implements
			OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			TextView tvName = (TextView) v.findViewById(R.id.tvName);
			TextView tvMasterName = (TextView) v.findViewById(R.id.tvMasterName);

			if (hasFocus) {
				// Focused rows are white and the rest vermilion, so the focused row stands out on
				// a D-pad screen.
				tvName.setTextColor(getResources().getColor(R.color.white));
				tvMasterName
						.setTextColor(getResources().getColor(R.color.white));
			} else {
				tvName.setTextColor(getResources()
						.getColor(R.color.vermilion));
				tvMasterName.setTextColor(getResources().getColor(
						R.color.vermilion));
			}
		}
	}

	/**
	 * 在线道歌列表的item项的焦点监听器
	 */
	private class OnlineItemOnFocusChangeListener implements
			OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			TextView tvName = (TextView) v.findViewById(R.id.tvName);
			TextView tvProgress = (TextView) v.findViewById(R.id.tvProgress);
			TextView tvDownload = (TextView) v.findViewById(R.id.tvDownload);
			if (hasFocus) {
				tvName.setTextColor(getResources().getColor(R.color.white));
				tvProgress.setTextColor(getResources().getColor(R.color.white));
				// While a download is running tvProgress is visible, so the download hint stays
				// hidden.
				if (tvProgress.getVisibility() == View.GONE) {
					// 当不处于下载状态的时候才显示下载按钮
					tvDownload.setVisibility(View.VISIBLE);
				}
			} else {
				tvName.setTextColor(getResources()
						.getColor(R.color.vermilion));
				tvDownload.setVisibility(View.GONE);
				tvProgress.setTextColor(getResources().getColor(
						R.color.vermilion));
			}
		}
	}

	/* 本地道歌item项的点击事件监听器 */
	private class LocalIncanOnClickListener implements OnClickListener {
		private int playIndex;

		public LocalIncanOnClickListener(int playIndex) {
			this.playIndex = playIndex;
		}

		@Override
		public void onClick(View v) {
			// Edit mode, switched by a long press, turns a click into a delete.
			if (isChecked) {// 进入到可以删除状态
				Incan incan = localIncans.get(playIndex);
				String fileName = incan.getMedia(); // 音频文件名字
				String title = incan.getTitle(); // 数据文件名字

				// Both names go through isPlainFileName first, so only plain file names inside the
				// incantation folders are deleted.
				if (isPlainFileName(fileName)) {
					FileManager.deleteFile(context, INCAN_FOLDER, fileName); // 删除音频
				}
				if (isPlainFileName(title + INCAN_DATA_FILE_TYPE)) {
					FileManager.deleteMp3(context, INCAN_FOLDER,
							INCAN_DATA_FOLDER, title + INCAN_DATA_FILE_TYPE);
				}
				// 删除数据
				v.setVisibility(View.GONE);
				addOnlineIncanView(incan);// 删除的本地道歌添加到在线的视图中
				onlineIncans.add(incan); // 再次下载完成时由此找回
				// The incantation returns to the online list, so the remaining count goes up and a
				// later download of it is counted down again.
				onlineIncanNum++;
			} else {
				HashMap<String, String> incantationPlayInfo = new HashMap<String, String>();
				User user = AppTempleTV.getUser(context);
				if(user!=null)
				incantationPlayInfo.put("u_id", user.getID()+"");
				// The analytics event carries the user id only when a user is present, plus the
				// incantation's id and title.
				incantationPlayInfo.put("i_id", localIncans.get(playIndex).getId()+"");
				incantationPlayInfo.put("i_title", localIncans.get(playIndex).getTitle());
				MobclickAgent.onEvent(context, "play_incantation", incantationPlayInfo);
				Intent intent = new Intent(context,
						IncantationActivity.class);
				// The whole local list goes to IncantationActivity with the clicked position;
				// ArrayList is Serializable, which the cast relies on.
				intent.putExtra("incans", (Serializable) localIncans);
				intent.putExtra("playIndex", playIndex);
				context.startActivity(intent);
			}
		}
	}

	/* 道歌下载点击监听 */
	private class OnlineIncanOnClickListener implements OnClickListener {
		private Incan incan;

		public OnlineIncanOnClickListener(Incan incan) {
			this.incan = incan;
		}

		@Override
		public void onClick(View v) {
			((TextView) v.findViewById(R.id.tvDownload))
					.setVisibility(View.GONE);
			((TextView) v.findViewById(R.id.tvProgress))
					.setVisibility(View.VISIBLE);
			// With the listener removed, a second click on this row cannot start another download.
			v.setOnClickListener(null);
			DownloadThread thread = new DownloadThread(incan);
			thread.start();
			
			HashMap<String, String> incantationDownloadInfo = new HashMap<String, String>();
			User user = AppTempleTV.getUser(context);
			if(user!=null)
			incantationDownloadInfo.put("u_id", user.getID()+"");
			incantationDownloadInfo.put("i_id", incan.getId()+"");
			incantationDownloadInfo.put("i_title", incan.getTitle());
			MobclickAgent.onEvent(context, "download_incantation", incantationDownloadInfo);
		}

	}

	private class DownloadThread extends Thread {
		private Incan incan;

		public DownloadThread(Incan incan) {
			this.incan = incan;
		}

		@Override
		public void run() {
			try {
				String fileName = incan.getTitle()
						+ INCAN_DATA_FILE_TYPE;
				// Both the metadata file name and the media name must be plain names; otherwise
				// nothing is downloaded or written.
				if (!isPlainFileName(fileName)
						|| !isPlainFileName(incan.getMedia())) {
					return;
				}
				if (!downloadIncan(incan)) {
					return;
				}
				// The metadata is written as JSON to Data/<title>.txt, which is the form
				// loadLocalIncan reads back, only once the audio has been saved.
				String data = new Gson().toJson(incan);
				FileManager.saveData(context, data, INCAN_FOLDER + '/'
						+ INCAN_DATA_FOLDER, fileName);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private class DownloadIncanHandler extends Handler {
		private View v;
		private TextView tvProgress;
		private Incan incan;

		public DownloadIncanHandler(View v, Incan incan) {
			this.v = v;
			this.incan = incan;
			tvProgress = (TextView) v.findViewById(R.id.tvProgress);
			tvProgress.setVisibility(View.VISIBLE);
			tvProgress.setTypeface(AppTempleTV.typeFace);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tvProgress.setText(msg.arg1 + "%");
			if (msg.arg1 == 100) {
				localIncans.add(incan);
				localIncanNames.add(incan.getTitle());
				addLocalIncanView(incan);

				if (v.isFocused()) {
					if (llOnline.getChildCount() != 0) {
						llOnline.getChildAt(0).requestFocus();
					}
				}
				v.setVisibility(View.GONE);
			}
		}

	}
	/* 接收后台下载状态改变的广播接收器 */
	private class DownloadReceiver extends BroadcastReceiver {
		private final static String  action = "cn.alladex.templetv.Incantation.DownloadReceiver";
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action again before forwarding the progress text and the title tag to
			// mHandler as a DOWN_PERCENT_UPDATE message.
			if (intent.getAction().equals(action)) {
				String message = intent.getStringExtra("message");
				String tag = intent.getStringExtra("tag");
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
					msg.what = DOWN_PERCENT_UPDATE;
					Bundle bundle = new Bundle();
					bundle.putString("message", message);
					bundle.putString("tag", tag);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			}
		}
	}
	
	/* 进入Incantation编辑模式 */
	private class LocalIncanOnLongClickListener implements
			OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			// Each long press flips edit mode and shows or hides the delete icon on every row now
			// in llLocal, including rows already hidden by a delete.
			if (!isChecked) {
				isChecked = true;
				for (int i = 0; i < llLocal.getChildCount(); i++) {
					View view = llLocal.getChildAt(i);
					View ivDelete = view.findViewById(R.id.ivDelete);
					ivDelete.setVisibility(View.VISIBLE); // 显示删除按钮
				}
			} else {
				isChecked = false;
				for (int i = 0; i < llLocal.getChildCount(); i++) {
					View view = llLocal.getChildAt(i);
					view.findViewById(R.id.ivDelete).setVisibility(View.GONE);
				}
			}
			// Returning true consumes the long press, so no click follows it and a row is not
			// deleted or played by the same press.
			return true;
		}

	}

}

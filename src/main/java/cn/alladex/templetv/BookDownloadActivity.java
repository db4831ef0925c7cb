/*
 * Shows the books offered online and downloads the ones the user picks into local storage. onStart
 * starts a ShowLoreThread that fetches numbered pages through HttpConnector.Lore, keeps the books
 * whose titles are not already local files, and chains itself onto the next page. When a page
 * comes back empty or unparsable, it posts SHOW_LORE to LoreHandler, which builds the pager.
 * Downloads run on DownLoreThread. Download progress arrives through DownloadReceiver, and each
 * result goes back through LoreHandler, which updates the view tagged with the book title plus
 * "TextView" and tells the local shelf to refresh.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.adapter.BookPagerAdapter;
import cn.alladex.templetv.entity.Book;
import cn.alladex.templetv.net.HttpConnector;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.util.ScrollerUtil;
import cn.alladex.templetv.view.ProgressLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 图书下载界面
 * 
 */
public class BookDownloadActivity extends Activity implements
		View.OnFocusChangeListener {

	/** 书列表展示 */
	private static final int SHOW_LORE = 1, LOAD_ERR = 2, DOWN_OK = 3;

	/** 下载百分比更新 */
	private static final int DOWN_PERCENT_UPDATE = 4;

	/** Handle */
	private LoreHandler loreHandler;

	/** 本地书籍列表 */
	private List<Book> localLore;

	/** 网络书籍列表 */
	private List<Book> onlineLore;

	/** 书包对象 */
	private final String packName = "Book";

	/** 当前页面数 */
	private int lorePageNum = 1;

	/** 图片ViewAdapter对象 */
	private BookPagerAdapter viewPagerAdapter;

	/** 显示VIEW */
	private ViewPager vpMenu;

	/** Context */
	private Context context;

	/** 加载进度条 */
	private ProgressLayout progressLayout;

	/** 当前Item选中 */
	private int currentItem;

	/** 正在下载的书籍地址 */
	private static ArrayList<String> downloadingUrls;

	/** 上一次焦点的View */
	private View lastFocused;

	/** 下载Receiver */
	private DownloadReceiver downloadReceiver;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_shelf);
		context = this;
		// initData runs first so that loreHandler, progressLayout and the onlineLore list exist
		// before the receiver or any loading thread can use them.
		initData();
		downloadReceiver = new DownloadReceiver();
		IntentFilter filter = new IntentFilter(DownloadReceiver.action);
		this.registerReceiver(downloadReceiver, filter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// lorePageNum is not reset here, so a later onStart resumes from the page after the last
		// non-empty one.
		getOnlineLore();
	}

	/**
	 * 获取网络数据
	 */
	private void getOnlineLore() {

		if (null == progressLayout) {
			progressLayout = (ProgressLayout) findViewById(R.id.progress_knownledge);
		}
		progressLayout.show(getResources().getString(
				R.string.knowledge_data_loading));

		new ShowLoreThread().start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#finish()
	 */
	public void finish() {
		// Result code 1 is returned to the caller on every exit path that goes through finish.
		this.setResult(1);
		super.finish();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		if (viewPagerAdapter != null) {
			viewPagerAdapter = null;
		}
	}

	// --------------------------
	// ActivityLifecycle Method
	// --------------------------
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// --------------------------
	// Private Method
	// --------------------------

	/**
	 * 下载图片
	 * 
	 * @param url
	 *            图片地址
	 * @param fileName
	 *            保存的文件名
	 * @return 是否下载成功
	 */
	private boolean downloadPicture(Handler messageHandler, String url,
			String fileName) {

		boolean isLoad = false;
		// The name is rejected before any network call, so a name carrying a path can never be
		// written outside the book package directory.
		if (!isPlainFileName(fileName)) {
			return isLoad;
		}
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response;
		try {

			response = httpClient.execute(httpGet);
			InputStream inputStream = response.getEntity().getContent();
			long length = response.getEntity().getContentLength();
			// The request's status code is not checked here; any response with a body is saved and
			// counted as loaded.
			if (inputStream != null) {

				FileManager.saveData(context, messageHandler, length,
						inputStream, packName, fileName);
				isLoad = true;

			}

		} catch (ClientProtocolException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}

		return isLoad;
	}

	/**
	 * 判断文件名是否只是书包目录下的单个文件名
	 * 
	 * @param name
	 *            文件名
	 * @return 是否为单个文件名
	 */
	private static boolean isPlainFileName(String name) {

		if (name == null || name.length() == 0) {
			return false;
		}
		// A name is plain when File.getName strips nothing from it, e.g. "b.txt" passes but
		// "a/b.txt" yields "b.txt" and fails; "." and ".." are refused because they name
		// directories.
		return new File(name).getName().equals(name) && !".".equals(name)
				&& !"..".equals(name);
	}

	/**
	 * 获取本地书籍列表
	 * 
	 * @return 本地书籍列表
	 */
	private List<Book> getLocaoLore() {

		String loreFiles[] = FileManager.getFileArray(context, packName);
		localLore = new ArrayList<Book>();
		String lFile;
		for (int i = 0; i < loreFiles.length; i++) {

			lFile = loreFiles[i];
			// Keeps names with ".txt" after the first character and no ".tmp" after the first
			// character, e.g. "Tao.txt" becomes title "Tao", while "Tao.txt.tmp" is skipped as an
			// unfinished file.
			if (lFile.indexOf(".txt") > 0 && lFile.indexOf(".tmp") <= 0) {
				String title = lFile.replace(".txt", "");
				Book eLore = new Book();
				eLore.setTitle(title);
				eLore.setTxtFile(lFile);
				localLore.add(eLore);
			}

		}

		return localLore;
	}

	/**
	 * 读取网络Lore后分析属性值
	 * 
	 * @param result
	 *            Lore JSON
	 * @return
	 */
	private synchronized boolean setOnlineLoreData(String result) {

		boolean isLoad = false;
		// The local list is rebuilt on each page, so files finished since the previous page are
		// also excluded.
		localLore = getLocaoLore();
		Gson gson = new Gson();
		try {

			List<Book> eLores = gson.fromJson(result,
					new TypeToken<List<Book>>() {
					}.getType());
			// A null parse result throws here, and the catch turns it into false, ending the page
			// chain the same way an empty page does.
			if (!eLores.isEmpty()) {

				for (Book eLore : eLores) {

					boolean isNew = true;
					// Titles are compared only with local files, not with books already collected
					// from earlier pages.
					for (Book le : localLore) {

						if (le.getTitle().equals(eLore.getTitle())) {

							isNew = false;
							break;

						}

					}

					if (isNew) {

						onlineLore.add(eLore);

					}

				}
				// For example, if page 1 holds three books and one title matches a local "A.txt",
				// two are added and the page becomes 2; an empty page 2 then returns false.
				lorePageNum++;
				isLoad = true;

			}

		} catch (Exception ex) {

			isLoad = false;

		}

		return isLoad;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		vpMenu = (ViewPager) this.findViewById(R.id.lore_shelf_menu);

		loreHandler = new LoreHandler();

		// 加载框
		progressLayout = (ProgressLayout) findViewById(R.id.progress_knownledge);
		progressLayout.setMessage(getResources().getString(
				R.string.lore_data_loading));

		onlineLore = new ArrayList<Book>();

		// 设置vpMenu的切换时间
		ScrollerUtil.setTime(this, vpMenu);
	}

	// -----------------------
	// Public Method
	// -----------------------
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnFocusChangeListener#onFocusChange(android.view.View,
	 * boolean)
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// Acts only when a view loses focus after the pager has moved to another page; focus is
		// handed back to the view stored on the earlier page change, then the losing view is
		// stored for next time.
		if (!hasFocus) {

			int item = vpMenu.getCurrentItem();
			if (currentItem != item) {

				if (lastFocused != null) {

					lastFocused.requestFocus();

				}
				lastFocused = v;
				currentItem = item;

			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (downloadReceiver != null) {
				unregisterReceiver(downloadReceiver);
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * 获取书籍
	 */
	private class ShowLoreThread extends Thread {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {

			String result = HttpConnector.Lore(lorePageNum);

			// A null result sends no message, so the progress overlay stays on screen.
			if (loreHandler != null && result != null) {

				int showType = SHOW_LORE;
				String errorMsg = null;

				if ("error".equals(result)) {

					showType = LOAD_ERR;
					errorMsg = getString(R.string.network_error);

				} else {

					// The list is shown only after the whole chain ends, because each successful
					// page returns here before posting SHOW_LORE.
					boolean isLoaded = setOnlineLoreData(result);
					if (isLoaded) {

						// 继续读取下一页
						new ShowLoreThread().start();
						return;

					}

				}

				Message msg = loreHandler.obtainMessage();
				msg.arg1 = showType;
				msg.obj = errorMsg;
				loreHandler.sendMessage(msg);

			}
		}
	}

	/**
	 * @see BookPagerAdapter CallBack
	 * @return
	 */
	private BookPagerAdapter.OnItemEvenListener getOnItemEvenListener() {

		return new BookPagerAdapter.OnItemEvenListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * cn.alladex.templetv.adapter.BookPagerAdapter.OnItemEvenListener
			 * #readBook(cn.alladex.templetv.entity.Book, android.view.View)
			 */
			@Override
			public void readBook(final Book bookEntity, final View view) {

			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * cn.alladex.templetv.adapter.BookPagerAdapter.OnItemEvenListener
			 * #addLocalBook()
			 */
			@Override
			public void addLocalBook() {

				Intent dIntent = new Intent(BookDownloadActivity.this,
						BookDownloadActivity.class);
				startActivity(dIntent);

			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * cn.alladex.templetv.adapter.BookPagerAdapter.OnItemEvenListener
			 * #downloadBook(cn.alladex.templetv.entity.Book)
			 */
			@Override
			public void downloadBook(final Book eLore) {

				if (loreHandler != null) {

					// Shows the loading text on the book's own view at once, before the download
					// thread has produced any progress.
					Message msg = loreHandler.obtainMessage();
					msg.arg1 = DOWN_PERCENT_UPDATE;
					Bundle bundle = new Bundle();
					bundle.putString(
							"message",
							getResources().getString(R.string.lore_loading_book));
					bundle.putString("tag", eLore.getTitle() + "TextView");
					msg.setData(bundle);
					loreHandler.sendMessage(msg);

				}
				
				new DownLoreThread(eLore).start();
				HashMap<String, String> downLoadBookInfo = new HashMap<String, String>();
				downLoadBookInfo.put("b_id", eLore.getID() + "");
				downLoadBookInfo.put("b_title", eLore.getTitle());
				// Logs an analytics event holding the book's ID and title each time a download is
				// requested.
				MobclickAgent.onEvent(context,"download_book",downLoadBookInfo);

			}
		};
	}

	/**
	 * 网络图书处理器
	 * 
	 */
	private class LoreHandler extends Handler {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {

			switch (msg.arg1) {

			case SHOW_LORE:

				// The pager is built once, using the measured size of vpMenu; later SHOW_LORE
				// messages only refresh it, because onlineLore is the same list object the adapter
				// was given.
				if (null == viewPagerAdapter) {

					viewPagerAdapter = new BookPagerAdapter(
							BookDownloadActivity.this, BookPagerAdapter.MODE_ONLINE, onlineLore,
							vpMenu.getMeasuredWidth(),
							vpMenu.getMeasuredHeight(), BookDownloadActivity.this);
					
					viewPagerAdapter
							.setOnItemEvenListener(getOnItemEvenListener());
					vpMenu.setAdapter(viewPagerAdapter);
					currentItem = vpMenu.getCurrentItem();

				} else {

					viewPagerAdapter.notifyDataSetChanged();
				}

				break;

			case DOWN_OK:

				// remove(Object) matches the Book instance by equals, which takes it off the
				// pager's list.
				onlineLore.remove(msg.obj);
				if (viewPagerAdapter!=null) {
					
					viewPagerAdapter.notifyDataSetChanged();
					
				}
				
				Toast.makeText(BookDownloadActivity.this,
						getResources().getText(R.string.download_ok),
						Toast.LENGTH_SHORT).show();
				
				// 更新本地列表
				Intent intent = new Intent(
						"cn.alladex.templetv.BookActivty.BookReceiver");
				intent.putExtra("forWhat", "updateLocalList");
				sendBroadcast(intent);

				break;

			case LOAD_ERR:

				Toast.makeText(BookDownloadActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();

				break;
				
			case DOWN_PERCENT_UPDATE:
				
				// Updates the book's status TextView without touching the progress overlay, which
				// is why this case returns instead of breaking.
				Bundle bundle = msg.getData();
				String message = bundle.getString("message");
				String tag = bundle.getString("tag");
				if (viewPagerAdapter != null) {

					View view = viewPagerAdapter.findViewWithTag(tag);
					if (view != null) {

						view.setVisibility(View.VISIBLE);
						view.bringToFront();
						((TextView) view).setText(message);

					}
				}
				
				return;

			}

			// Reached by SHOW_LORE, DOWN_OK, LOAD_ERR and any unknown code, all of which end the
			// loading overlay.
			if (progressLayout != null) {

				progressLayout.hide();

			}
		}
	}

	/**
	 * 下载书籍
	 */
	private class DownLoreThread extends Thread {

		private Book eLore;

		public DownLoreThread(Book eLore) {

			this.eLore = eLore;

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Thread#run()
		 */
		@Override
		public synchronized void run() {

			String action = DownloadReceiver.action;
			// The tag must match the one used in downloadBook and by the adapter so that progress
			// text reaches the right view.
			String tag = eLore.getTitle() + "TextView";
			String txtFile = eLore.getTxtFile();
			String ID = "http://books.example/" + txtFile;
			String loreTxtUrl = "http://books.example/" + "Lore/" + eLore.getTitle()
					+ ".txt";
			boolean download = false;

			if (downloadingUrls == null) {

				downloadingUrls = new ArrayList<String>();

			}

			// The key is derived from the text file name, so two requests for the same file
			// collapse into one while the first is running.
			if (!downloadingUrls.contains(ID)) {

				downloadingUrls.add(ID);

				if (eLore.getCoverImg() != null
						&& !"".equals(eLore.getCoverImg().trim())) {

					// The cover is fetched first with no handler and its result is ignored; the
					// outcome of the book depends only on the text file.
					downloadPicture(
							null,
							"http://books.example/"
									+ "Lore/"
									+ eLore.getCoverImg(),
							eLore.getTitle() + ".png");
				}
				download = download(action, tag, loreTxtUrl, txtFile);

				Message msg = new Message();
				if (download) {

					msg.arg1 = DOWN_OK;
					// The handler drops the book from the download list, as it tells the pager.
					msg.obj = eLore;

				} else {

					msg.arg1 = LOAD_ERR;
					msg.obj = getString(R.string.lore_download_failed);

				}

				// The key is released only after the result is posted, so a repeated tap during
				// the download is ignored.
				loreHandler.sendMessage(msg);

				downloadingUrls.remove(ID);

			}
		}

		/**
		 * 下载
		 * 
		 * @param action
		 *            进度广播的Action
		 * @param tag
		 *            显示进度的View的tag
		 * @param downUrl
		 *            下载地址
		 * @param fileName
		 *            保存的文件名
		 * @return 是否下载成功
		 */
		private boolean download(String action, String tag, String downUrl,
				String fileName) {

			boolean isDow = false;
			if (!isPlainFileName(fileName)) {
				return isDow;
			}
			HttpClient httpClient = new DefaultHttpClient();
			// Spaces in the title are encoded so that the URL built from it is accepted.
			downUrl = downUrl.replace(" ", "%20");
			HttpGet httpGet = new HttpGet(downUrl);
			HttpResponse response;

			try {

				response = httpClient.execute(httpGet);
				InputStream inputStream = response.getEntity().getContent();
				long length = response.getEntity().getContentLength();
				// Unlike downloadPicture, only a 200 response is saved; any other status leaves
				// isDow false and the caller posts LOAD_ERR.
				if (inputStream != null && response.getStatusLine().getStatusCode() == 200) {
					
					// The receiver's action and the view tag are handed to FileManager.saveData;
					// DownloadReceiver listens for that action and forwards its "message" and
					// "tag" extras to LoreHandler.
					FileManager.saveData(BookDownloadActivity.this, action, tag,
							length, inputStream, packName, fileName);
					isDow = true;

				}
			} catch (ClientProtocolException e) {

				e.printStackTrace();

			} catch (IOException e) {

				e.printStackTrace();

			}

			return isDow;
		}
	}

	/*
	 * 下载进度广播接收器
	 */
	private class DownloadReceiver extends BroadcastReceiver {

		private final static String action = "cn.alladex.templetv.BookDownloadActivity.DownloadReceiver";

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.content.BroadcastReceiver#onReceive(android.content.Context,
		 * android.content.Intent)
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the action registered in onCreate is handled; the update is still posted
			// through the handler so that all view changes go through the same switch.
			if (intent.getAction().equals(action)) { // 验证是否是传递过来的消息
				String message = intent.getStringExtra("message"); // 拿到进度，更新UI
				String tag = intent.getStringExtra("tag"); // 拿到进度，更新UI
				if (loreHandler != null) {

					Message msg = loreHandler.obtainMessage();
					msg.arg1 = DOWN_PERCENT_UPDATE;
					Bundle bundle = new Bundle();
					bundle.putString("message", message);
					bundle.putString("tag", tag);
					msg.setData(bundle);
					loreHandler.sendMessage(msg);

				}
			}
		}
	};

	// ----------------------------------------------------
	// End
	// ----------------------------------------------------
}

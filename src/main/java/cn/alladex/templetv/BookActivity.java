/*
 * Shows the .txt books in the app's Book folder as pages of a ViewPager. On the first window focus
 * change, ShowLocalThread scans the folder off the main thread, and BookHandler then builds a
 * BookPagerAdapter sized to the pager. Taps on a book either open BookReadActivity or, while the
 * adapter's static isChecked switch is on, ask to delete the book. Returning from the reader or
 * the download screen rescans the folder and resets the adapter. A broadcast receiver, registered
 * while the screen is started, rescans the list on an "updateLocalList" request.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.alladex.templetv.adapter.BookPagerAdapter;
import cn.alladex.templetv.entity.Book;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.util.ScrollerUtil;
import cn.alladex.templetv.view.ProgressLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 电子书架
 * 
 */
public class BookActivity extends Activity implements View.OnFocusChangeListener {
	// 本地文件存放路径文件夹
	public static final String packName = "Book";

	/**
	 * Replaced on every rescan, which happens both on the main thread and in ShowLocalThread.
	 */
	private List<Book> localBooks;

	private Context context;

	private ViewPager vpBook;

	private BookPagerAdapter viewPagerAdapter;

	private ProgressLayout progressLayout;

	/**
	 * The page index and the view last recorded by onFocusChange.
	 */
	private int currentItem;

	private View lastFocused;

	private BookReceiver bookReceiver;

	// 用于显示
	private BookHandler bookHandler;

	/**
	 * Ensures the first scan runs once, on the first window focus change.
	 */
	private boolean hasShowed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_book_shelf);

		context = this;
		findViews();
		initViews();
	}

	// 返回上一界面
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (viewPagerAdapter != null) {
			viewPagerAdapter = null;
		}
	}

	// 显示本地文件
	private void showLocalBooks() {
		showProgress();
		new ShowLocalThread().start();
	}

	// 读取本地文件
	private List<Book> getLocalBooks() {
		// 获取文件夹下所有文件的名字
		String[] files = FileManager.getFileArray(this, packName);
		// localBooks is replaced by a fresh list on every call, as well as being returned.
		localBooks = new ArrayList<Book>();
		for (int i = 0; i < files.length; i++) {
			String fileName = files[i];
			// A name must contain .txt after its first character and must not contain .tmp after
			// its first character. So "sutra.txt" gives the title "sutra", while "sutra.txt.tmp"
			// and ".txt" are skipped.
			if ((fileName.indexOf(".txt") > 0) && (fileName.indexOf(".tmp") <= 0)) {
				// replace strips every ".txt" occurrence in the name, not only the suffix.
				String fileNameWithoutTxt = fileName.replace(".txt", "");
				Book eLore = new Book();
				eLore.setTitle(fileNameWithoutTxt);
				eLore.setTxtFile(fileName);
				localBooks.add(eLore);
			}
		}
		return localBooks;
	}

	/*************** 本地数据旋转滚动效果 ******************/
	private void showProgress() {
		if (progressLayout != null) {
			progressLayout.show(getResources().getString(
					R.string.lore_local_data_loading));
		}
	}

	private void hideProgress() {
		if (progressLayout != null) {
			progressLayout.hide();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// By the first window focus the pager has been measured, and BookHandler passes that
		// measured width and height to the adapter.
		if (!hasShowed) {
			showLocalBooks();
			hasShowed = true;
		}
	}

	private BookPagerAdapter.OnItemEvenListener getOnItemEvenListener() {
		return new BookPagerAdapter.OnItemEvenListener() {

			@Override
			public void readBook(Book eLore, View v) {
				// 删除本地文件
				if (BookPagerAdapter.isChecked) {
					deleteLocalBook(eLore, v);
				} else {// 打开书籍
					String userFolder = FileManager.getUserFolder(BookActivity.this);
					Intent dIntent = new Intent(BookActivity.this,
							BookReadActivity.class);
					// The path joins FilePath, the user folder and "Book/" directly, with no
					// separators added between the first three, then the txt file name.
					String filePath = FileManager.FilePath
							+ userFolder + packName + "/" + eLore.getTxtFile();
					// 传递书籍名字 和路径
					dIntent.putExtra("bookTitle", eLore.getTitle());
					dIntent.putExtra("filePath", filePath);
					dIntent.putExtra("book", eLore);
					// 打开界面
					startActivityForResult(dIntent, 2);
					// 友盟统计
					HashMap<String, String> readBookInfo = new HashMap<String, String>();
					// getID() + "" turns the numeric ID into a string for the analytics event map.
					readBookInfo.put("b_id", eLore.getID() + "");
					readBookInfo.put("b_title", eLore.getTitle());
					MobclickAgent.onEvent(context, "read_book", readBookInfo);
				}
			}

			// 本地添加书籍
			@Override
			public void addLocalBook() {
				Intent dIntent = new Intent(
						BookActivity.this,
						BookDownloadActivity.class);
				// Request code 1. onActivityResult rescans the folder when this screen comes back.
				startActivityForResult(dIntent, 1);
			}

			@Override
			public void downloadBook(Book eLore) {

			}

		};
	}

	private void deleteLocalBook(Book eLore, View v) {
		showDialog(eLore, v);
	}

	private void showDialog(Book eLore, View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setMessage(getString(R.string.lore_local_delete));
		builder.setPositiveButton(R.string.sure, new BtnSelectedListenser(
				eLore, v));
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {

					}
				});
		AlertDialog alertDialog = builder.create();
		// The dialog is not cancelable, so the user must pick confirm or cancel. Cancel does
		// nothing.
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	private class BtnSelectedListenser
			implements
			DialogInterface.OnClickListener {
		private Book eLore;

		private View v;

		public BtnSelectedListenser(
				Book eLore,
				View v) {
			this.eLore = eLore;
			this.v = v;
		}

		@Override
		public void onClick(
				DialogInterface dialog,
				int which) {

			String loreName = eLore.getTitle();
			String loreFile = eLore.getTxtFile();
			// 删除文件
			FileManager.deleteFile(context, BookActivity.packName, loreFile);
			FileManager.deleteFile(context, BookActivity.packName, loreName + ".png");

			localBooks.remove(eLore);
			viewPagerAdapter
					.notifyDataSetChanged();
		}

	}

	// 添加书籍 重新加载书籍
	@Override
	protected void onActivityResult(
			int requestCode,
			int resultCode,
			Intent data) {
		super.onActivityResult(requestCode,
				resultCode, data);
		// 删除书籍时或者添加书籍
		if (requestCode == 1) {
			localBooks = getLocalBooks();
			if (viewPagerAdapter != null) {
				viewPagerAdapter.resetContain(localBooks);
			}
		} else if (requestCode == 2) {
			localBooks = getLocalBooks();
			if (viewPagerAdapter != null) {
				viewPagerAdapter
						.resetContain(localBooks);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// isChecked is static, so it is switched off here, which leaves delete mode whenever the
		// screen is paused.
		BookPagerAdapter.isChecked = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void findViews() {

		vpBook = (ViewPager) findViewById(R.id.lore_shelf_menu);
		progressLayout = (ProgressLayout) findViewById(R.id.progress_knownledge);
	}

	private void initViews() {

		ScrollerUtil.setTime(this, vpBook);
		// 初始化
		bookHandler = new BookHandler();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Acts only when a view loses focus after the pager has moved to another page. Focus goes
		// back to the previously recorded view, and then v and the new page are recorded.
		if (!hasFocus) {
			int item = vpBook.getCurrentItem();
			if (currentItem != item) {
				if (lastFocused != null) {
					lastFocused.requestFocus();
				}
				lastFocused = v;
				currentItem = item;
			}
		}
	}

	/*********** 广播接收者 ***************/
	@Override
	protected void onStart() {
		super.onStart();
		try {
			if (bookReceiver == null) {
				bookReceiver = new BookReceiver();
			}
			// Only broadcasts carrying BookReceiver.action reach the receiver.
			IntentFilter filter = new IntentFilter(BookReceiver.action);
			registerReceiver(bookReceiver, filter);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			if (bookReceiver == null) {
				bookReceiver = new BookReceiver();
			}
			IntentFilter filter = new IntentFilter(BookReceiver.action);
			registerReceiver(bookReceiver, filter);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			if (bookReceiver != null) {
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered; the empty catch absorbs it.
				unregisterReceiver(bookReceiver);
			}
		} catch (Exception e) {
		}
	}

	/************* 加载本地书籍 *************/
	private class ShowLocalThread extends Thread {
		@Override
		public void run() {
			// The scan runs off the main thread. Only a SUCC message is posted, and the adapter is
			// built in BookHandler on the main thread.
			localBooks = getLocalBooks();
			if (bookHandler != null) {
				Message msg = bookHandler.obtainMessage();
				msg.what = BookHandler.SUCC;
				bookHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Created in initViews on the main thread, so handleMessage runs there and can touch the pager
	 * and the progress view.
	 */
	private class BookHandler extends Handler {

		private final static int FAIL = 0;
		private final static int SUCC = 1;

		@Override
		public void handleMessage(Message msg) {
			// The progress view is hidden after every message, including FAIL.
			switch (msg.what) {
			case FAIL:
				break;
			case SUCC:
				// A new adapter is built from localBooks for every SUCC message, using the pager's
				// measured size.
				viewPagerAdapter = new BookPagerAdapter(
						BookActivity.this,
						BookPagerAdapter.MODE_LOCAL,
						localBooks,
						vpBook.getMeasuredWidth(),
						vpBook.getMeasuredHeight(),
						BookActivity.this);

				viewPagerAdapter
						.setOnItemEvenListener(getOnItemEvenListener());
				vpBook.setAdapter(viewPagerAdapter);
				currentItem = vpBook
						.getCurrentItem();
				break;
			}
			// 隐藏
			hideProgress();
		}
	}

	/************** 书籍的广播接收者 ***********/
	public class BookReceiver extends BroadcastReceiver {
		public final static String action = "cn.alladex.templetv.BookActivty.BookReceiver";

		@Override
		public void onReceive(
				Context context,
				Intent intent) {
			// Only forWhat "updateLocalList" triggers a rescan. The rescan replaces localBooks on
			// the main thread without resetting the adapter.
			if (intent.getAction().equals(action)) {
				String forWhat = intent
						.getStringExtra("forWhat");
				// 重新读取本地书籍列表
				if ("updateLocalList".equals(forWhat)) {
					localBooks = getLocalBooks();
				}
			}

		}

	}
}

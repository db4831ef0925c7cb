/*
 * Shows a horizontally scrolling shelf of books fetched page by page from a server, leaving out
 * any whose title matches a book passed in the launching intent's "books" extra. getBooks asks
 * HttpConnector for the next page, and the reply comes back as a GET_BOOKS message to BookHandler.
 * The handler parses the JSON, records new books in books and bookMap, and hands them to setUI,
 * which inflates one focusable item per book and chains the items with RIGHT_OF rules and
 * left/right focus ids. Focusing an item near the end asks for another page, and clicking an item
 * starts or stops a DownloadThread keyed by the book's download URL. DownloadReceiver shows
 * broadcast progress on the matching item and, at 100, drops the book and unlinks its item from
 * the chain.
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.entity.Book;
import cn.alladex.templetv.util.AnimationUtil;
import cn.alladex.templetv.util.DownloadThread;
import cn.alladex.templetv.util.ExecutorServiceManager;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.util.HttpConnector;
import cn.alladex.templetv.view.BookLocalFragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookOnlineActivity extends Activity implements OnClickListener, OnFocusChangeListener {
	private RelativeLayout root;
	private HorizontalScrollView horizontalScrollView;
	private RelativeLayout relativeLayout;
	private ProgressBar progressBar;

	private Context context;
	private List<Book> books;
	/**
	 * Maps each shown book's download URL, which is also its item's view tag, to the book, so
	 * clicks and finished downloads can find it.
	 */
	private Map<String, Book> bookMap;
	/**
	 * The item that last gained focus, which setCurrentFocus focuses again.
	 */
	private View currentFocusView;
	private Handler handler;
	private DownloadReceiver receiver;

	/**
	 * With 0 here, only the item at offset 0 takes focus in setUI and gets no RIGHT_OF rule, so it
	 * sits at the left edge.
	 */
	private int startIndex = 0;
	/**
	 * Pre-incremented in getBooks, so the first request asks for page 1.
	 */
	private int pageIndex = 0;
	private final int GET_BOOKS = 1;

	private List<Book> booksLocal;
	/**
	 * Blocks overlapping requests until BookHandler gets a reply.
	 */
	private boolean isRequesting = false;
	/**
	 * Set once the server answers "empty"; after that getBooks sends nothing.
	 */
	private boolean isLast = false;

	// base of the view ids given to book items
	private final int ID_PREFIX = 0x7FF50000;
	// ids given so far, and the id of the shelf's last item (its left neighbour is removed with it)
	private int itemIds = 0;
	/**
	 * Starting below ID_PREFIX means the first item's left focus id matches no item.
	 */
	private int lastId = ID_PREFIX - 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppTempleTV.setImageCacheConfig(this);
		setContentView(R.layout.main_content_fragment);
		// The handler loops over this list for every online book, so the extra must be present.
		booksLocal = (List<Book>) getIntent().getSerializableExtra("books");
		context = this;
		findViews();
		init();
		// findViews must run before init, and init creates the handler that getBooks posts to.
		getBooks();
	}

	private void findViews() {
		root = (RelativeLayout) findViewById(R.id.root);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}

	private void init() {
		// add bookshelf below the horizontal scroll view
		ImageView ivBookshelf = new ImageView(this);
		int itemHeight = getResources().getDimensionPixelSize(R.dimen.bookshelf_height);
		LayoutParams paramsBookshelf = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
		// The negative margin pulls the shelf up so it overlaps the bottom of the scroll view by
		// view_item_margin2 pixels.
		paramsBookshelf.topMargin = -getResources().getDimensionPixelSize(R.dimen.view_item_margin2);
		paramsBookshelf.addRule(RelativeLayout.BELOW, horizontalScrollView.getId());
		ivBookshelf.setBackgroundResource(R.drawable.bookshelf);
		root.addView(ivBookshelf, paramsBookshelf);

		// set root background
		root.setBackgroundResource(R.drawable.main_bg);

		// resize and center the horizontal scroll view
		int hsvHeight = getResources().getDimensionPixelSize(R.dimen.main_content_height) - itemHeight;
		// The scroll view takes the content height minus the shelf's height and is centered in
		// root.
		LayoutParams paramsHSV = new LayoutParams(LayoutParams.MATCH_PARENT, hsvHeight);
		paramsHSV.addRule(RelativeLayout.CENTER_IN_PARENT);
		horizontalScrollView.setLayoutParams(paramsHSV);

		// make horizontal scroll views on the top of layer
		horizontalScrollView.bringToFront();
		progressBar.setVisibility(View.VISIBLE);

		books = new ArrayList<Book>();
		bookMap = new HashMap<String, Book>();

		handler = new BookHandler();
		receiver = new DownloadReceiver();

		// register a receiver to receive download message
		IntentFilter filter = new IntentFilter(Constant.ACTION_BOOK_DOWNLOAD_RECEIVER);
		// Only broadcasts from senders holding Constant.PERMISSION_DOWNLOAD reach the receiver;
		// onDestroy unregisters it.
		registerReceiver(receiver, filter, Constant.PERMISSION_DOWNLOAD, null);
	}

	private class BookHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_BOOKS:
				// Cleared before parsing, so a page that fails to parse still lets a later focus
				// send the next request.
				isRequesting = false;
				progressBar.setVisibility(View.GONE);
				String result = (String) msg.obj;
				// The literal reply "empty" marks the end of the list.
				if (result.equals("empty")) {
					isLast = true;
				} else {
					try {
						Gson gson = new Gson();
						List<Book> booksOnline = gson.fromJson(result, new TypeToken<List<Book>>() {
						}.getType());
						if (booksOnline != null) {
							List<Book> booksAdded = new ArrayList<Book>();
							for (Book book : booksOnline) {
								boolean isLocalExisted = false;
								// Books are matched by title only: if the local list holds "A" and
								// a page returns "A" and "B", only "B" is added.
								for (Book bookLocal : booksLocal) {
									if (bookLocal.getTitle().equals(book.getTitle())) {
										isLocalExisted = true;
										break;
									}
								}
								if (!isLocalExisted) {
									String downloadUrl = BookLocalFragment.getDownloadUrl(book);
									bookMap.put(downloadUrl, book);
									books.add(book);
									booksAdded.add(book);
								}
							}
							// Only this page's new books are passed, so setUI appends items
							// instead of rebuilding the shelf.
							setUI(booksAdded);
						}
					} catch (JsonSyntaxException e) {
						// pageIndex has already moved on, so the next request asks for the
						// following page.
						Toast.makeText(context, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	private void getBooks() {
		if (!isRequesting && !isLast) {
			isRequesting = true;
			Message message = handler.obtainMessage();
			message.what = GET_BOOKS;
			try {
				HttpConnector.getInstance().getBooks(handler, message, ++pageIndex + "");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 页面时长统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 页面时长统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered here because init registered it with this activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Does nothing until some item has gained focus.
	 */
	public void setCurrentFocus() {
		if (currentFocusView != null) {
			currentFocusView.requestFocus();
		}
	}

	private class DownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constant.ACTION_BOOK_DOWNLOAD_RECEIVER)) {
				final int progress = intent.getIntExtra("download_progress", 0);
				String viewTag = intent.getStringExtra("download_view_tag");
				// The tag is the download URL, so this finds the item for the broadcast; if the
				// item is already gone, nothing happens.
				final View v = relativeLayout.findViewWithTag(viewTag);
				if (v != null) {
					final TextView ivStop = (TextView) v.findViewById(R.id.ivStop);
					ivStop.setVisibility(View.VISIBLE);
					ivStop.setText(progress + "%");
					v.invalidate();

					// On completion the thread entry, the book and the item are all removed, so
					// the book no longer appears on this shelf.
					if (progress == 100) {
						// remove view from download map
						DownloadThread.threadMap.remove(viewTag);
						// remove it from views set and list
						Book book = (Book) intent.getSerializableExtra("download_object");
						books.remove(book);
						bookMap.remove(viewTag);
						removeView(v);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The tag gives the book, and the URL is then derived again from that book.
		String downloadUrl = (String) view.getTag();
		Book book = bookMap.get(downloadUrl);
		downloadUrl = BookLocalFragment.getDownloadUrl(book);

		// is in download state ?
		DownloadThread downloadThread = DownloadThread.threadMap.get(downloadUrl);
		TextView ivStop = (TextView) view.findViewById(R.id.ivStop);
		// A running thread for this URL means the click pauses it; otherwise a new thread is
		// created and put in threadMap under the same URL.
		if (downloadThread != null && downloadThread.getDownloadState()) {
			ivStop.setVisibility(View.GONE);
			downloadThread.stopDownload();
		} else {
			ivStop.setVisibility(View.VISIBLE);
			File file = FileManager.getFile(context, "Book", book.getTxtFile());
			String savePath = file.getPath();
			// notify another thread to download the book
			Intent bookDownIntent = new Intent(Constant.ACTION_BOOK_DOWNLOAD_RECEIVER);
			bookDownIntent.putExtra("download_object", book);
			downloadThread = new DownloadThread(context, downloadUrl, savePath, bookDownIntent);
			DownloadThread.threadMap.put(downloadUrl, downloadThread);
			ExecutorServiceManager.getDownloadExecutorService().submit(downloadThread);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			AnimationUtil.getAnimationUtil().bookZoomOut(v);
			focusScroll(v);
			// to judge if need to get more books;
			int index = v.getId() - ID_PREFIX;
			if (index > books.size() - 3) {
				getBooks();
			}
			// update current focused view
			currentFocusView = v;
		} else {
			AnimationUtil.getAnimationUtil().bookZoomIn(v);
		}
	}

	private void focusScroll(View view) {
		// get view location on screen
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// get screen width pixel
		DisplayMetrics dMetrics = getResources().getDisplayMetrics();
		int screenWidth = dMetrics.widthPixels;
		// calculate scroll pixels
		int scrollPix = location[0] + view.getWidth() / 2 - screenWidth / 2;
		// scroll horizontal scroll views
		horizontalScrollView.smoothScrollBy(scrollPix, 0);
		// Keeps the zoomed item drawn above its neighbours.
		view.bringToFront();
	}

	private void removeView(View view) {
		// get nextFocus id from deleted view
		int nextFocusRightId = view.getNextFocusRightId();
		int nextFocusLeftId = view.getNextFocusLeftId();
		// fill out the blank for next view
		View childRight = relativeLayout.findViewById(nextFocusRightId);
		View childLeft = relativeLayout.findViewById(nextFocusLeftId);
		if (childRight != null) {
			LayoutParams params = (LayoutParams) childRight.getLayoutParams();
			// addRule replaces the item's earlier RIGHT_OF anchor, closing the gap left by the
			// removed view.
			params.addRule(RelativeLayout.RIGHT_OF, nextFocusLeftId);
			childRight.setNextFocusLeftId(nextFocusLeftId);
		}
		// set nextFocus right id for left child
		if (childLeft != null) {
			childLeft.setNextFocusRightId(nextFocusRightId);
		}
		// Keeps the next page attached after the shelf's real last item.
		if (view.getId() == lastId) {
			lastId = nextFocusLeftId;
		}
		// remove view from parent
		relativeLayout.removeView(view);
	}

	private void setUI(List<Book> booksOline) {
		// Ids continue from those given before, so a new page carries on after the items already
		// shown, and its first item follows the shelf's last one.
		int leftId = itemIds;
		// For example, a first page of 10 books uses offsets 0-9 and leaves itemIds at 10. A
		// second page of 5 then uses offsets 10-14, and its first item goes RIGHT_OF the item at
		// offset 9.
		int rightId = leftId + 1;
		int size = booksOline.size();
		itemIds += size;
		for (int i = 0; i < size; i++) {
			View v = View.inflate(context, R.layout.book_item, null);
			v.setId(leftId + i + ID_PREFIX);
			v.setOnClickListener(this);
			v.setOnFocusChangeListener(this);

			Book book = booksOline.get(i);
			String downloadUrl = BookLocalFragment.getDownloadUrl(book);
			v.setTag(downloadUrl);
			ImageView ivBook = (ImageView) v.findViewById(R.id.ivBook);
			String coverImg = book.getCoverImg();
			if (!TextUtils.isEmpty(coverImg)) {
				ImageLoader.getInstance().displayImage("http://op.dafan.info/Lore/" + coverImg, ivBook,
						AppTempleTV.getImageOptions(), AppTempleTV.getImageLoadingListener());
			}

			// book name
			TextView tvName = (TextView) v.findViewById(R.id.tvName);
			tvName.setText(book.getTitle());

			int width = getResources().getDimensionPixelSize(R.dimen.book_width)
					+ getResources().getDimensionPixelSize(R.dimen.view_group_padding) * 2;
			int height = getResources().getDimensionPixelSize(R.dimen.book_height);
			LayoutParams params = new LayoutParams(width, height);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The same params object is changed after addView, so the RIGHT_OF rule added below
			// still applies at layout.
			relativeLayout.addView(v, params);

			// set focus to first item
			if (leftId + i > startIndex) {
				params.addRule(RelativeLayout.RIGHT_OF, lastId);
			} else {
				v.requestFocus();
			}
			v.setNextFocusLeftId(lastId);
			// The right focus id points to the next offset. For a page's last item, that id only
			// exists once the next page has been added.
			v.setNextFocusRightId(rightId + i + ID_PREFIX);
			lastId = v.getId();
		}
	}
}

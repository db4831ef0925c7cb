/*
 * Shows locally stored books as a horizontal, scrollable row of focusable tiles above a bookshelf
 * image, with an "add" tile first that opens the online book screen. When the activity is created,
 * it parses each JSON file in the "Book/Data" folder into a Book, moves books on the user's
 * reading list to the front, and lays the tiles out left to right. Every tile's view id is
 * ID_PREFIX plus its child index, and clicks, focus neighbours and layout rules all depend on that
 * numbering. A permission-guarded broadcast receiver listens for download progress; at 100 it
 * stores the book's JSON and appends a tile. Focus changes scroll the focused tile to the screen
 * centre and animate it, and the last focused tile is remembered so focus can return when the
 * fragment is shown again.
 */
package cn.alladex.templetv.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.BookOnlineActivity;
import cn.alladex.templetv.BookReadActivity;
import cn.alladex.templetv.MainActivity;
import cn.alladex.templetv.R;
import cn.alladex.templetv.constant.Constant;
import cn.alladex.templetv.entity.Book;
import cn.alladex.templetv.util.AnimationUtil;
import cn.alladex.templetv.util.DownloadThread;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.util.PreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookLocalFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Base for tile ids: a tile's id minus this value is its child index in relativeLayout. The
	 * bookshelf takes ID_PREFIX - 1 so it cannot be mistaken for tile index 0.
	 */
	private final int ID_PREFIX = 0x7FF40000;

	private MainActivity mainActivity;

	private HorizontalScrollView horizontalScrollView;
	private RelativeLayout relativeLayout;

	private List<Book> booksLocal;

	private DownloadReceiver receiver;

	private View currentFocusView;
	private boolean isHidden = false;

	@Override
	public void onAttach(Activity activity) {
		Log.d(getClass().getName(), "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onCreate");
		super.onCreate(savedInstanceState);
		// If the fragment was hidden when its state was saved, it is hidden again after being
		// recreated.
		if (savedInstanceState != null) {
			boolean isHidden = savedInstanceState.getBoolean("isHidden");
			if (isHidden) {
				getFragmentManager().beginTransaction().hide(this).commit();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onCreateView");
		RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.main_content_fragment, container, false);
		relativeLayout = (RelativeLayout) root.findViewById(R.id.relativeLayout);
		horizontalScrollView = (HorizontalScrollView) root.findViewById(R.id.horizontalScrollView);

		// The shelf is added to root rather than to relativeLayout, so it does not shift the
		// child-index numbering of the tiles.
		ImageView ivBookshelf = new ImageView(getActivity());
		ivBookshelf.setId(ID_PREFIX - 1);
		int itemHeight = getResources().getDimensionPixelSize(R.dimen.bookshelf_height);
		RelativeLayout.LayoutParams paramsBookshelf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
		paramsBookshelf.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ivBookshelf.setBackgroundResource(R.drawable.bookshelf);
		root.addView(ivBookshelf, paramsBookshelf);

		RelativeLayout.LayoutParams paramsHSV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsHSV.addRule(RelativeLayout.ABOVE, ivBookshelf.getId());
		// The negative bottom margin lets the scroll row reach view_item_margin2 pixels down over
		// the top of the shelf.
		paramsHSV.bottomMargin = -getResources().getDimensionPixelSize(R.dimen.view_item_margin2);
		horizontalScrollView.setLayoutParams(paramsHSV);

		// The add tile must go in before any book, so it takes child index 0, which onClick treats
		// as "open online books".
		initBookAdd();
		return root;
	}

	private void initBookAdd() {
		ImageView ivBookAdd = new ImageView(getActivity());
		// The row is empty at this point, so the id is exactly ID_PREFIX and no RIGHT_OF rule is
		// added.
		int id = ID_PREFIX + relativeLayout.getChildCount();
		ivBookAdd.setId(id);
		// Tile width is the book width plus padding on both sides, the same size addView gives
		// book tiles, so every slot in the row is equal.
		int itemWidth = getResources().getDimensionPixelSize(R.dimen.book_width) + getResources().getDimensionPixelSize(R.dimen.view_group_padding) * 2;
		int itemHeight = getResources().getDimensionPixelSize(R.dimen.book_height);
		RelativeLayout.LayoutParams paramsBookAdd = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		if (id > ID_PREFIX) {
			paramsBookAdd.addRule(RelativeLayout.RIGHT_OF, id - 1);
		}
		paramsBookAdd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ivBookAdd.setImageResource(R.drawable.book_add);
		ivBookAdd.setFocusable(true);
		ivBookAdd.setOnClickListener(this);
		ivBookAdd.setOnFocusChangeListener(this);
		ivBookAdd.requestFocus();
		relativeLayout.addView(ivBookAdd, paramsBookAdd);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "onActivityCreated");
		mainActivity = (MainActivity) getActivity();
		// The list has to exist before getLocalBooks fills it and before the receiver below can
		// append to it.
		booksLocal = new ArrayList<Book>();
		getLocalBooks();

		receiver = new DownloadReceiver();
		IntentFilter filter = new IntentFilter(Constant.ACTION_BOOK_DOWNLOAD_RECEIVER);
		// Only senders holding Constant.PERMISSION_DOWNLOAD can reach this receiver; onDestroy
		// unregisters it.
		getActivity().registerReceiver(receiver, filter, Constant.PERMISSION_DOWNLOAD, null);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		Log.d(getClass().getName(), "onStart");
		super.onStart();
	}

	@Override
	public void onPause() {
		Log.d(getClass().getName(), "onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.d(getClass().getName(), "onResume");
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.d(getClass().getName(), "onHiddenChanged");
		// The field is kept so onFocusChange can ignore focus events while the fragment is hidden;
		// on showing, focus goes back to the remembered tile.
		isHidden = hidden;
		if (!isHidden) {
			setCurrentFocus();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onStop() {
		Log.d(getClass().getName(), "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Log.d(getClass().getName(), "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.d(getClass().getName(), "onDestroy");
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		Log.d(getClass().getName(), "onDetach");
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isHidden", isHidden());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View view) {
		// Example: a view with id ID_PREFIX + 3 gives index 3, which opens booksLocal.get(2);
		// index 0 is the add tile.
		int index = view.getId() - ID_PREFIX;
		if (index == 0) {
			Intent intent = new Intent(getActivity(), BookOnlineActivity.class);
			// booksLocal is created as an ArrayList, so this cast succeeds and the whole local
			// list travels to the online screen.
			intent.putExtra("books", (Serializable) booksLocal);
			startActivity(intent);
			MobclickAgent.onEvent(getActivity(), "open_book_online");
		} else {
			Book book = booksLocal.get(index - 1);
			Intent intent = new Intent(getActivity(), BookReadActivity.class);
			intent.putExtra("book", book);
			getActivity().startActivity(intent);
			Map<String, String> map = new HashMap<String, String>();
			map.put("b_id", book.getID() + "");
			map.put("b_title", book.getTitle());
			MobclickAgent.onEvent(getActivity(), "read_book", map);
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// While hidden, focus events neither animate nor replace currentFocusView, so the tile
		// focused before hiding stays remembered.
		if (!isHidden) {
			if (hasFocus) {
				focusScroll(view);
				AnimationUtil.getAnimationUtil().bookZoomOut(view);
				currentFocusView = view;
			} else {
				AnimationUtil.getAnimationUtil().bookZoomIn(view);
			}
		}
	}

	private void focusScroll(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int centerX = getResources().getDisplayMetrics().widthPixels / 2;
		// Offset of the view's centre from the screen's centre. Example: with a screen 1920 px
		// wide, centerX is 960; a 200 px tile at x=1500 has its centre at 1600, so the row scrolls
		// 640 px right. A negative value scrolls left.
		int scrollBy = location[0] + view.getWidth() / 2 - centerX;
		horizontalScrollView.smoothScrollBy(scrollBy, 0);
		// Brings the enlarged tile to the front so it is drawn over its neighbours.
		view.bringToFront();
	}

	public void setCurrentFocus() {
		if (currentFocusView != null) {
			currentFocusView.requestFocus();
		}
	}

	/**
	 * Empty files are skipped, and a file that fails to parse is logged and reported without
	 * stopping the loop over the rest.
	 */
	private void getLocalBooks() {
		String[] files = FileManager.getFileArray(getActivity(), "Book/Data");
		for (int i = 0; i < files.length; i++) {
			String fileName = files[i];
			String data = FileManager.getData(getActivity(), "Book/Data", fileName);
			if (!TextUtils.isEmpty(data)) {
				try {
					Book book = new Gson().fromJson(data, Book.class);
					booksLocal.add(book);
				} catch (Exception e) {
					e.printStackTrace();
					MobclickAgent.reportError(mainActivity, e);
				}
			}
		}

		// The reading list is saved in preferences per user id as a JSON array of books, and is
		// used only to reorder booksLocal.
		String data = PreferencesUtil.getBookReading(getActivity(), AppTempleTV.getUserId(getActivity()));
		if (!TextUtils.isEmpty(data)) {
			List<Book> books = new Gson().fromJson(data, new TypeToken<List<Book>>() {
			}.getType());
			sortBooks(books);
		}

		setUI(booksLocal);
	}

	/**
	 * Matches by title only, in O(n*m). Example: local [A,B,C] and reading list [C,X,A] become
	 * [C,A,B]: X is dropped because it is not stored locally, and the reading-list copies of C and
	 * A replace the local objects. If either list is empty, nothing changes.
	 */
	private void sortBooks(List<Book> books) {
		if (!booksLocal.isEmpty() && !books.isEmpty()) {
			List<Book> reading = new ArrayList<Book>();
			List<Book> notReading = new ArrayList<Book>();

			for (Book rb : books) {
				boolean isRead = false;
				for (Book lb : booksLocal) {
					if (lb.getTitle().equals(rb.getTitle())) {
						isRead = true;
						break;
					}
				}
				if (isRead) {
					reading.add(rb);
				}
			}

			for (Book lb : booksLocal) {
				boolean isRead = false;
				for (Book rb : books) {
					if (lb.getTitle().equals(rb.getTitle())) {
						isRead = true;
						break;
					}
				}
				if (!isRead) {
					notReading.add(lb);
				}
			}

			booksLocal.clear();
			booksLocal.addAll(reading);
			booksLocal.addAll(notReading);
		}
	}


	public void resultReadBook() {

	}

	public void resultDownloadBook() {

	}

	/**
	 * Returns "" for a null book; otherwise it builds the file URL from the book's txt file name,
	 * percent-encoded as UTF-8.
	 */
	public static String getDownloadUrl(Book book) {
		String url = "";
		if (book == null) {
			return url;
		}
		try {
			url = "http://files.example/Lore/" + URLEncoder.encode(book.getTxtFile(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// If UTF-8 encoding throws, the raw file name is used unencoded.
			url = "http://files.example/Lore/" + book.getTxtFile();
		}
		// URLEncoder writes spaces as "+" (form encoding) while a literal "+" becomes %2B, so this
		// swap only turns encoded spaces into the %20 form that paths use.
		url = url.replace("+", "%20");
		return url;
	}

	private class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constant.ACTION_BOOK_DOWNLOAD_RECEIVER)) {
				int progress = intent.getIntExtra("download_progress", 0);
				String viewTag = intent.getStringExtra("download_view_tag");
				// Progress below 100 is ignored here; a finished download drops its thread entry,
				// keyed by the view tag.
				if (progress == 100) {
					DownloadThread.threadMap.remove(viewTag);
					Book book = (Book) intent.getSerializableExtra("download_object");
					// The txt file name becomes the file name under Book/Data, so it has to be a
					// single path component.
					if (book == null || !isPlainFileName(book.getTxtFile())) {
						return;
					}
					booksLocal.add(book);
					String json = new Gson().toJson(book);
					String folder = "Book/Data";
					String fileName = book.getTxtFile();
					FileManager.saveData(context, json, folder, fileName);
					// The child count before this call is 1 + (old list size), so the new tile
					// gets index c, and onClick maps that to booksLocal.get(c - 1), the book just
					// added.
					addView(book, relativeLayout.getChildCount());
				}
			}
		}
	}

	/**
	 * Rejects null, any '/', '\' or NUL character, and the names "." and "..".
	 */
	private static boolean isPlainFileName(String name) {
		if (name == null) {
			return false;
		}
		if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf('\0') >= 0) {
			return false;
		}
		return !name.equals(".") && !name.equals("..");
	}

	private void addView(Book book, int count) {
		View bookView = View.inflate(getActivity(), R.layout.book_item, null);

		// Example: count 4 gives id ID_PREFIX + 4, whose left neighbour is ID_PREFIX + 3.
		int id = count + ID_PREFIX;
		bookView.setId(id);

		bookView.setOnClickListener(this);
		bookView.setOnFocusChangeListener(this);

		ImageView ivBook = (ImageView) bookView.findViewById(R.id.ivBook);
		String image = book.getCoverImg();
		if (!TextUtils.isEmpty(image)) {
			ImageLoader.getInstance().displayImage("http://files.example/Lore/" + image, ivBook, AppTempleTV.getImageOptions(), AppTempleTV.getImageLoadingListener());
		}

		TextView tvBook = (TextView) bookView.findViewById(R.id.tvName);
		tvBook.setText(book.getTitle());

		int itemWidth = getResources().getDimensionPixelSize(R.dimen.book_width) + getResources().getDimensionPixelSize(R.dimen.view_group_padding) * 2;
		int itemHeight = getResources().getDimensionPixelSize(R.dimen.book_height);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayout.addView(bookView, count, params);

		// Child 0 has no left neighbour, so it gets no RIGHT_OF rule and sits at the row's start.
		if (count > 0) {
			params.addRule(RelativeLayout.RIGHT_OF, id - 1);
		}

		// Left and right D-pad moves go to the tiles whose ids are one lower and one higher.
		bookView.setNextFocusLeftId(id - 1);
		bookView.setNextFocusRightId(id + 1);
	}

	private void setUI(List<Book> books) {
		// Ids are offset by the children already present, here the add tile, so book i gets index
		// count + i.
		int count = relativeLayout.getChildCount();
		for (int i = 0; i < books.size(); i++) {
			Book book = books.get(i);
			addView(book, count + i);
		}

		// Focus starts on child 0, the add tile when the books are first loaded.
		View firstView = relativeLayout.getChildAt(0);
		if (firstView != null) {
			firstView.requestFocus();
			firstView.bringToFront();
		}
	}
}

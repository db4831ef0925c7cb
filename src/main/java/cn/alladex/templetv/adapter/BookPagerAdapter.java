/*
 * Lays out a paged grid of book covers for a ViewPager, with line rows of lineNum items per page
 * (by default 2 by 5, so 10 per page). In local mode the constructor and resetContain append a
 * null entry, which renders as an add tile. Clicks go to OnItemEvenListener according to mode and
 * the view's tag. A cover is read from the file cache; on a miss, a placeholder is shown while an
 * ImageThread downloads the image and saves it, then posts the decoded bitmap to an ImageHandler
 * that scales it into the ImageView. Long-pressing a local book flips the static isChecked flag
 * and shows or hides delete icons on rows found by tag in the last container passed to
 * instantiateItem.
 */
package cn.alladex.templetv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.Book;
import cn.alladex.templetv.entity.BookReadingInfo;
import cn.alladex.templetv.util.BitmapUtil;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.util.PreferencesUtil;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BookPagerAdapter extends PagerAdapter {
	
	/**
	 * Folder name given to FileManager both when saving a downloaded cover and when reading it
	 * back, so the two must match.
	 */
	private final String packName = "Book" ;
	private final String packLoreName = "lore" ;
	
	private Context context;
	private List<Book> menuItems;
	/**
	 * Tag of the add tile; onClick and the long-click listener match it by reference to this same
	 * constant.
	 */
	private static final String LORE_ADD = "loreAdd";
	/**
	 * Running counter behind the row tags "PAGE_VIEW_LINE_n". It grows by one for every row built
	 * in any instantiateItem call and is never reset, and the long-click listener scans tags 0 to
	 * llCount-1.
	 */
	private int llCount;
	private LinearLayout llLine;
	private int mode;		//1本机资源  2网上资源
	private int line = 2;	//每页行数
	private int lineNum = 5;	//每行个数
	
	/**
	 * Last container seen by instantiateItem; findViewWithTag searches it and returns null until
	 * the first page is built.
	 */
	private ViewGroup containView;
	private OnFocusChangeListener onFocusChangeListener;
	private LinearLayout.LayoutParams paramsLine;
	private RelativeLayout.LayoutParams paramsMenu;
	
	private int width;		//页面总宽度
	private int height;		//页面总高度
	/**
	 * One grid cell, computed once in the constructor as width/lineNum by height/line; for example
	 * 1000 by 600 gives 200 by 300.
	 */
	private int itemWidth;
	private int itemHeight;
	/**
	 * Space under each cover for its title, so the cover box is itemHeight-60 high; bitmapPadding
	 * is taken off the scaled cover and added back to the book frame.
	 */
	private int itemPaddingBottom = 60;
	private int bitmapPadding = 14;
	
	public final static int MODE_LOCAL = 1;
	public final static int MODE_ONLINE = 2;
	/**
	 * Static, so every adapter instance shares it; while true, local items built later show their
	 * delete icon.
	 */
	public static boolean isChecked = false; //是否长按了
	
	private OnItemEvenListener onItemEvenListener;
	
	private BookDeleteLongClickListener bdListener; 
	
	public interface OnItemEvenListener{
		void downloadBook(Book book);
		void readBook(Book book, View v) ;
		void addLocalBook() ;
	}
	
	/**
	 * Scales the bitmap it receives to the box given at construction and sets it on the captured
	 * ImageView; it is created in instantiateItem, so it handles messages on that thread's looper.
	 */
	private class ImageHandler extends Handler{
		private String tag;
		private int mWidth;
		private int mHeight;
		private int dimensionPadding;
		private ImageView ivMenu;
		public ImageHandler(String tag, int width, int height, int dimensionPadding, ImageView ivMenu) {
			this.tag = tag;
			this.mHeight = height;
			this.mWidth = width;
			this.dimensionPadding = dimensionPadding;
			this.ivMenu = ivMenu;
		}
		
		@Override
		public void handleMessage(Message msg) {
			// ImageThread sends only non-null bitmaps here.
			Bitmap bitmap = (Bitmap) msg.obj;
			bitmap = fixBitmap(mWidth, mHeight, bitmap, dimensionPadding);
			if(ivMenu != null){
				ivMenu.setImageBitmap(bitmap);
			}
		}
		
	}
	
	private class ImageThread extends Thread{
		
		private ImageHandler handler;
		private Book eLore;
		
		public ImageThread(ImageHandler handler, Book eLore){
			this.handler = handler;
			this.eLore = eLore;
		}
		
		@Override
		public void run() {
			// The saved name is the title plus ".png", the same name instantiateItem looks up, so
			// a later rebuild of the page hits the cache.
			boolean isLoaded = downloadPicture( null , "http://server.example/Lore/" + eLore.getCoverImg(), eLore.getTitle() + ".png");
			if(isLoaded){
				String tag = eLore.getTitle();
				Bitmap bitmap = FileManager.getDrawableFromFileCache(context, packName, tag + ".png");
				if(bitmap != null){
					Message msg = new Message();
					msg.obj = bitmap;
					handler.sendMessage(msg);
				}
			}
		}
		
	}
	
	private class MyMenuOnClickListener implements OnClickListener{
		
		@Override
		public void onClick(View v) {
			// The add-tile branch must come first: its tag is a non-null String and would
			// otherwise reach the local branch and fail the Book cast. Online lists get no null
			// entry, so they have no add tile.
			Object menuItem = v.getTag();
			if(menuItem == LORE_ADD && mode == MODE_LOCAL){
				if(onItemEvenListener != null){
					onItemEvenListener.addLocalBook();
				}
			}else if(menuItem != null && mode == MODE_ONLINE){
				if(onItemEvenListener != null){
					onItemEvenListener.downloadBook((Book) menuItem);
				}
			}else if(menuItem != null && mode == MODE_LOCAL){
				if(onItemEvenListener != null){
					onItemEvenListener.readBook((Book) menuItem, v);
				}
			}
			
		}
		
	}
	
	
	private class BookDeleteLongClickListener implements OnLongClickListener{

		@Override
		public boolean onLongClick(View view) {
			ArrayList<Book> books = new ArrayList<Book>();
			books.addAll(menuItems);
			
			if (!isChecked) {
				isChecked = true;
				for (int i = 0; i < llCount; i++) {
					LinearLayout parent = (LinearLayout) findViewWithTag("PAGE_VIEW_LINE_" + i);
					if (parent != null) {
						for (int j = 0; j < parent.getChildCount(); j++) {
							// Searches the whole container, so the add tile is the one child that
							// never gets a delete icon.
							View loreAddView = findViewWithTag(LORE_ADD);
							View childView = parent.getChildAt(j);
							if (childView != loreAddView) {
								View ivDelete = childView.findViewById(R.id.iv_delete);
								ivDelete.setVisibility(View.VISIBLE);

							}
						}
					}
				}
			} else {
				isChecked = false;
				for (int i = 0; i < llCount; i++) {
					LinearLayout parent = (LinearLayout) findViewWithTag("PAGE_VIEW_LINE_" + i);
					if (parent != null) {
						for (int j = 0; j < parent.getChildCount(); j++) {
							View childView = parent.getChildAt(j);
							View loreAddView = findViewWithTag(LORE_ADD);
							if (childView != loreAddView) {
								childView.findViewById(R.id.iv_delete).setVisibility(View.GONE);
							}
						}
					}

				}
			}
			return true;
		}

	}
	
	/**
	 * @param context
	 * @param mode 模式(MODE_LOCAL/MODE_ONLINE)
	 * @param menuItems 知识库列表
	 * @param width 每页总宽度
	 * @param height 每页总高度
	 * @param onFocusChangeListener
	 */
	public BookPagerAdapter(Context context, int mode, List<Book> menuItems, int width, int height, OnFocusChangeListener onFocusChangeListener) {
		this.context = context;
		this.menuItems = menuItems;
		this.mode = mode ;
		// Adds null to the caller's own list object, not a copy; the list must accept add, and the
		// null becomes the add tile.
		if(mode == MODE_LOCAL){
			int size = menuItems.size();
			menuItems.add(size, null);
		}
		this.width = width;
		this.height = height;
		this.itemWidth = width / lineNum;
		this.itemHeight = height/line;
		this.onFocusChangeListener = onFocusChangeListener;
		// One LayoutParams instance each for rows and items, shared by every view built.
		this.paramsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height / line);
		this.paramsMenu = new RelativeLayout.LayoutParams(width / lineNum, height/line);

		
		this.bdListener = new BookDeleteLongClickListener();
		
	}

	@Override
	public int getCount() {
		// Pages are ceil(size/(line*lineNum)); 11 books plus the null entry give 12/10, so 2
		// pages, and an empty online list gives 0.
		return menuItems != null ? (int)Math.ceil((double) menuItems.size() / (line * lineNum)) : 0 ;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * Compares aspect ratios and fits the limiting side. For a 200 by 240 box and a 300 by 200
	 * cover, 1.5 > 0.83, so the width is scaled to 200 minus padding.
	 */
	private synchronized Bitmap fixBitmap(int mWidth, int mHeight, Bitmap bitmap, int padding){
		double oriScale = (double)bitmap.getWidth()*1.0/bitmap.getHeight();
		double dstScale = (double)mWidth*1.0/mHeight;
		if( oriScale > dstScale){
			bitmap = BitmapUtil.getWidthResizedBitmap(bitmap, mWidth - padding);
		}else{
			bitmap = BitmapUtil.getHeightResizedBitmap(bitmap, mHeight - padding);
		}
		return bitmap;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		this.containView = container;
		String viewTag = "PAGE_VIEW_" + position;
		// Reuses a page already in the container under this tag; because getItemPosition returns
		// POSITION_NONE, pages are rebuilt often.
		View view = container.findViewWithTag(viewTag);
		if (view == null) {
			view = View.inflate(context, R.layout.main_page_item, null);	//单个页面
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			view.setLayoutParams(params);
			view.setTag(viewTag);
			container.addView(view);
		}
		
		//当前页面 lineNum*line 个知识库
		int from = line * position * lineNum;
		int to = (position + 1) * line * lineNum;
		// Clamps the last page; with 12 items, page 1 covers indexes 10 to 12.
		if(to > menuItems.size()){
			to = menuItems.size();
		}
		
		List<Book> temp = new ArrayList<Book>();
		temp.addAll(menuItems.subList(from, to));
		
		LinearLayout llPage = (LinearLayout) view.findViewById(R.id.llPage);
		// This local variable shadows the field and counts only the rows this page needs; 2 items
		// give 1 row.
		int line = (int)Math.ceil((double)temp.size() / lineNum);
		for(int i = 0; i < line; i ++){
			// The tag number comes from the shared counter, so each row built gets a new number
			// rather than one tied to page and row.
			String viewLineTag = "PAGE_VIEW_LINE_" + llCount;
			llCount ++;
			View lineView = view.findViewWithTag(viewLineTag);
			if(lineView == null){
				lineView = View.inflate(context, R.layout.book_line_item, null);
				lineView.setTag(viewLineTag);
				llPage.addView(lineView);
				
			}

			llLine = (LinearLayout) lineView.findViewById(R.id.llLine);
			llLine.setLayoutParams(paramsLine);
			
			// Slices row i out of temp; with lineNum 5, row 1 takes indexes 5 to 10, cut to
			// temp.size().
			int firstIndex = i * lineNum;
			int lastIndex = (i + 1) * lineNum;
			if(lastIndex > temp.size()){
				lastIndex = temp.size();
			}
			
			for(int j = firstIndex; j < lastIndex; j++){		//根据 每页行数 和 每行个数 来遍历当前list
				Book menuItem = temp.get(j) ;
				View menuView = llLine.findViewWithTag(menuItem);
				if(menuView == null){
					menuView = View.inflate(context, R.layout.book_shelf_item, null);
					menuView.setOnClickListener(new MyMenuOnClickListener());
					
					menuView.setOnFocusChangeListener(onFocusChangeListener);
					
					menuView.setLayoutParams(paramsMenu);
					menuView.setPadding(0, 0, 0, itemPaddingBottom);	//封面与目录名称间距
					// Books are tagged with their Book for the click listener; the null entry gets
					// LORE_ADD.
					if(menuItem != null){
						menuView.setTag(menuItem);
					}else if(menuItem == null){
						menuView.setTag(LORE_ADD);
					}
					
					llLine.addView(menuView);
				}
				
				RelativeLayout book = (RelativeLayout) menuView.findViewById(R.id.knowledge_bookshelf_book);
				ImageView ivMenu = (ImageView) menuView.findViewById(R.id.knowledge_bookshelf_book_cover);
				ImageView ivDelete = (ImageView) menuView.findViewById(R.id.iv_delete);

				
				if (menuItem != null) {
					String title = menuItem.getTitle();
					TextView tvMenu = (TextView) menuView.findViewById(R.id.tv_lore_download_percen) ;
					// Tagged with the title so code that knows the title can find this TextView
					// via findViewWithTag.
					tvMenu.setTag(title + "TextView");

					Bitmap bitmap = FileManager.getDrawableFromFileCache(context, packName, title + ".png" );
					if(bitmap != null){
						bitmap = fixBitmap(itemWidth, itemHeight-itemPaddingBottom, bitmap, bitmapPadding);
						ivMenu.setImageBitmap(bitmap);
					} else {

						// On a cache miss, the placeholder is shown at once and a new download
						// thread starts on each bind; the handler swaps in the real cover when it
						// arrives.
						bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.knowledge_book_cover);
						bitmap = fixBitmap(itemWidth, itemHeight-itemPaddingBottom, bitmap, bitmapPadding);
						String tag = menuItem.getTitle();
						ImageHandler handler = new ImageHandler(tag, itemWidth, itemHeight-itemPaddingBottom, bitmapPadding, ivMenu);
						new ImageThread(handler, menuItem).start();
						
						ivMenu.setImageBitmap(bitmap);
					} 
					
					if(mode == MODE_LOCAL){
						// Sizes the book frame to the bitmap in hand at bind time plus padding; on
						// a miss that is the placeholder, not the cover that arrives later.
						ViewGroup.LayoutParams params = book.getLayoutParams();
						params.height = bitmap.getHeight() + bitmapPadding;
						params.width = bitmap.getWidth() + bitmapPadding;
						book.setLayoutParams(params);
						
						updBookReadStatus(menuView, menuItem);
						
						menuView.setOnLongClickListener(bdListener);
						
						// Keeps items on pages built after a long press in step with isChecked.
						if(isChecked){
							ivDelete.setVisibility(View.VISIBLE);
						}
					}
					
				} else {
					
					// The null entry draws the add image, with no tag lookup or read status.
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lore_add);
					bitmap = fixBitmap(itemWidth, itemHeight-itemPaddingBottom, bitmap, bitmapPadding);
					ivMenu.setImageBitmap(bitmap);
				}
			}
		}
		
		return view;
	}

	
	/**
	 * Issues a GET and gives the body to FileManager under packName. It returns true once saveData
	 * returns and false on a protocol or IO error.
	 */
	private boolean downloadPicture(Handler handler, String url, String fileName){
		HttpClient client = new DefaultHttpClient();
		
		HttpGet httpGet = new HttpGet(url);
		HttpResponse httpResponse;
		try {
			httpResponse = client.execute(httpGet);
			InputStream is = httpResponse.getEntity().getContent();
			// HttpEntity reports a negative length when the size is unknown; the value is passed
			// on as is.
			long size = httpResponse.getEntity().getContentLength();
			if(is != null){
				FileManager.saveData(context, handler, size , is, packName, fileName);
				return true;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return false ;
	}

	
	public void setOnItemEvenListener(OnItemEvenListener onItemEvenListener) {
		this.onItemEvenListener = onItemEvenListener;
	}

	public int getLine() {
		return line;
	}

	/**
	 * Changes paging and slicing only; itemWidth, itemHeight and the shared LayoutParams keep the
	 * constructor's values.
	 */
	public void setLine(int line) {
		this.line = line;
	}

	public int getLineNum() {
		return lineNum;
	}

	public void setLineNum(int lineNum) {
		this.lineNum = lineNum;
	}

	/**
	 * POSITION_NONE makes ViewPager drop and re-instantiate every page on notifyDataSetChanged, so
	 * resetContain redraws everything.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * Appends the same trailing null as the constructor in local mode, so the list passed in must
	 * be mutable.
	 */
	public void resetContain(List<Book> menuItems){
		this.menuItems = menuItems;
		if(mode == MODE_LOCAL){
			int size = menuItems.size();
			menuItems.add(size, null);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	public View findViewWithTag(Object tag){
		if(containView != null){
			View view = containView.findViewWithTag(tag);
			if(view != null){
				return view;
			}
		}
		return null ;
	}
	
	private void updBookReadStatus(View book, Book eLore) {
		if (book == null || eLore == null)
			return;
		// Reading info is stored as JSON keyed by title; when Gson yields null, both markers are
		// hidden.
		String bookReadStr = PreferencesUtil.getBookReadingInfo(context, eLore.getTitle());

		BookReadingInfo bookReadInfo = new Gson().fromJson(bookReadStr, BookReadingInfo.class);

		ImageView in_reading = (ImageView) book.findViewById(R.id.in_reading);
		ImageView read = (ImageView) book.findViewById(R.id.read);
		if (bookReadInfo != null) {
			// Progress 0 gives state 1; a progress of 1 or more gives state 2.
			int readState = bookReadInfo.getProgress() < 1 ? 1 : 2;
			// State 1 shows "in reading" and state 2 shows "read".
			if (readState == 1) {
				in_reading.setVisibility(View.VISIBLE);
				read.setVisibility(View.GONE);
			} else if (readState == 2) {
				in_reading.setVisibility(View.GONE);
				read.setVisibility(View.VISIBLE);
			} else {
				in_reading.setVisibility(View.GONE);
				read.setVisibility(View.GONE);
			}
		} else {
			in_reading.setVisibility(View.GONE);
			read.setVisibility(View.GONE);
		}
	}
	
	
}

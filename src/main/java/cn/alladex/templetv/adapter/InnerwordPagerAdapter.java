/*
 * Shows one Innerword per page, with its day, month and year, its text, a buy label and an image.
 * A placeholder image is shown at once; the real image comes from the "Innerword" file cache, or
 * else from a download thread. Either way the bitmap goes through an ImageHandler made on the
 * thread that built the page. That handler saves a newly downloaded image to the cache, shows it
 * and records it in drawableMap under the image name. destroyItem recycles the bitmap recorded
 * under the page's image name before removing the view.
 */
package cn.alladex.templetv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.Innerword;
import cn.alladex.templetv.util.BitmapUtil;
import cn.alladex.templetv.util.DrawableCache;
import cn.alladex.templetv.util.DrawableUtil;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.util.ImageCache;
import cn.alladex.templetv.util.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one Innerword per page. A page view is built once and kept in viewItems at its page
 * position, and later visits to that position reuse it.
 */
public class InnerwordPagerAdapter extends PagerAdapter {
	private Context context;
	private List<Innerword> innerwords;
	private List<View> viewItems;
	private DrawableUtil drawableUtil;
	private int width;
	private DrawableCache drawableCache;
	/**
	 * Maps image names, with "-small" already stripped, to the resized bitmaps the handler showed,
	 * so that destroyItem can recycle them. It is static but replaced by each constructor, so the
	 * newest adapter's map is the one in use.
	 */
	private static Map<String, SoftReference<Bitmap>> drawableMap;
	private ImageCache ic;
	/**
	 * Becomes true once defaultBitmap holds the resized placeholder, so the resize happens only
	 * once.
	 */
	private boolean defaultBitmapResized = false;
	private Bitmap defaultBitmap;
	private static final String IMAGE_SMALL = "-small";
	private ImageCache imageCache ;
	
	/**
	 * The given width sets the image size: every image, placeholder included, is scaled to half of
	 * it.
	 */
	public InnerwordPagerAdapter(Context context, List<Innerword> innerwords, int width) {
		this.context = context;
		this.innerwords = innerwords;
		this.width = width;
		viewItems = new ArrayList<View>();
		drawableUtil = DrawableUtil.getInstance(context);
		defaultBitmap = BitmapUtil.getBitmap(context.getResources(),
				R.drawable.innerword_default);
		drawableCache = new DrawableCache(context);
		drawableMap = new HashMap<String, SoftReference<Bitmap>>();
		imageCache = new ImageCache();
	}

	@Override
	public int getCount() {
		return innerwords != null ? innerwords.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Looks the view up by position, so instantiateItem must already have stored a view at
		// this index.
		View view = viewItems.get(position);
		ViewHolder holder = (ViewHolder) view.getTag();
		String tag = (String) holder.ivInnerword.getTag();
		SoftReference<Bitmap> srBitmap = drawableMap.get(tag);
		if (srBitmap != null) {
			Bitmap bitmap = srBitmap.get();
			// The page's image name, set as the ImageView tag in instantiateItem, is the key into
			// drawableMap.
			if (bitmap != null) bitmap.recycle();
			System.gc();
			drawableMap.remove(tag);
		}
		((ViewPager) container).removeView(viewItems.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		ViewHolder holder;
		// A position with no view yet gets one, kept at that position whatever order pages come in.
		while (position > viewItems.size() - 1) {
			viewItems.add(null);
		}
		// A null slot means no view has been inflated for this position yet.
		if (viewItems.get(position) == null) {
			view = View.inflate(context, R.layout.innerword_item, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			holder = new ViewHolder();
			holder.tvDay = (TextView) view.findViewById(R.id.tvDay);
			holder.tvYearMonth = (TextView) view.findViewById(R.id.tvYearMonth);
			holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
			holder.tvContent.setTypeface(AppTempleTV.typeFace);
			holder.tvBuy = (TextView) view.findViewById(R.id.tvBuy);
			holder.tvBuy.setTypeface(AppTempleTV.typeFace);
			holder.tvBuy.setOnFocusChangeListener(new BuyTextOnFocusChangeListener());
			holder.ivInnerword = (ImageView) view.findViewById(R.id.ivInnerword);
			view.setTag(holder);
			viewItems.set(position, view);
		} else {
			view = viewItems.get(position);
			holder = (ViewHolder) view.getTag();
		}

		Innerword innerword = innerwords.get(position);
		String date = innerword.getDate();
		// The date is split as year-month-day, giving day = part 2 and "month, year" from parts 1
		// and 0; for example "Y-M-D" shows "D" and "M, Y". A non-empty date with fewer than three
		// parts throws ArrayIndexOutOfBoundsException.
		if (date != null && !date.equals("")) {
			String[] dateItems = date.split("-");
			holder.tvDay.setText(dateItems[2]);
			holder.tvYearMonth.setText(dateItems[1] + ", " + dateItems[0]);
		}
		holder.tvContent.setText(innerword.getContent());

		// A null or empty buy link leaves tvBuy's visibility as it already is.
		if (!TextUtils.isEmpty(innerword.getBuyLink())) {
			holder.tvBuy.setVisibility(View.VISIBLE);
		}
		
		String imgName = innerword.getImg();
		// getImg must not be null here. Every "-small" is removed, so "lotus-small.jpg" becomes
		// "lotus.jpg"; that full name is used for the download, the file cache and the drawableMap
		// key.
		if(imgName.contains(IMAGE_SMALL)){
			imgName = imgName.replace(IMAGE_SMALL, ""); 
		}
		String url = "http://server.example/Images/Apps/" + imgName;
		// The tag carries the image name that destroyItem later reads back.
		holder.ivInnerword.setTag(imgName);
		// The integer arithmetic rounds down: a width of 1281 gives 1281*1/2 = 640.
		holder.ivInnerword.setImageBitmap(getResizedDefaultBitmap(defaultBitmap, width*1/2));
		// instantiateItem runs on the UI thread, so the no-argument Handler binds to that looper,
		// and handleMessage touches the view there.
		ImageHandler handler = new ImageHandler(holder.ivInnerword, imgName, width*1/2);
		
		boolean isExist = FileManager.exists(context, "Innerword", imgName);
		if(!isExist ){
			//not cached yet, download it;
			ImageThread thread = new ImageThread(handler,url);
			thread.start();
		}else{
			//read it from file;
			Bitmap bitmap = FileManager.getDrawableFromFileCache(context, "Innerword", imgName);
			// If the cached file cannot be decoded, the placeholder stays.
			if(bitmap != null){
				Message msg = new Message();
				msg.obj = bitmap;
				handler.sendMessage(msg);
			}
			
		}
		container.addView(view);
		return view;
	}
	
	/**
	 * After the first successful resize, the cached placeholder is returned and later width
	 * arguments are ignored. An OutOfMemoryError returns the bitmap unresized and leaves the flag
	 * false, so the next call tries again.
	 */
	private Bitmap getResizedDefaultBitmap(Bitmap defaultBitmap, int width) {
		if (!defaultBitmapResized) {
			try {
				defaultBitmap = BitmapUtil.getWidthResizedBitmap(defaultBitmap, width);
				this.defaultBitmap = defaultBitmap;
				defaultBitmapResized = true;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return defaultBitmap;
	}

	private class ImageHandler extends Handler{
		private ImageView imageView;
		private String imgName;
		private int width;

		public ImageHandler(ImageView imageView, String imgName,int width) {
			this.imageView = imageView;
			this.imgName = imgName;
			this.width = width;
		}

		@SuppressLint("NewApi")
		public void handleMessage(Message msg){
			Bitmap bitmap = (Bitmap) msg.obj;
			// Only a bitmap not yet on disk is saved, so one read from the file cache is not
			// written back. The save thread is given the bitmap before the resize below.
			boolean isExist = FileManager.exists(context, "Innerword", imgName);
			if (!isExist ) {
				SavePicThread thread = new SavePicThread(bitmap, imgName);
				thread.start();
			}
			bitmap = BitmapUtil.getWidthResizedBitmap(bitmap, width);
			imageView.setImageBitmap(bitmap);
			SoftReference image = new SoftReference<Bitmap>(bitmap);
			// A later page with the same image name overwrites this entry.
			drawableMap.put(imgName, image);
		}
	}
	
	/**
	 * Downloads off the UI thread; a null result sends no message, so the placeholder stays.
	 */
	private class ImageThread extends Thread{
		private ImageHandler handler;
		private String url;
		public ImageThread(ImageHandler handler,String url){
			this.handler = handler;
			this.url = url;
		}
		
		public void run() {
			Bitmap bitmap = ImageLoader.getBitmap(url);
			if(bitmap != null){
				Message msg = new Message();
				msg.obj = bitmap;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Writes to the "Innerword" folder, the same one that exists and getDrawableFromFileCache
	 * read.
	 */
	private class SavePicThread extends Thread{
		private Bitmap bitmap;
		private String imgName;
		public SavePicThread(Bitmap bitmap,String imgName){
			this.bitmap = bitmap;
			this.imgName = imgName;
		}
		
		public void run() {
			FileManager.saveBitmap(context, bitmap, "Innerword", imgName);
		}
	}
	
	private class BuyTextOnFocusChangeListener implements
			android.view.View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// setFlags replaces every paint flag, so losing focus clears all flags, not only the
			// underline.
			if (hasFocus) {
				((TextView) v).getPaint().setFlags(
						Paint.UNDERLINE_TEXT_FLAG);
			} else {
				((TextView) v).getPaint().setFlags(0);
			}

		}
	}

	/**
	 * Stored as each page view's tag so a reused page finds its child views without calling
	 * findViewById again.
	 */
	private class ViewHolder {
		TextView tvDay;
		TextView tvYearMonth;
		TextView tvContent;
		TextView tvBuy;
		ImageView ivInnerword;
	}

}

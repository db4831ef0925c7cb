/*
 * Builds ViewPager pages that each show one footprint image. Page views are inflated once per
 * position and kept for reuse. Each instantiateItem shows a placeholder scaled to the pager width,
 * then always starts a download thread. That thread hands the bitmap to an ImageHandler, which
 * scales it to the ImageView's measured width on the UI thread. Downloaded images are not written
 * to a file cache.
 */
package cn.alladex.templetv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.Footmark;
import cn.alladex.templetv.util.BitmapUtil;
import cn.alladex.templetv.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FootmarkPagerAdapter extends PagerAdapter{
	
	private int width;
	private Context context;
	private List<Footmark> footmarks;
	private List<View> viewItems;
	private Bitmap defaultBitmap;
	/**
	 * Set once the placeholder has been scaled, so the resize happens at most once and later pages
	 * reuse the scaled copy.
	 */
	private boolean defaultBitmapResized = false;
	private static final String IMAGE_SMALL = "-small";
	
	public FootmarkPagerAdapter(Context context, List<Footmark> footmarks, int width){
		this.context = context;
		this.footmarks = footmarks;
		this.width = width;
		viewItems = new ArrayList<View>();
		defaultBitmap = BitmapUtil.getBitmap(context.getResources(), R.drawable.footmark_default);
	}
	
	@Override
	public int getCount() {
		return (footmarks != null) ? footmarks.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(viewItems.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		ViewHolder holder;
		// A view is inflated only for a position past the cached list; with size 1, position 1
		// gives 1 > 0 and a new view is appended.
		if(position > viewItems.size()-1){
			view = View.inflate(context, R.layout.footmark_item, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			
			holder = new ViewHolder();
			holder.ivFootmark = (ImageView)view.findViewById(R.id.ivFootmark);
			
			view.setTag(holder);
			viewItems.add(view);
		}else{
			view = viewItems.get(position);
			holder = (ViewHolder)view.getTag();
		}
		Footmark footmark = footmarks.get(position);
		String url = "http://media.example/MasterFootprint/" + footmark.getLifeImg();
		// Removes "-small" anywhere in the URL, for example "x-small.png" becomes "x.png", so the
		// full-size image is downloaded.
		if(url.contains(IMAGE_SMALL))
			url = url.replace(IMAGE_SMALL, "");
		holder.ivFootmark.setImageBitmap(getResizedDefaultBitmap(defaultBitmap, width));
		
		ImageHandler handler = new ImageHandler(holder.ivFootmark);
		// With no cache, every instantiation downloads the image again, including for reused
		// views.
		ImageThread thread = new ImageThread(handler, url);
		thread.start();
		
		container.addView(view);
		return view;
	}

	private class ViewHolder {		
		ImageView ivFootmark;
	}
	
	private class ImageHandler extends Handler {

		private ImageView imageView;

		public ImageHandler(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void handleMessage(Message msg) {
			Bitmap bitmap = (Bitmap) msg.obj;
			// Scales to the view's laid-out width rather than the width given to the constructor.
			int width = imageView.getMeasuredWidth();
			bitmap = BitmapUtil.getWidthResizedBitmap(bitmap,
					width);
			imageView.setImageBitmap(bitmap);
		}

	}
	
	private class ImageThread extends Thread {

		private String url;
		private ImageHandler handler;

		public ImageThread(ImageHandler handler, String url) {
			this.handler = handler;
			this.url = url;
		}

		@Override
		public void run() {
			Bitmap bitmap = ImageLoader.getBitmap(url);
			// A null result from a failed download sends no message, so the placeholder stays.
			if (bitmap != null) {
				Message msg = new Message();
				msg.obj = bitmap;
				handler.sendMessage(msg);
			}
		}

	}
	
	/**
	 * Resizes on the first successful call only; after an OutOfMemoryError the flag stays false,
	 * so the next page retries and this page gets the unscaled placeholder.
	 */
	private Bitmap getResizedDefaultBitmap(Bitmap defaultBitmap, int width) {
		if (!defaultBitmapResized) {
			try {
				defaultBitmap = BitmapUtil.getWidthResizedBitmap(
						defaultBitmap, width);
				this.defaultBitmap = defaultBitmap;
				defaultBitmapResized = true;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return defaultBitmap;
	}

}

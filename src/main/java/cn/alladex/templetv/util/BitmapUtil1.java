/*
 * Loads network images into ImageViews. A cache hit shows at once; otherwise the image pool
 * fetches the bitmap, scales it, caches it and posts it to the main thread. The view's tag holds
 * the latest url-and-width key, so a recycled view ignores results for an older request.
 */
package cn.alladex.templetv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

/**
 * 网络图片异步加载到 ImageView (下载在图片线程池, 显示在主线程), 内存缓存.
 * 
 * The ImageView is tagged with the url it waits for, so a reused view shows only its latest image.
 */
public class BitmapUtil1 {

	private static BitmapUtil1 instance;

	private Handler handler;

	private ImageCache cache = new ImageCache();

	private BitmapUtil1(Context context) {
		// The handler is built on the main looper so posted results touch views on the UI thread.
		handler = new Handler(context.getMainLooper());
	}

	public static synchronized BitmapUtil1 getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapUtil1(context);
		}
		return instance;
	}

	/**
	 * 加载原图
	 */
	public void loadBitmap(String url, ImageView imageView) {
		load(url, imageView, 0);
	}

	/**
	 * 加载图片并按宽度等比缩放, ImageView 高度随之设置
	 */
	public void loadBitmapScale(String url, ImageView imageView, int width) {
		load(url, imageView, width);
	}

	private void load(final String url, final ImageView imageView, final int width) {
		// Width is part of the key, so one url is cached once per scale, e.g. a.jpg#0 and
		// a.jpg#300.
		final String key = url + "#" + width;
		imageView.setTag(key);
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			show(imageView, bitmap, width);
			return;
		}
		ExecutorServiceManager.getImgExecutorService().execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = ImageLoader.getBitmap(url);
				// A failed fetch leaves the view unchanged and caches nothing, so a later call
				// tries again.
				if (bitmap == null) {
					return;
				}
				// With width 0 the original size is kept, because getWidthResizedBitmap returns
				// the bitmap as it is for widths at or below zero.
				bitmap = BitmapUtil.getWidthResizedBitmap(bitmap, width);
				cache.put(key, bitmap);
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(imageView.getTag())) {
							show(imageView, result, width);
						}
					}
				});
			}
		});
	}

	private void show(ImageView imageView, Bitmap bitmap, int width) {
		if (width > 0) {
			imageView.getLayoutParams().height = bitmap.getHeight();
			imageView.requestLayout();
		}
		imageView.setImageBitmap(bitmap);
	}
}

/*
 * An LRU bitmap cache whose capacity is an eighth of the maximum heap, with every entry counted in
 * bytes.
 */
package cn.alladex.templetv.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存：按字节计算大小，最多占用可用内存的八分之一
 */
public class ImageCache extends LruCache<String, Bitmap> {

	public ImageCache() {
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Row bytes times height: for example, a 100×100 ARGB_8888 bitmap counts 400 × 100 = 40000
		// bytes toward the limit.
		return value.getRowBytes() * value.getHeight();
	}
}

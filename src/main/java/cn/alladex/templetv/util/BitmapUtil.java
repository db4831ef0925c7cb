package cn.alladex.templetv.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具类
 *
 * Decodes drawable bitmaps and scales them to a width or a height, keeping the aspect ratio.
 */
public class BitmapUtil {

	/**
	 * Null when the resource is not a bitmap.
	 */
	public static Bitmap getBitmap(Resources res, int resId) {
		return BitmapFactory.decodeResource(res, resId);
	}

	public static Bitmap getWidthResizedBitmap(Bitmap bitmap, int width) {
		if (width <= 0) return bitmap; // before the first layout callers pass a width of 0
		if (bitmap == null) {
			return null;
		}
		int height = (int) (bitmap.getHeight() * 1.0 * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap getHeightResizedBitmap(Bitmap bitmap, int height) {
		if (bitmap == null) {
			return null;
		}
		int width = (int) (bitmap.getWidth() * 1.0 * height / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap getWidthResizedBitmap(Resources res, int resId, int width) {
		return getWidthResizedBitmap(getBitmap(res, resId), width);
	}
}

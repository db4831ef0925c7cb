/*
 * Keeps one shared instance holding the application context instead of the caller's, so an
 * activity passed in is not kept alive by it.
 */
package cn.alladex.templetv.util;

import android.content.Context;

/**
 * Drawable工具类，单例，持有应用级Context
 */
public class DrawableUtil {

	private static DrawableUtil drawableUtil;

	private Context context;

	private DrawableUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DrawableUtil getInstance(Context context) {
		if (drawableUtil == null) {
			drawableUtil = new DrawableUtil(context);
		}
		return drawableUtil;
	}
}

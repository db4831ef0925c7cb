/*
 * LruCache counts each entry as 1 by default, so capacity equals the memory class in MB; a 64 MB
 * heap allows 64 drawables.
 */
package cn.alladex.templetv.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * Drawable内存缓存：按条数计算，容量随应用可用内存（MB）而定
 */
public class DrawableCache extends LruCache<String, Drawable> {

	public DrawableCache(Context context) {
		super(((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass());
	}
}

/*
 * setTime reads ViewPager's static interpolator and puts a FixedSpeedScroller that uses it into
 * the pager's private scroller field, so every later smooth page turn runs for SCROLL_DURATION.
 * Both fields are found by name through reflection.
 */
package cn.alladex.templetv.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager翻页速度工具：用固定时长的Scroller替换ViewPager私有的mScroller，使翻页动画放慢。
 * 在setAdapter之前或之后调用均可；反射失败时保持ViewPager原有的翻页速度。
 */
public class ScrollerUtil {

	// 翻页动画时长（毫秒）
	private static final int SCROLL_DURATION = 600;

	public static void setTime(Context context, ViewPager viewPager) {
		try {
			// If the interpolator cannot be read it stays null and the Scroller uses its default
			// curve; the inner catch keeps that failure from skipping the scroller swap.
			Interpolator interpolator = null;
			try {
				Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
				interpolatorField.setAccessible(true);
				interpolator = (Interpolator) interpolatorField.get(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			scrollerField.set(viewPager, new FixedSpeedScroller(context, interpolator));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 忽略调用方给出的时长，始终以SCROLL_DURATION滚动
	 */
	private static class FixedSpeedScroller extends Scroller {

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Whatever duration the pager asks for is replaced, so short and long turns alike take
			// SCROLL_DURATION milliseconds.
			super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
		}
	}
}

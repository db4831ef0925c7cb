/*
 * Plays scale-down and scale-up animations on views through one shared instance. Each of the four
 * animations is loaded from its resource once, on first use, and the same Animation object is then
 * reused for every view. Before each start, a new listener carrying the target view and direction
 * is attached, replacing the one set by the previous call.
 */
package cn.alladex.templetv.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.alladex.templetv.R;

/**
 * 动画工具类
 * 
 */
public class AnimationUtil {

	// 单例对象
	private static AnimationUtil animationUtil;

	/**
	 * 封装动画集合
	 */
	private Animation scaleBigAnimation, bookScaleBigAnimation;
	private Animation scaleSmallAnimation, bookScaleSmallAnimation;

	/**
	 * 单例化animationUtil
	 */
	public static AnimationUtil getAnimationUtil() {
		// Created on first call and kept for the life of the process, so the cached animations
		// below outlive any single screen.
		if (null == animationUtil) {
			animationUtil = new AnimationUtil();
		}
		return animationUtil;
	}

	/**
	 * 缩小动画
	 */
	public void zoomIn(View view) {
		// Loaded with the first view's context only; later calls reuse that instance whatever view
		// they pass.
		if (null == scaleSmallAnimation) {
			scaleSmallAnimation = AnimationUtils.loadAnimation(
					view.getContext(), R.anim.scale_small);
		}
		// An Animation holds a single listener, so this call replaces the listener left there by
		// the previous view.
		scaleSmallAnimation.setAnimationListener(new MyAnimationListener(view,
				false));
		view.startAnimation(scaleSmallAnimation);
	}

	/**
	 * 放大动画
	 */
	public void zoomOut(View view) {
		if (null == scaleBigAnimation) {
			scaleBigAnimation = AnimationUtils.loadAnimation(view.getContext(),
					R.anim.scale_big);
		}
		scaleBigAnimation.setAnimationListener(new MyAnimationListener(view,
				true));
		view.startAnimation(scaleBigAnimation);
	}

	/**
	 * 缩小动画
	 */
	public void bookZoomIn(View view) {
		if (null == bookScaleSmallAnimation) {
			bookScaleSmallAnimation = AnimationUtils.loadAnimation(view.getContext(),
					R.anim.book_scale_small);
		}
		bookScaleSmallAnimation.setAnimationListener(new MyAnimationListener(
				view,
				false));
		view.startAnimation(bookScaleSmallAnimation);
	}

	/**
	 * 放大动画
	 */
	public void bookZoomOut(View view) {
		if (null == bookScaleBigAnimation) {
			bookScaleBigAnimation = AnimationUtils.loadAnimation(
					view.getContext(),
					R.anim.book_scale_big);
		}
		bookScaleBigAnimation.setAnimationListener(new MyAnimationListener(
				view,
				true));
		view.startAnimation(bookScaleBigAnimation);
	}

	/**
	 * 动画事件监听器
	 */
	private class MyAnimationListener implements Animation.AnimationListener {

		private View view;
		/**
		 * True for the enlarging animations (zoomOut, bookZoomOut), false for the shrinking ones.
		 */
		private boolean isZoomOut;

		public MyAnimationListener(View view, boolean isZoomOut) {
			this.view = view;
			this.isZoomOut = isZoomOut;
		}

		public void onAnimationEnd(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}
}

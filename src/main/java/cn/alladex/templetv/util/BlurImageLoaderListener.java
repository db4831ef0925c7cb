/*
 * Shows a loaded album image as a blurred background: the image is shrunk to an eighth of each
 * side and stretched back with filtering.
 */
package cn.alladex.templetv.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 专辑图片加载完成后显示为模糊的背景：先缩小再放大
 */
public class BlurImageLoaderListener extends SimpleImageLoadingListener {

	private static final int SCALE = 8;

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && view instanceof ImageView) {
			// Math.max keeps each side at least 1, since createScaledBitmap rejects zero. For
			// example, 800x600 becomes 100x75, and a 5-pixel-wide image becomes 1 wide.
			int width = Math.max(1, loadedImage.getWidth() / SCALE);
			int height = Math.max(1, loadedImage.getHeight() / SCALE);
			Bitmap small = Bitmap.createScaledBitmap(loadedImage, width, height, true);
			((ImageView) view).setImageBitmap(Bitmap.createScaledBitmap(small, loadedImage.getWidth(), loadedImage.getHeight(), true));
		}
	}
}

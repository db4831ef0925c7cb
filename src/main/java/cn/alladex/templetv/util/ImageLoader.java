/*
 * Downloads an image with one blocking HTTP GET and decodes it into a Bitmap, turning every
 * failure into null. The finally block closes the stream and disconnects on every path, including
 * the early returns.
 */
package cn.alladex.templetv.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片下载：同步GET并解码，只能在子线程中调用
 */
public class ImageLoader {

	private static final int TIMEOUT = 10000;

	/**
	 * 下载并解码图片；地址为空、请求失败或无法解码时返回null
	 */
	public static Bitmap getBitmap(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection connection = null;
		InputStream is = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Any status other than 200 returns null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			is = connection.getInputStream();
			// decodeStream itself returns null for data it cannot decode, so undecodable content
			// also ends as null.
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

package cn.alladex.templetv.util;

import android.content.Context;
import android.graphics.Bitmap;

import cn.alladex.templetv.AppTempleTV;

/**
 * 二维码工具类
 *
 * Builds the QR code a phone scans to act on this box: the landing page for the given type
 * (BoxLogin, BindUser) with the box's unique code.
 */
public class QuickMarkUtil {

	private static final String QR_URL = "http://wx.vendor.example/downLoad.aspx?type=";

	private static final int QR_SIZE = 300;

	public static Bitmap Create2DCode(Context context, String type) {
		String content = QR_URL + type + "&mac=" + SerinalCode.getserinalCode(context);
		return AppTempleTV.Create2DCode(content, QR_SIZE, QR_SIZE);
	}
}

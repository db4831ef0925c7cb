/*
 * Writes info-level log lines under one fixed tag, printing null as the text "null".
 */
package cn.alladex.templetv.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

	private static final String TAG = "TempleTV";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}

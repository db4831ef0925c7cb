/*
 * Adds up the bytes in the app's internal and external cache folders, walking subfolders
 * recursively, and formats the total as a readable size.
 */
package cn.alladex.templetv.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 缓存大小：内部缓存目录与外部缓存目录的总大小
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		size += getFolderSize(context.getExternalCacheDir());
		return Formatter.formatFileSize(context, size);
	}

	private static long getFolderSize(File file) {
		long size = 0;
		// A missing folder counts as 0, for example an external cache dir that is null when no
		// storage is mounted.
		if (file == null || !file.exists()) {
			return size;
		}
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}
}

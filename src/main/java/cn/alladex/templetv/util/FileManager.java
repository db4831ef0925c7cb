/*
 * Maps folder and file names to paths under the storage root plus the current user's id folder,
 * then reads, writes, deletes and copies files there. getPath re-reads the user id on every call,
 * so paths follow whoever is logged in. Downloads go through saveStream, which writes a .tmp file,
 * reports progress by Handler or broadcast, and renames it once complete; the asset copy reuses it
 * without progress.
 */
package cn.alladex.templetv.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.alladex.templetv.AppTempleTV;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地文件管理：所有文件都在外部存储的 FilePath + 用户文件夹 下，
 * 按 文件夹/文件名 存取，例如 Music/、Music/Lyric/、Music/Data/、Incan/、Incan/Data/、Book/、Book/Data/。
 */
public class FileManager {

	/** 应用的根目录，以"/"结尾 */
	public static String FilePath = Environment.getExternalStorageDirectory().getPath()
			+ "/TempleTV/";

	/** 当前用户的文件夹名（用户ID，未登录为0），登录时改为新用户的ID */
	public static String UserFolder = "0";

	/** 随资源包带来、首次启动时拷到用户文件夹的数据文件夹 */
	private static final String[] ASSET_FOLDERS = { "Music", "Incan", "Book" };

	private static final int BUFFER_SIZE = 16 * 1024;

	/**
	 * 当前用户的文件夹，以"/"结尾，例如 "0/"
	 */
	public static String getUserFolder(Context context) {
		// Also updates the static UserFolder, so after any path call it holds the current user id.
		UserFolder = String.valueOf(AppTempleTV.getUserId(context));
		return UserFolder + "/";
	}

	private static String getPath(Context context, String folder) {
		return FilePath + getUserFolder(context) + folder + "/";
	}

	/**
	 * 取得用户文件夹下的文件夹，没有则创建
	 */
	public static File createAndGetFolder(Context context, String folder) {
		File dir = new File(getPath(context, folder));
		if (!dir.exists()) {
			// mkdirs also creates missing parents. Its result is ignored, so a failure shows up
			// later when a file is opened.
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 取得文件夹下的文件（文件夹不存在时先创建）
	 */
	public static File getFile(Context context, String folder, String name) {
		return new File(createAndGetFolder(context, folder), name);
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static boolean exists(Context context, String folder, String name) {
		return exists(getPath(context, folder) + name);
	}

	/**
	 * 文件夹下所有文件的名字，文件夹不存在时为空数组
	 */
	public static String[] getFileArray(Context context, String folder) {
		String[] names = new File(getPath(context, folder)).list();
		// list returns null when the folder is missing or unreadable; the empty array lets callers
		// loop without a check.
		return names != null ? names : new String[0];
	}

	/**
	 * 读文本文件（UTF-8），文件不存在或读取失败时返回null
	 */
	public static String getData(Context context, String folder, String name) {
		return getData(context, folder, name, "UTF-8");
	}

	/**
	 * 按给定编码读文本文件，文件不存在或读取失败时返回null
	 */
	public static String getData(Context context, String folder, String name, String charset) {
		File file = new File(getPath(context, folder) + name);
		if (!file.isFile()) {
			return null;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			// An unknown charset name throws UnsupportedEncodingException, which is an
			// IOException, so it also yields null.
			return bos.toString(charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(is);
		}
	}

	/**
	 * 把文本（UTF-8）写入文件，覆盖原有内容
	 */
	public static void saveData(Context context, String data, String folder, String name) {
		OutputStream os = null;
		try {
			// getFile creates the folder first, and FileOutputStream truncates any old content.
			os = new FileOutputStream(getFile(context, folder, name));
			os.write(data.getBytes("UTF-8"));
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(os);
		}
	}

	/**
	 * 把下载流存成文件：先写 name.tmp，写完再改名。handler不为空时每变动一个百分点发一次进度（arg1 为百分比）。
	 */
	public static void saveData(Context context, Handler handler, long size, InputStream is,
			String folder, String name) throws IOException {
		File file = saveStream(context, size, is, folder, name, handler, null, null);
		if (handler != null && file != null) {
			// The final 100 is sent only after the rename, as message what 0 with arg1 100.
			handler.sendMessage(handler.obtainMessage(0, 100, 0));
		}
	}

	/**
	 * 把下载流存成文件：先写 name.tmp，写完再改名。下载进度以广播发出：Intent(action)，
	 * "tag" 为 tag，"message" 为进度文字如 "37%"，写完改名后发 "100%"。
	 */
	public static void saveData(Context context, String action, String tag, long size,
			InputStream is, String folder, String name) throws IOException {
		File file = saveStream(context, size, is, folder, name, null, action, tag);
		if (file != null) {
			sendProgress(context, action, tag, 100);
		}
	}

	private static File saveStream(Context context, long size, InputStream is, String folder,
			String name, Handler handler, String action, String tag) throws IOException {
		// Writing under a .tmp name keeps a partial download from appearing under the real name.
		// On an exception the .tmp file stays and the real file is untouched.
		File tempFile = getFile(context, folder, name + ".tmp");
		OutputStream os = new FileOutputStream(tempFile);
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			long hasRead = 0;
			int lastProgress = 0;
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				hasRead += len;
				// A size of 0 or less, as in the asset copy, turns progress off.
				if (size > 0) {
					// For example, size 2000 after 740 bytes gives 37. Each percentage is reported
					// once, because reporting fires only when the value changes.
					int progress = (int) (hasRead * 100L / size);
					// 100% 在改名之后才发，收到时文件已可用
					if (progress != lastProgress && progress < 100) {
						lastProgress = progress;
						if (handler != null) {
							handler.sendMessage(handler.obtainMessage(0, progress, 0));
						}
						if (action != null) {
							sendProgress(context, action, tag, progress);
						}
					}
				}
			}
			os.flush();
		} finally {
			close(os);
			// Both streams are closed here, including the input stream the caller passed in.
			close(is);
		}
		File file = getFile(context, folder, name);
		// The old file is deleted first because renameTo may fail when the target exists.
		if (file.exists()) {
			file.delete();
		}
		if (!tempFile.renameTo(file)) {
			// A failed rename surfaces as an IOException, so the caller gets no file and no 100.
			throw new IOException("rename failed: " + file);
		}
		return file;
	}

	private static void sendProgress(Context context, String action, String tag, int progress) {
		Intent intent = new Intent(action);
		intent.putExtra("tag", tag);
		intent.putExtra("message", progress + "%");
		context.sendBroadcast(intent);
	}

	/**
	 * 读取缓存的图片，文件不存在时返回null
	 */
	public static Bitmap getDrawableFromFileCache(Context context, String folder, String name) {
		String path = getPath(context, folder) + name;
		if (!exists(path)) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 把图片存入文件夹（.png 存为PNG，其余存为JPEG），图片为空时不存
	 */
	public static void saveBitmap(Context context, Bitmap bitmap, String folder, String name) {
		if (bitmap == null) {
			return;
		}
		// The extension alone picks the format, case-insensitively, so .PNG also saves as PNG.
		Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		OutputStream os = null;
		try {
			os = new FileOutputStream(getFile(context, folder, name));
			bitmap.compress(format, 100, os);
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(os);
		}
	}

	/**
	 * 删除文件或整个文件夹
	 */
	public static void deleteFile(File file) {
		// Children are deleted first because File.delete fails on a non-empty folder.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	public static void deleteFile(Context context, String folder, String name) {
		new File(getPath(context, folder) + name).delete();
	}

	/**
	 * 删除 文件夹/子文件夹/name
	 */
	public static void deleteMp3(Context context, String folder, String subFolder, String name) {
		// Joins the two folder levels, e.g. Music and Lyric give Music/Lyric under the user
		// folder.
		deleteFile(context, folder + "/" + subFolder, name);
	}

	/**
	 * 把资源包里的数据文件夹（Music、Incan、Book，含子文件夹）拷到当前用户的文件夹，已有的文件不覆盖
	 */
	public static void copyAssets2SDCard(Context context, AssetManager assetManager) {
		for (String folder : ASSET_FOLDERS) {
			copyAssets(context, assetManager, folder);
		}
	}

	private static void copyAssets(Context context, AssetManager assetManager, String path) {
		try {
			// A non-empty list means a folder, so each child is copied recursively. A file lists
			// as empty and falls through to be copied.
			String[] names = assetManager.list(path);
			if (names != null && names.length > 0) {
				for (String name : names) {
					copyAssets(context, assetManager, path + "/" + name);
				}
				return;
			}
			int index = path.lastIndexOf('/');
			if (index < 0) {
				// 顶层的空文件夹或不存在的名字
				return;
			}
			// Splits the asset path into folder and name, e.g. Music/Data/a.txt into Music/Data
			// and a.txt, so the file lands in the matching folder under the user's directory.
			File file = getFile(context, path.substring(0, index), path.substring(index + 1));
			// Existing files are kept, so a later run copies only what is missing.
			if (file.exists()) {
				return;
			}
			InputStream is = assetManager.open(path);
			// Size -1 turns progress off, and the null handler and action mean nothing is sent.
			saveStream(context, -1, is, path.substring(0, index), path.substring(index + 1),
					null, null, null);
		} catch (IOException e) {
			// Each call catches its own failure and only logs it, so one bad asset does not stop
			// its siblings or the other folders.
			e.printStackTrace();
		}
	}

	/**
	 * Close errors are only logged, so they never replace an earlier exception or a returned
	 * result.
	 */
	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

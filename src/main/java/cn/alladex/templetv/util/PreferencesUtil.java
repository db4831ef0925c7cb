/*
 * Stores app settings and per-user reading, music and login state in the default
 * SharedPreferences, through one static instance cached from the first context passed in. Most
 * keys are a constant prefix followed by a user id, and sometimes an app id, book name or URL, so
 * each user keeps a separate copy of the same setting. Getters fall back to a fixed default when a
 * key is absent, and every setter commits synchronously before returning. doLogin ties these
 * together by copying entries from the current user's keys onto the keys of the user logging in.
 */
package cn.alladex.templetv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.Book;
import cn.alladex.templetv.entity.User;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PreferencesUtil {

	private static SharedPreferences preferences;

	private static final String USER = "user";
	private static final String FIRSTID = "firstID";
	private static final String SECONDID = "secondID";
	private static final String CURRENTPAGE = "currentPage";
	private static final String LOCATIONX = "locationx";
	private static final String LOCATIONY = "locationy";
	private static final String IS_FIRST_INSTALLATION = "is_first_installation_";

	// 微信登陆
	private static final String WX_CODE = "wx_code";
	private static final String WX_ACCESS_TOKEN = "wx_access_token";
	private static final String WX_USER_INFO = "wx_user_info";

	// 判断是否拷贝了assets数据
	private static final String HAS_COPY_ASSETS = "has_copy_assets_";

	// 实体类封装到sp
	private static final String MUSIC_LAST_PLAY = "music_last_play_";
	private static final String BOOK_READING = "book_reading_";
	// 通过书源名取阅读记录
	private static final String BOOK_READING_INFO = "book_reading_info_";
	private static final String BOOK_TEXT_SIZE = "book_text_size_";
	private static final String BOOK_MODE = "book_mode";
	// 书源播放位置
	private static final String BOOK_PLAY_POSITION = "book_play_position";
	// 咒语播放次数
	private static final String INCANTATION_PLAY_COUNT = "incantation_play_count";

	//主页面订阅
	private static final String MASTER_SUBSCRIBE = "master_subscribe";

	// 盒子激活
	private static final String BOX_ACTIVATE_STATE = "box_activate_state";
	private static final String BOX = "box";
	private static final String IS_BOX = "is_box";
	private static final String PASSWORD = "password";
	private static final String LAST_ATTITUDE = "last_attitude";

	/**
	 * Built from the first context and kept; contexts passed on later calls are not used to look
	 * preferences up.
	 */
	public static SharedPreferences getPreferences(Context context) {
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return preferences;
	}

	/**
	 * Returns a fresh editor each time; every setter below puts one value and commits it at once.
	 */
	private static SharedPreferences.Editor getEditor(Context context) {
		return getPreferences(context).edit();
	}

	public static String getUser(Context context) {
		return getPreferences(context).getString(USER, null);
	}

	public static void setUser(Context context, String user) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(USER, user);
		editor.commit();
	}

	public static void setFirstPosition(Context context, int i) {
		getEditor(context).putInt(FIRSTID, i).commit();
	}

	public static void setSecondPosition(Context context, int i) {
		getEditor(context).putInt(SECONDID, i).commit();
	}

	public static void setCurrentPage(Context context, int i) {
		getEditor(context).putInt(CURRENTPAGE, i).commit();
	}

	public static void setLocationX(Context context, int i) {
		getEditor(context).putInt(LOCATIONX, i).commit();
	}

	public static void setLocationY(Context context, int i) {
		getEditor(context).putInt(LOCATIONY, i).commit();
	}

	/**
	 * The five position getters return -1 when nothing was stored, which tells an unset position
	 * apart from index 0.
	 */
	public static int getFirstID(Context context) {
		return getPreferences(context).getInt(FIRSTID, -1);
	}

	public static int getSecondID(Context context) {
		return getPreferences(context).getInt(SECONDID, -1);
	}

	public static int getCurrentPage(Context context) {
		return getPreferences(context).getInt(CURRENTPAGE, -1);
	}

	public static int getLocationX(Context context) {
		return getPreferences(context).getInt(LOCATIONX, -1);
	}

	public static int getLocationY(Context context) {
		return getPreferences(context).getInt(LOCATIONY, -1);
	}

	/**
	 * The key is used as given, without any prefix, so it shares one namespace with every other
	 * key in this class; a key such as user would overwrite the stored user.
	 */
	public static void setHttpCache(Context context, String key, String content) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(key, content).commit();
	}

	public static String getHttpCache(Context context, String key) {
		// Returns an empty string, not null, when nothing is cached.
		String cache = getPreferences(context).getString(key, "");
		return cache;
	}

	/**
	 * 登陆
	 */
	public static void doLogin(Context mContext, User user) {
		// Every step below reads a value under the id from AppTempleTV.getUserId and writes it
		// under the logging-in user's id, so the reading, music and display settings carry over to
		// that user.
		int id = user.getID();
		int appId = user.getAppID();
		boolean hasInstalled = PreferencesUtil.hasInstalled(mContext,
				AppTempleTV.getUserId(mContext));
		PreferencesUtil.setInstalled(mContext, id, hasInstalled);

		// The assets flag is keyed by user id and app id joined with a slash, e.g. user 12 with
		// app 3 gives has_copy_assets_12/3.
		boolean hasCopiedAssets = PreferencesUtil.hasCopiedAssets(mContext,
				AppTempleTV.getUserId(mContext) + "/" + AppTempleTV.getAppId(mContext));
		PreferencesUtil.setCopiedAssets(mContext, id + "/" + appId, hasCopiedAssets);

		String musicLastPlay = PreferencesUtil.getMusicLastPlay(mContext,
				AppTempleTV.getUserId(mContext));
		PreferencesUtil.setMusicLastPlay(mContext, id, musicLastPlay);

		String bookReading = PreferencesUtil.getBookReading(mContext,
				AppTempleTV.getUserId(mContext));
		PreferencesUtil.setBookReading(mContext, id, bookReading);
		Gson gson = new Gson();
		// Gson returns null for a null string, which is the case when the old user has no reading
		// list; the check below then skips the per-book copy.
		List<Book> bookList = gson.fromJson(bookReading,
				new TypeToken<List<Book>>() {
				}.getType());
		if (bookList != null) {
			// Per-book records are keyed by title, so each book in the list has its record copied
			// under the new id and the same title.
			for (Book book : bookList) {
				final String bookName = book.getTitle();
				String bookReadingInfo = PreferencesUtil.getBookReadingInfo(mContext,
						AppTempleTV.getUserId(mContext), bookName);
				PreferencesUtil.setBookReadingInfo(mContext, id, bookName, bookReadingInfo);
			}
		}

		int size = PreferencesUtil.getBookTextSize(mContext,
				AppTempleTV.getUserId(mContext));
		PreferencesUtil.setBookTextSize(mContext, id, size);

		int bookMode = PreferencesUtil.getBookMode(mContext,
				AppTempleTV.getUserId(mContext));
		// The assets reset that follows runs after every read above, so the flag copied earlier
		// keeps its old value; if the old and new keys are equal, the reset leaves that flag
		// false.
		PreferencesUtil.setBookMode(mContext, id, bookMode);

		//重置为未拷贝assets
		PreferencesUtil.setCopiedAssets(mContext, AppTempleTV.getUserId(mContext) + "/" +
				AppTempleTV.getAppId(mContext), false);
	}

	// //////////////////////////微信登陆////////////////////////////////////////
	public static String getWXCode(Context context) {
		// The three login values are global strings, null when absent, stored exactly as the
		// caller passes them.
		return getPreferences(context).getString(WX_CODE, null);
	}

	public static void setWXCode(Context context, String json) {
		getEditor(context).putString(WX_CODE, json).commit();
	}

	public static String getWXAccessToken(Context context) {
		return getPreferences(context).getString(WX_ACCESS_TOKEN, null);
	}

	public static void setWXAccessToken(Context context, String json) {
		getEditor(context).putString(WX_ACCESS_TOKEN, json).commit();
	}

	public static String getWXUserInfo(Context context) {
		return getPreferences(context).getString(WX_USER_INFO, null);
	}

	public static void setWXUserInfo(Context context, String json) {
		getEditor(context).putString(WX_USER_INFO, json).commit();
	}

	// /////////////////////是否是第一次安装////////////////////////////

	/**
	 * 是否是第一次安装此应用
	 */
	public static boolean hasInstalled(Context context, int id) {
		// Returns the stored flag for this id, or false if none was stored; it becomes true only
		// after setInstalled writes true for the same id.
		SharedPreferences sharedPreferences = getPreferences(context);
		boolean isFirstInstallation = sharedPreferences.getBoolean(
				PreferencesUtil.IS_FIRST_INSTALLATION + id, false);
		return isFirstInstallation;
	}

	/**
	 * 设置此应用已经安装
	 */
	public static void setInstalled(Context context, int id, boolean installed) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(PreferencesUtil.IS_FIRST_INSTALLATION + id, installed)
				.commit();
	}

	// /////////////////////拷贝assets////////////////////////////

	/**
	 * 是否拷贝 assets 数据
	 */
	public static boolean hasCopiedAssets(Context context, String idAppid) {
		SharedPreferences sharedPreferences = getPreferences(context);
		boolean hasCopied = sharedPreferences.getBoolean(PreferencesUtil.HAS_COPY_ASSETS + idAppid,
				false);
		return hasCopied;
	}

	/**
	 * 设置拷贝 assets 数据
	 */
	public static void setCopiedAssets(Context context, String idAppid, boolean copied) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(PreferencesUtil.HAS_COPY_ASSETS + idAppid, copied).commit();
	}

	/**
	 * 获取上次播放的音乐
	 */
	public static String getMusicLastPlay(Context context, int userId) {
		// Null when the user has never played anything; otherwise whatever string setMusicLastPlay
		// received.
		return getPreferences(context).getString(MUSIC_LAST_PLAY + userId, null);
	}

	/**
	 * 设置上次播放的音乐
	 */
	public static void setMusicLastPlay(Context context, int userId, String url) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(MUSIC_LAST_PLAY + userId, url);
		editor.commit();
	}

	/**
	 * 获取阅读记录
	 */
	public static String getBookReading(Context context, int userId) {
		// Holds the reading list as JSON text; doLogin parses it into a list of Book with Gson.
		return getPreferences(context).getString(BOOK_READING + userId, null);
	}

	/**
	 * 设置阅读记录
	 */
	public static void setBookReading(Context context, int userId, String bookReading) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(BOOK_READING + userId, bookReading);
		editor.commit();
	}

	/**
	 * 通过书源名获取阅读记录
	 */
	public static String getBookReadingInfo(Context context, int userId, String bookName) {
		// The key is the prefix, user id and book name run together, e.g. user 12 and book A give
		// book_reading_info_12A.
		return getPreferences(context).getString(
				BOOK_READING_INFO + userId + bookName, null);
	}

	/**
	 * 通过书源名获取当前用户的阅读记录
	 */
	public static String getBookReadingInfo(Context context, String bookName) {
		return getBookReadingInfo(context, AppTempleTV.getUserId(context), bookName);
	}

	/**
	 * 通过书源名设置阅读记录
	 */
	public static void setBookReadingInfo(Context context, int userId, String bookName, String bookReadingInfo) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(BOOK_READING_INFO + userId + bookName,
				bookReadingInfo);
		editor.commit();
	}

	/**
	 * 获取阅读的字号大小
	 */
	public static int getBookTextSize(Context context, int userId) {
		// Without a stored size, the text_size_big dimension in pixels is the default; pixels are
		// needed because BookPageUtil passes the value straight to Paint.setTextSize.
		return getPreferences(context).getInt(
				BOOK_TEXT_SIZE + userId,
				context.getResources().getDimensionPixelSize(R.dimen.text_size_big));
	}

	/**
	 * 设置阅读的字号大小
	 */
	public static void setBookTextSize(Context context, int userId, int bookTextSize) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(BOOK_TEXT_SIZE + userId, bookTextSize);
		editor.commit();
	}

	/**
	 * 获取阅读模式
	 */
	public static int getBookMode(Context context, int userId) {
		// Defaults to BookPageUtil.MODE_DEFAULT; BookPageUtil reads it once, when its single
		// instance is built.
		return getPreferences(context).getInt(BOOK_MODE + userId, BookPageUtil.MODE_DEFAULT);
	}

	/**
	 * 设置阅读模式
	 */
	public static void setBookMode(Context context, int userId, int bookMode) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(BOOK_MODE + userId, bookMode);
		editor.commit();
	}

	/**
	 * 获取上次播放书源的位置
	 */
	public static int getBookPlayPosition(Context context, String url, int userId) {
		// This prefix has no trailing underscore, so user 7 with URL u gives book_play_position7u;
		// the position defaults to 0.
		return getPreferences(context).getInt(BOOK_PLAY_POSITION + userId + url, 0);
	}

	/**
	 * 设置上次播放书源的位置
	 */
	public static void setBookPlayPosition(Context context, int userId, String url, int bookPlayPosition) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(BOOK_PLAY_POSITION + userId + url, bookPlayPosition);
		editor.commit();
	}

	/**
	 * 获取咒语播放次数
	 */
	public static int getIncantationPlayCount(Context context, String url, int userId) {
		// Same key layout as the play position; a URL never played has a count of 0.
		return getPreferences(context).getInt(
				INCANTATION_PLAY_COUNT + userId + url, 0);
	}

	/**
	 * 设置咒语播放次数
	 */
	public static void setIncantationPlayCount(Context context, int userId, String url, int incantationPlayCount) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(INCANTATION_PLAY_COUNT + userId + url, incantationPlayCount);
		editor.commit();
	}

	/**
	 * 获取主页面订阅集合
	 */
	public static String getMasterSubscribe(Context context, int userId) {
		// The ids string is stored as given; null means the user never saved a subscription set.
		return getPreferences(context).getString(MASTER_SUBSCRIBE + userId, null);
	}

	/**
	 * 设置主页面订阅集合
	 */
	public static void setMasterSubscribe(Context context, int userId, String ids) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(MASTER_SUBSCRIBE + userId, ids);
		editor.commit();
	}

	// /////////////////////盒子激活////////////////////////////

	/**
	 * 盒子是否已激活
	 */
	public static boolean getBoxActivateState(Context context) {
		// The box settings below are global, not keyed by user id.
		return getPreferences(context).getBoolean(BOX_ACTIVATE_STATE, false);
	}

	/**
	 * 设置盒子激活状态
	 */
	public static void setBoxActivateState(Context context, boolean state) {
		getEditor(context).putBoolean(BOX_ACTIVATE_STATE, state).commit();
	}

	/**
	 * 保存盒子信息（服务器返回的JSON）
	 */
	public static void setBox(Context context, String box) {
		getEditor(context).putString(BOX, box).commit();
	}

	/**
	 * 设置是否为盒子
	 */
	public static void isBox(Context context, boolean isBox) {
		// Writes the flag rather than reading it; the value is stored under is_box.
		getEditor(context).putBoolean(IS_BOX, isBox).commit();
	}

	/**
	 * 保存登录密码
	 */
	public static void setPassword(Context context, String password) {
		getEditor(context).putString(PASSWORD, password).commit();
	}

	/**
	 * 设置上次的姿势图
	 */
	public static void setLastAttitude(Context context, String attitude) {
		getEditor(context).putString(LAST_ATTITUDE, attitude).commit();
	}
}

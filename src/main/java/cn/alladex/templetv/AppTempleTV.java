/*
 * Holds process-wide state as static fields, and onCreate fills in the first of them. onCreate
 * records the instance, screen metrics and typeface, then sets up the shared image loader. The
 * signed-in user is read lazily from preferences with Gson and cached, and getUserId, getAppId and
 * isLogin derive their answers from that cached user. The default main-menu list is built once and
 * shaped by the culiang flag as it stands on that first build. Static helpers read manifest
 * meta-data, build a device-info JSON string, render QR bitmaps and open the wireless settings
 * screen.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import cn.alladex.templetv.entity.Box;
import cn.alladex.templetv.entity.MenuItem;
import cn.alladex.templetv.entity.User;
import cn.alladex.templetv.net.HttpConnector;
import cn.alladex.templetv.util.PreferencesUtil;
import cn.alladex.templetv.util.WifiUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppTempleTV extends Application {

	/**
	 * Filled by getDefaultMenuItems on its first call and kept for the life of the process while
	 * non-null.
	 */
	public static List<MenuItem> MENU_ITEMS;

	private static Box box;

	private static User user;

	/**
	 * When true, getDefaultMenuItems leaves out the everyday entry.
	 */
	private static boolean isNoCuliang;

	public static Typeface typeFace;

	/**
	 * Screen size in pixels, filled in onCreate; reads before that return 0.
	 */
	public static float WIDTH;
	public static float HEIGHT;

	public static float DENSITY;

	public static String login_type = "15";

	/**
	 * Set in onCreate; getInstance returns null before the Application has been created.
	 */
	private static AppTempleTV instance;

	private static DisplayImageOptions imageOptions;

	private static ImageLoadingListener imageLoadingListener;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		WIDTH = dm.widthPixels;
		HEIGHT = dm.heightPixels;
		DENSITY = dm.density;
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/texttype.TTF");
		// Images are shown from many screens, so the loader is set up before any of them.
		setImageCacheConfig(this);
	}

	public static AppTempleTV getInstance() {
		return instance;
	}

	public boolean isNetworkConnected() {
		return HttpConnector.isNetworkConnected(this);
	}

	/**
	 * Sets up the shared image loader (memory and disc cache) once; later calls do nothing.
	 */
	public static void setImageCacheConfig(Context context) {
		// The isInited check stops a second init, so repeated calls keep the first configuration.
		// The application context is passed so the loader holds no Activity given as context.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context.getApplicationContext())
					.defaultDisplayImageOptions(getImageOptions())
					.build();
			ImageLoader.getInstance().init(config);
		}
	}

	public static DisplayImageOptions getImageOptions() {
		if (imageOptions == null) {
			// Built lazily once and shared. RGB_565 stores 2 bytes per pixel, against 4 for
			// ARGB_8888, which halves the memory of cached images but drops transparency.
			imageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return imageOptions;
	}

	public static ImageLoadingListener getImageLoadingListener() {
		// One listener instance is created on first request and reused by every caller.
		if (imageLoadingListener == null) {
			imageLoadingListener = new SimpleImageLoadingListener();
		}
		return imageLoadingListener;
	}

	/**
	 * The manifest meta-data value under key, or null when there is none.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				// Any value type is returned as text, so an integer meta-data value 5 comes back
				// as "5".
				Object value = info.metaData.get(key);
				return value != null ? value.toString() : null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The signed-in user's ID, 0 when nobody is signed in.
	 */
	public static int getUserId(Context context) {
		User u = getUser(context);
		return u != null ? u.getID() : 0;
	}

	/**
	 * The signed-in user's app ID, this app's own ID when nobody is signed in.
	 */
	public static int getAppId(Context context) {
		User u = getUser(context);
		// HttpConnector.APP_ID must be a decimal number string, or Integer.parseInt throws
		// NumberFormatException.
		return u != null ? u.getAppID() : Integer.parseInt(HttpConnector.APP_ID);
	}

	public static boolean isLogin(Context context) {
		// A cached user with ID 0 or below counts as not signed in, just like having no user.
		return getUserId(context) > 0;
	}

	/**
	 * The context is not used. Only the in-memory user changes; nothing is written to preferences.
	 */
	public static void setUser(Context context, User u) {
		setUser(u);
	}

	public static String getDeviceInfo(Context context) {
		// Produces an object with device_id and mac keys. If a put throws, the JSON built so far
		// is still returned.
		JSONObject json = new JSONObject();
		try {
			json.put("device_id", Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID));
			json.put("mac", WifiUtil.getMac(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String getProductName() {
		return Build.PRODUCT;
	}

	/**
	 * A black-on-white QR code of content, width by height pixels, or null when it cannot be
	 * encoded.
	 */
	public static Bitmap Create2DCode(String content, int width, int height) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width,
					height);
			// Pixels are row-major: pixel (x, y) sits at y * width + x, so with width 200 the
			// pixel at x 3, y 2 is index 403.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// The stride equals width because the rows are packed with no padding between them.
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void goWirelessSetting(Activity activity, int requestCode) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// The settings screen's result comes back to activity.onActivityResult with this
		// requestCode.
		activity.startActivityForResult(intent, requestCode);
	}

	public static boolean isWirelessAvailabe(Context context) {
		return HttpConnector.isNetworkConnected(context);
	}

	public static User getUser(Context mContext) {
		// Preferences are read only while no user is cached. If parsing fails or yields nothing,
		// user stays null and the next call reads preferences again.
		if (user == null) {
			String userStr = PreferencesUtil.getUser(mContext);
			Gson gson = new Gson();
			try {
				user = gson.fromJson(userStr, User.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	public static boolean getCuliangState() {
		return isNoCuliang;
	}

	public static void setCuliangState(boolean isNo) {
		isNoCuliang = isNo;
	}

	/**
	 * Passing null clears the cache, so the next getUser reloads from preferences.
	 */
	public static void setUser(User u) {
		user = u;
	}

	public static List<MenuItem> getDefaultMenuItems(Context mContext) {
		// Built on the first call only. The labels come from the first caller's strings and the
		// culiang flag is read once, so later changes to either leave the cached list as it is.
		if (MENU_ITEMS == null) {
			MENU_ITEMS = new ArrayList<MenuItem>();

			// Entries are added in display order, each with an image, a label and the name of an
			// activity class. The list holds 11 items, or 10 when the everyday entry is skipped.
			MenuItem menuItemMusic = new MenuItem();
			menuItemMusic.setImgRes(R.drawable.main_menu_music);
			menuItemMusic.setName(mContext.getString(R.string.music));
			menuItemMusic.setIntentName(MusicActivity.class.getName());
			MENU_ITEMS.add(menuItemMusic);

			MenuItem menuItemIncantation = new MenuItem();
			menuItemIncantation.setImgRes(R.drawable.main_menu_incantation);
			menuItemIncantation.setName(mContext
					.getString(R.string.incantation));
			menuItemIncantation
					.setIntentName(IncantationListActivity.class.getName());
			MENU_ITEMS.add(menuItemIncantation);

			// 仅在未关闭 culiang 时显示每日条目
			if (!AppTempleTV.getCuliangState()) {
				MenuItem menuItemEveryday = new MenuItem();
				menuItemEveryday.setImgRes(R.drawable.main_menu_everyday);
				menuItemEveryday.setName(mContext
						.getString(R.string.everyday));
				menuItemEveryday.setIntentName(EverydayListActivity.class
						.getName());
				MENU_ITEMS.add(menuItemEveryday);
			}

			MenuItem menuItemInnerWord = new MenuItem();
			menuItemInnerWord.setImgRes(R.drawable.main_menu_innerword);
			menuItemInnerWord.setName(mContext
					.getString(R.string.innerword));
			menuItemInnerWord.setIntentName(InnerwordActivity.class.getName());
			MENU_ITEMS.add(menuItemInnerWord);

			MenuItem menuItemQuestion = new MenuItem();
			menuItemQuestion.setImgRes(R.drawable.main_menu_question);
			menuItemQuestion.setName(mContext.getString(R.string.question));
			menuItemQuestion.setIntentName(QuestionActivity.class.getName());
			MENU_ITEMS.add(menuItemQuestion);

			MenuItem menuItemKnowledge = new MenuItem();
			menuItemKnowledge.setImgRes(R.drawable.main_menu_knowledge);
			menuItemKnowledge.setName(mContext.getString(R.string.knowledge));
			menuItemKnowledge.setIntentName(KnowledgeActivity.class.getName());
			MENU_ITEMS.add(menuItemKnowledge);

			MenuItem menuItemNotification = new MenuItem();
			menuItemNotification.setImgRes(R.drawable.main_menu_notification);
			menuItemNotification.setName(mContext
					.getString(R.string.notification));
			menuItemNotification.setIntentName(NotificationActivity.class
					.getName());
			MENU_ITEMS.add(menuItemNotification);

			MenuItem menuItemBook = new MenuItem();
			menuItemBook.setImgRes(R.drawable.main_menu_book);
			menuItemBook.setName(mContext.getString(R.string.book));
			menuItemBook.setIntentName(BookActivity.class.getName());
			MENU_ITEMS.add(menuItemBook);

			MenuItem menuItemCalendar = new MenuItem();
			menuItemCalendar.setImgRes(R.drawable.main_menu_calendar);
			menuItemCalendar.setName(mContext.getString(R.string.calendar));
			menuItemCalendar.setIntentName(CalendarActivity.class.getName());
			MENU_ITEMS.add(menuItemCalendar);

			MenuItem menuItemPhoneDaFan = new MenuItem();
			menuItemPhoneDaFan.setImgRes(R.drawable.main_menu_phone);
			menuItemPhoneDaFan.setName(mContext.getString(R.string.phone));
			menuItemPhoneDaFan
					.setIntentName(DownloadAppActivity.class.getName());
			MENU_ITEMS.add(menuItemPhoneDaFan);

			MenuItem menuItemMasterTemple = new MenuItem();
			menuItemMasterTemple.setImgRes(R.drawable.main_menu_homework);
			menuItemMasterTemple
					.setName(mContext.getString(R.string.master_temple));
			menuItemMasterTemple.setIntentName(MasterTempleActivity.class
					.getName());
			MENU_ITEMS.add(menuItemMasterTemple);

		}
		return MENU_ITEMS;
	}

}

/*
 * Builds form-encoded POST requests to a single service endpoint, runs them off the calling
 * thread, and hands each raw reply back to a UI Handler. Most request methods start from the base
 * pairs (appid and an empty UserId), add an appt pair that names the server operation plus their
 * own fields, and encode the list as a UTF-8 form. The resulting entity goes to httpRequest.
 * httpRequest submits the blocking doRequest call to a shared executor. When that call finishes,
 * it stores the response string, or "" on any failure, in the caller's Message and sends it to the
 * Handler. A single lazily created instance is reached through getInstance, and its instance
 * fields are all final string constants.
 */
package cn.alladex.templetv.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * Each call builds its own parameter list, entity and HTTP client, so concurrent requests running
 * on the executor share no mutable fields of this object.
 */
public class HttpConnector {

	/**
	 * Ends with the mac= query key, so a caller completes the URL by appending the value directly.
	 */
	public static final String DAFAN_LOGIN = "http://wx.vendor.example/downLoad.aspx?type=BoxLogin&mac=";

	/**
	 * Charset for every UrlEncodedFormEntity built below; names and values are percent-encoded
	 * from their UTF-8 bytes.
	 */
	public static final String ENCODING = "UTF-8";
	private final String M_KEY = "&MKey=";
	/**
	 * Percent-encoded form of a single space, for text spliced into URLs by hand.
	 */
	public static final String URL_SPACE = "%20";
	public static final int TIME_OUT = 60 * 1000;

	public static final int UPLOAD_BUFFER_SIZE = 8 * 1024;
	public static final int DOWNLOAD_BUFFER_SIZE = 16 * 1024;

	/**
	 * Literal reply values a response body can be compared against; the methods in this class
	 * never inspect the body themselves and pass it through unchanged.
	 */
	public static final String SUCCESS = "success";
	public static final String ERROR = "error";
	public static final String FALSE = "false";
	public static final String INVALID = "-1";
	public static final String EXIST = "exist";
	public static final String EMPTY = "empty";
	public static final String HAS = "has";

	public static final String INVALID_AUTH_CODE = "invalid check code";

	private final String MD5_PRIVATE_KEY = "MD5_PRIVATE_KEY_PLACEHOLDER";

	/**
	 * Set on the first getInstance call; it is public and non-final, so any code can read or
	 * replace it.
	 */
	public static HttpConnector httpConnector;

	private HttpConnector() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on later calls, as long
	 * as nothing reassigns httpConnector.
	 */
	public static HttpConnector getInstance() {
		if (httpConnector == null) {
			httpConnector = new HttpConnector();
		}
		return httpConnector;
	}

	/**
	 * Returns the MD5 digest of the given bytes as 32 uppercase hexadecimal characters; each of
	 * the 16 digest bytes becomes two characters, high nibble first.
	 */
	private String getMD5(byte[] source) {
		String s = null;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest
					.getInstance("MD5");
			md.update(source);
			byte tmp[] = md.digest();
			char str[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = tmp[i];
				// For a digest byte 0xA7 (stored as -89), int promotion gives 0xFFFFFFA7, >>> 4
				// gives 0x0FFFFFFA and & 0xf keeps 0xA, so 'a' is written, then 0xA7 & 0xf = 7
				// writes '7'; the mask is what strips the sign-extended bits.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			s = new String(str);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Locale.US makes the case mapping independent of the device's default locale, so "a7"
		// always becomes "A7".
		return s.toUpperCase(Locale.US);
	}

	/**
	 * Performs one blocking POST of the entity to url and returns the whole response body as a
	 * string, or "" when the response carries no entity. Network and protocol errors propagate as
	 * IOException, so this must run off the Android main thread, which httpRequest arranges.
	 */
	public String doRequest(String url, HttpEntity entity) throws IOException {
		String result = "";

		// A fresh client per call: connecting may take at most 5000 ms and each wait for data at
		// most 8000 ms before execute fails with an exception.
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 8000);
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		HttpResponse response = client.execute(post);
		HttpEntity resEntity = response.getEntity();
		if (resEntity != null) {
			// EntityUtils.toString decodes with the charset the response declares, falling back to
			// ISO-8859-1 when none is given.
			result = EntityUtils.toString(resEntity);
			// Releases the entity's stream before the connection manager is shut down below.
			resEntity.consumeContent();
		}
		// Closes this client's connections; since every call creates its own client, no connection
		// is reused across requests.
		client.getConnectionManager().shutdown();
		return result;
	}

	/**
	 * Sends the entity to the data endpoint on a worker thread and reports back through the
	 * Handler. message.obj becomes the response body, or "" when doRequest threw, so an empty
	 * string is the only failure signal the Handler sees. With a null handler the request is still
	 * sent but the reply is dropped.
	 */
	public void httpRequest(final Handler handler, final Message message,
			final HttpEntity entity) {

		// The Thread subclass serves only as a Runnable: the executor calls its run method on one
		// of the executor's own threads, and start is never called.
		final Thread thread = new Thread() {

			@Override
			public void run() {

				String result = "";
				try {
					// Every request goes to DATA_URL_HEAD; the server operation is chosen by the
					// appt field inside the entity, not by the URL.
					result = doRequest(DATA_URL_HEAD, entity);
				}

				catch (Exception e) {
					e.printStackTrace();
				}

				if (handler != null) {
					message.obj = result;
					// sendMessage queues the message on the handler's looper, so handleMessage
					// reads obj on the handler's own thread, not on the worker.
					handler.sendMessage(message);
				}
			}
		};
		// The returned Future is discarded, so the Handler message is the only channel for the
		// result.
		ExecutorServiceManager.getHttpExecutorService().submit(thread);
	}

	/**
	 * URL prefixes, each ending in a slash or in an ID= query key, so that a file name or id can
	 * be appended.
	 */
	public static final String NOTIFICATION_URL_HEAD = "http://wx.vendor.example/tvhdtz.aspx?ID=";
	public static final String MUSIC_URL_HEAD = "http://op.vendor.example/Music/";
	public static final String MUSIC_LYRIC_URL_HEAD = "http://op.vendor.example/Lyric/";
	public static final String MUSIC_URL_IMG = "http://op.vendor.example/Album/";
	public static final String VIDEO_URL_HEAD = "http://op.vendor.example/EveryDaySpeaking/";
	public static final String IMG_URL_HEAD = "http://op.vendor.example/Images/Apps/";
	public static final String BOOK_URL_HEAD = "http://op.vendor.example/Lore/";
	public static final String NOTIFICATION_IMAGE_URL_HEAD = "http://op.vendor.example/Activity/";
	public static final String INCANTATION_URL_HEAD = "http://op.vendor.example/Mantra/";
	public static final String ATTITUDE_IMAGE_URL_HEAD = "http://op.vendor.example/PositionChart/";
	public static final String INNERWORD_URL_HEAD = "http://op.vendor.example/BuddhistWords/";
	public static final String WALLPAPER_IMAGE_URL_HEAD = "http://op.vendor.example/Wallpaper/";
	public static final String CALENDAR_IMAGE_URL_HEAD = "http://op.vendor.example/BuddhistCalendar/";
	public static final String ALIPAY_NOTIFY_URL = "http://op.vendor.example/Service/Notify.aspx";
	
	/**
	 * Complete page addresses; the four ABOUT_ entries carry a fixed Type=Android query value.
	 */
	public static final String ABOUT_COMPANY_URL = "http://wx.vendor.example/gyfs.aspx?Type=Android";
	public static final String ABOUT_FUNCTION_URL = "http://wx.vendor.example/gnjs.aspx?Type=Android";
	public static final String ABOUT_PROVISION_URL = "http://wx.vendor.example/sytk.aspx?Type=Android";
	public static final String ABOUT_HELP_URL = "http://wx.vendor.example/sybz.aspx?Type=Android";
	public static final String AD_URL = "http://wx.vendor.example/psmy.html";

	/**
	 * appt carries the operation name that the endpoint dispatches on; appid is set to "15" by
	 * getMyBasicNameValuePair and to the masterId argument by getMasterNotifications.
	 */
	public final String APP_ID = "appid";
	public final String APPT = "appt";

	private final String ACCOUNT = "Account";
	private final String PWD = "Password";
	private final String OLD_PWD = "OldPassword";
	private final String NEW_PWD = "NewPassword";
	private final String HEAD_PIC = "Head";
	private final String LOGIN_TYPE = "Type";
	private final String AUTH_CODE = "CheckCode";
	private final String NICKNAME = "Nickname";

	/**
	 * Paging keys; page sizes go out as decimal strings, e.g. VIDEO_PAGE_SIZE 20 is sent as "20".
	 */
	private final String PAGE_INDEX = "pageIndex";
	private final String PAGE_SIZE = "pageSize";

	private final String CATEGORY_ID = "CategoryID";
	private final String ID = "id";
	/**
	 * Key for the uniqueCode argument in checkScanLogin and exitLogin.
	 */
	private final String BOX_CODE = "UniqueCode";

	private final String EMAIL = "Email";

	private final String STATE = "state";

	public static final int QUESTION_PAGE_SIZE = 20;
	public final String Q_ID = "QID";
	public final String CONTENT = "Content";
	public final String U_ID = "UID";
	private final String NAME = "Name";
	private final String HOMEWORK_ID = "hid";
	private final String V_ID = "VID";
	private final String ITEM_ID = "ItemID";
	private final String MOBILE = "Mobile";
	private final String REMARK = "Remark";
	private final String TYPE_NAME = "itemText";
	private final String INNERWORD_ID = "BWID";
	private final String USER_ID = "UserId";
	private final String TITLE = "Title";
	private final String FEE = "Fee";
	private final String MONEY = "Money";
	private final String YEAR = "Year";
	private final String MONTH = "Month";
	private final String DAY = "Day";
	private final String T_ID = "TID";
	private final String HAS_IMG = "HasImg";
	/**
	 * P_SIZE holds "ASize" and CI_SIZE holds "PSize"; constant names and key text differ here, so
	 * match server fields by the string, not the name.
	 */
	private final String P_SIZE = "ASize";
	private final String C_SIZE = "CSize";
	private final String CI_SIZE = "PSize";
	public final String G_ID = "GID";
	private final String DATE = "Date";
	private final String END_DATE = "EndDate";
	private final String ADDRESS = "Address";
	private final String X = "X";
	private final String Y = "Y";
	private final String TYPE = "Type";
	private final String OBJECT_ID = "ObjectID";
	private final String OBJECT_TYPE = "ObjectType";
	private final String IS_ONLINE = "Online";

	/**
	 * Values for the appt field, one per server operation. GET_USER is shared by getUser,
	 * checkScanLogin and exitLogin, which differ only in the other fields they add.
	 */
	private final String LOGIN = "MemberLogin";
	private final String SOCIAL_LOGIN = "communityLogin";
	private final String UPDATE_USER_ROLE = "HasMemberTime";
	private final String GET_USER = "GetUser";
	private final String REGISTER = "RegisterMember";
	private final String GET_EMAIL_AUTH_CODE = "GetEmailCheckCode";
	private final String GET_PHONE_AUTH_CODE = "GetCheckCode";
	private final String RETRIEVE_PASSWORD_BY_EMAIL = "RetrievePasswordByEmail";
	private final String RETRIEVE_PASSWORD_BY_PHONE = "RetrievePassword";

	private final String GET_ATTITUDE = "PositionChartRandom";

	private final String GET_MASTERS = "GetApps";

	private final String BIND_BOX = "BindBoxUserInfo";
	private final String BOX_LOGIN = "BoxLogin";
	/**
	 * A field name, not an operation: exitLogin sends it alongside the GET_USER operation.
	 */
	private final String LOGOUT = "Logout";

	private final String GET_UPDATE_NUM = "NewsCountForDate";
	/**
	 * With no pageIndex sent, getMusics asks for up to 20000 rows in one response;
	 * INCANTATION_PAGE_SIZE does the same with 10000 for getIncantations.
	 */
	public static final int MUSIC_PAGE_SIZE = 20000;
	private final String GET_MUSICS = "SamadiTollNews";
	private final String GET_RECOMMEND_MUSICS = "FavourateSamadiTollList";
	private final String ADD_MUSIC_DOWNLOAD_COUNT = "UpdateSamadiTollCount";

	public static final int VIDEO_PAGE_SIZE = 20;
	private final String GET_VIDEOS = "EveryDaySpeakingNews";
	private final String ADD_VIDEO_PLAY_COUNT = "UpdateEveryDaySpeakingCount";

	public static final int INNERWORD_PAGE_SIZE = 20;
	private final String GET_INNERWORDS = "BuddhistWordsNews";
	private final String ADD_INNERWORD_READ_COUNT = "UpdateBuddhistWordsReadCount";
	private final String GET_INNERWORD_COLLECT_COUNT = "GetBuddhistWordsLoveCount";
	private final String ADD_INNERWORD_COLLECT = "AddCollect";
	private final String GET_INNERWORD_COLLECT = "CollectDetail";
	private final String CANCEL_INNERWORD_COLLECT = "CancelCollect";

	public static final int KNOWLEDGE_PAGE_SIZE = 20;
	private final String GET_KNOWLEDGES = "KnowledgeNewsWithEmptyContent";
	private final String ADD_KNOWLEDGE_READ_COUNT = "UpdateKnowledgeCount";
	private final String GET_KNOWLEDGE = "KnowledgeDetail";

	public static final int BOOK_PAGE_SIZE = 20;
	private final String GET_BOOKS = "Lore";
	private final String ADD_BOOK_DOWNLOAD_COUNT = "UpdateLoreDownLoad";

	private final String GET_QUESTIONS = "PractiseMeditationQuizNews";
	private final String GET_COMMENT_COUNT = "GetPractiseMeditationQuizCommentCount";
	private final String GET_COMMENTS = "PractiseMeditationAnswerInfo";
	private final String ADD_COMMENT = "AddPractiseMeditationAnswer";

	private final String GET_INCANTATIONS = "MantraNews";
	public static final int INCANTATION_PAGE_SIZE = 10000;
	private final String ADD_INCANTATION_DOWNLOAD_COUNT = "UpdateMantraCount";

	private final String GET_HOMEWORKS = "Homework";
	private final String GET_HOMEWORK = "HomeworkDetail";
	private final String FINISH_HOMEWORK = "HomeworkReport";
	private final String FINISH_HOMEWORK_LIST = "HomeworkReportList";

	public static final int NOTIFICATION_PAGE_SIZE = 5;
	private final String GET_MASTER_COLUMNISTS = "ActivityNewsWithEmptyContent";
	private final String GET_NOTIFICATION_TOP = "ActivityNewsWithEmptyContentForDate";

	private final String GET_VOLUNTEER_TYPE = "RecruitmentType";
	private final String GET_VOLUNTEER_TYPE_ID = "GetRecruitmentTypeID";

	private final String GET_FOOTMARKS = "MasterFootprintInfo";

	private final String GET_ORDER_ID = "InsertOrder";
	private final String DONATE = "AddDonation";
	private final String GET_DONATIONS = "DonationInfo";

	private final String GET_CALENDAR = "BuddhistCalendar";
	private final String ADD_CALENDAR_READ_COUNT = "UpdateBuddhistCalendarCount";

	public static final int DEFAULT_PAGE_SIZE = 5;

	private final String GET_WALLPAPER = "WallpaperNews";

	private final String GET_IMG_WALL = "GatheringCommentNews";

	private final String GET_GATHER = "GatheringNews";
	private final String GATHER_LOVE = "UpdateGatheringLoveCount";
	private final String GET_GATHER_LOVE_NUM = "GetGatheringLoveCount";
	private final String GET_GATHER_DETAIL = "GatheringDetail";
	private final String ADD_GATHER_PARTICIPATE = "AddGatheringApplication";
	private final String CANCEL_GATHER_PARTICIPATE = "CancelGatheringApplication";
	public final String ADD_GATHER_COMMENT = "AddGatheringComment";
	private final String ADD_GATHER = "AddGathering";

	private final String GET_GATHER_MY_PARTICIPATE = "MyGatheringNews";

	private final String GET_GATHER_PARTICIPATE = "GatheringApplication";

	public static final int GATHER_PAGE_SIZE = 25;

	public static final int GATHER_PARTICIPTOA_SIZE = 10;

	public static final int GATHER_COMMENT_SIZE = 10;

	public static final int GATHER_COMMENT_DETAIL_SIZE = 10000;
	
	public static final int GATHER_COMMENT_IMG_SIZE = 10;
	
	public static final int GATHER_COMMENT_IMG_DETAIL_SIZE = 10000;

	private static final String DOMAIN_NAME = "http://op.vendor.example/";
	private static final String WX_DOMAIN_NAME = "http://wx.vendor.example/";
	/**
	 * Every httpRequest call posts here; the URL ends with "?", but the parameters travel in the
	 * POST body, not in the query string.
	 */
	private static final String DATA_URL_HEAD = DOMAIN_NAME
			+ "Service/SumbitMsg.aspx?";

	private final String UPLOAD_AVATAR = "UploadHead";
	private final String UPLOAD_MEMBER = "UpdateMember";

	private final String CHANGE_PWD = "ChangePassword";

	private final String GET_PRACTICE_NUM = "MyPracticeScore";

	private final String GET_TRACK = "MyTrack";
	private final String ADD_PLAY = "AddPlay";
	private final String ADD_READ = "AddRead";
	private final String ADD_SHARE = "AddShare";

	/**
	 * Kept as strings so they can go straight into name-value pairs.
	 */
	private final String COMMENT_PAGE_SIZE = "10000";
	private final String COMMENT_STATE = "1";

	/**
	 * Returns a new mutable list on each call, preloaded with appid "15" and an empty UserId, so a
	 * caller can append its own pairs without affecting other requests. The body keeps insertion
	 * order: appid, UserId, appt, then the method's fields.
	 */
	public List<NameValuePair> getMyBasicNameValuePair() {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(APP_ID, "15"));
		params.add(new BasicNameValuePair(USER_ID, ""));
		return params;
	}

	/**
	 * The date string is sent under the Date key exactly as given.
	 */
	public void getUpdateNum(final Handler handler, final Message message,
			String date) throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, GET_UPDATE_NUM));
		nameValuePairs.add(new BasicNameValuePair(DATE, date));
		// Produces an application/x-www-form-urlencoded body such as
		// appid=15&UserId=&appt=NewsCountForDate&Date= followed by the encoded date; this
		// constructor is what declares UnsupportedEncodingException.
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * pageIndex is sent verbatim and the page size is always VIDEO_PAGE_SIZE, 20; id goes under
	 * the lowercase id key.
	 */
	public void getVideos(final Handler handler, final Message message,
			String id, String pageIndex) throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, GET_VIDEOS));
		nameValuePairs.add(new BasicNameValuePair(ID, id));
		nameValuePairs.add(new BasicNameValuePair(PAGE_INDEX, pageIndex));
		nameValuePairs.add(new BasicNameValuePair(PAGE_SIZE,
				String.valueOf(VIDEO_PAGE_SIZE)));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * Same paging pattern as getVideos, with BOOK_PAGE_SIZE 20 and no id.
	 */
	public void getBooks(final Handler handler, final Message message,
			String pageIndex) throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, GET_BOOKS));
		nameValuePairs.add(new BasicNameValuePair(PAGE_INDEX, pageIndex));
		nameValuePairs.add(new BasicNameValuePair(PAGE_SIZE,
				String.valueOf(BOOK_PAGE_SIZE)));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * Builds its list from scratch instead of calling getMyBasicNameValuePair, so the body carries
	 * only the appt pair, with no appid or UserId.
	 */
	public void getMasters(final Handler handler, final Message message)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair(APPT, GET_MASTERS));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * Also skips the base pairs: appid comes from masterId rather than the fixed "15", and both
	 * paging values come from the caller as strings.
	 */
	public void getMasterNotifications(final Handler handler,
			final Message message, String id, String pageIndex,
			String pageSize, String masterId)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair(APPT,
				GET_MASTER_COLUMNISTS));
		nameValuePairs.add(new BasicNameValuePair(APP_ID, masterId));
		nameValuePairs.add(new BasicNameValuePair(ID, id));
		nameValuePairs.add(new BasicNameValuePair(PAGE_INDEX, pageIndex));
		nameValuePairs.add(new BasicNameValuePair(PAGE_SIZE, pageSize));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * Requests page 1 with size 1, so the reply covers at most one entry.
	 */
	public void getNotificationTop(final Handler handler,
			final Message message) throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT,
				GET_NOTIFICATION_TOP));
		nameValuePairs.add(new BasicNameValuePair(PAGE_INDEX, "1"));
		nameValuePairs.add(new BasicNameValuePair(PAGE_SIZE, "1"));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	public void getIncantations(final Handler handler, final Message message)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, GET_INCANTATIONS));
		nameValuePairs.add(new BasicNameValuePair(PAGE_SIZE,
				String.valueOf(INCANTATION_PAGE_SIZE)));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	public void getMusics(final Handler handler, final Message message)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, GET_MUSICS));
		nameValuePairs.add(new BasicNameValuePair(PAGE_SIZE,
				String.valueOf(MUSIC_PAGE_SIZE)));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}
	
	/**
	 * The caller chooses the page size string; no pageIndex is sent.
	 */
	public void getRecommendMusics(final Handler handler, final Message message, String pageSize)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, GET_RECOMMEND_MUSICS));
		nameValuePairs.add(new BasicNameValuePair(PAGE_SIZE,
				pageSize));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * Sends the box code under UniqueCode with the GET_USER operation; exitLogin sends the same
	 * pairs plus Logout.
	 */
	public void checkScanLogin(final Handler handler, final Message message,
			String uniqueCode) throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, GET_USER));
		nameValuePairs.add(new BasicNameValuePair(BOX_CODE, uniqueCode));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	public void getPracticeNum(final Handler handler, final Message message,
			String uid) throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, GET_PRACTICE_NUM));
		// The user id goes under the UID key here, as in getTrack and getUser.
		nameValuePairs.add(new BasicNameValuePair(U_ID, uid));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	public void getTrack(final Handler handler, final Message message,
			String uid) throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, GET_TRACK));
		nameValuePairs.add(new BasicNameValuePair(U_ID, uid));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * Reports a play of objectId of objectType by user uid; isOnline is sent under Online as its
	 * string value. addRead and addShare send the same fields minus Online.
	 */
	public void addPlay(final Handler handler, final Message message,
			String uid, String objectId, String objectType, String isOnline)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, ADD_PLAY));
		nameValuePairs.add(new BasicNameValuePair(U_ID, uid));
		nameValuePairs.add(new BasicNameValuePair(OBJECT_ID, objectId));
		nameValuePairs.add(new BasicNameValuePair(OBJECT_TYPE, objectType));
		nameValuePairs.add(new BasicNameValuePair(IS_ONLINE, isOnline));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	public void addRead(final Handler handler, final Message message,
			String uid, String objectId, String objectType)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, ADD_READ));
		nameValuePairs.add(new BasicNameValuePair(U_ID, uid));
		nameValuePairs.add(new BasicNameValuePair(OBJECT_ID, objectId));
		nameValuePairs.add(new BasicNameValuePair(OBJECT_TYPE, objectType));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	public void addShare(final Handler handler, final Message message,
			String uid, String objectId, String objectType)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, ADD_SHARE));
		nameValuePairs.add(new BasicNameValuePair(U_ID, uid));
		nameValuePairs.add(new BasicNameValuePair(OBJECT_ID, objectId));
		nameValuePairs.add(new BasicNameValuePair(OBJECT_TYPE, objectType));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * Posts the files as one multipart body, paired by index: file i gets a text part fileName i
	 * holding its name and a file part file i holding its contents. Two files therefore yield
	 * fileName0, file0, fileName1, file1. An empty list posts a body with no parts. No appid or
	 * appt pair is added.
	 */
	public void uploadImg(final Handler handler, final Message message,
			List<File> fileList) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity();
		for (int i = 0; i < fileList.size(); i++) {
			entity.addPart("fileName" + i, new StringBody(fileList.get(i)
					.getName()));
			entity.addPart("file" + i, new FileBody(fileList.get(i)));
		}
		httpRequest(handler, message, entity);
	}

	public void changeUserInfo(final Handler handler, final Message message,
			String uId, String pwd, String nickname, String email)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, UPLOAD_MEMBER));
		// The user id goes under the lowercase id key here, not under UID as in getUser.
		nameValuePairs.add(new BasicNameValuePair(ID, uId));
		nameValuePairs.add(new BasicNameValuePair(PWD, pwd));
		nameValuePairs.add(new BasicNameValuePair(NICKNAME, nickname));
		nameValuePairs.add(new BasicNameValuePair(EMAIL, email));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * Account and Password travel as form fields in the POST body, with the LOGIN operation.
	 */
	public void login(final Handler handler, final Message message,
			String account, String pwd) throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, LOGIN));
		nameValuePairs.add(new BasicNameValuePair(ACCOUNT, account));
		nameValuePairs.add(new BasicNameValuePair(PWD, pwd));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * The logout argument becomes the value of the Logout field; the operation stays GET_USER.
	 */
	public void exitLogin(final Handler handler, final Message message,
			String uniqueCode, String logout)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, GET_USER));
		nameValuePairs.add(new BasicNameValuePair(BOX_CODE, uniqueCode));
		nameValuePairs.add(new BasicNameValuePair(LOGOUT, logout));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * The external account id sId goes under Account, the same key that login and register use,
	 * with the login kind under Type and the picture under Head.
	 */
	public void socialLogin(final Handler handler, final Message message,
			String sId, String nickname, String headPic, String loginType)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, SOCIAL_LOGIN));
		nameValuePairs.add(new BasicNameValuePair(ACCOUNT, sId));
		nameValuePairs.add(new BasicNameValuePair(NICKNAME, nickname));
		nameValuePairs.add(new BasicNameValuePair(HEAD_PIC, headPic));
		nameValuePairs.add(new BasicNameValuePair(LOGIN_TYPE, loginType));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	public void getUser(final Handler handler, final Message message, String uid)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, GET_USER));
		nameValuePairs.add(new BasicNameValuePair(U_ID, uid));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * The phone number goes under Account, name under Nickname and the received code under
	 * CheckCode.
	 */
	public void register(final Handler handler, final Message message,
			String phone, String pwd, String name, String authCode)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, REGISTER));
		nameValuePairs.add(new BasicNameValuePair(ACCOUNT, phone));
		nameValuePairs.add(new BasicNameValuePair(PWD, pwd));
		nameValuePairs.add(new BasicNameValuePair(NICKNAME, name));
		nameValuePairs.add(new BasicNameValuePair(AUTH_CODE, authCode));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * The email goes under Account; getPhoneAuthCode sends a phone number under the same key, and
	 * only the appt value differs.
	 */
	public void getEmailAuthCode(final Handler handler, final Message message,
			String email) throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, GET_EMAIL_AUTH_CODE));
		nameValuePairs.add(new BasicNameValuePair(ACCOUNT, email));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	public void getPhoneAuthCode(final Handler handler, final Message message,
			String phone) throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, GET_PHONE_AUTH_CODE));
		nameValuePairs.add(new BasicNameValuePair(ACCOUNT, phone));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * pageIndex is sent verbatim with the page size fixed at INNERWORD_PAGE_SIZE, 20.
	 */
	public void getInnerwords(final Handler handler, final Message message,
			String pageIndex) throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, GET_INNERWORDS));
		nameValuePairs.add(new BasicNameValuePair(PAGE_INDEX, pageIndex));
		nameValuePairs.add(new BasicNameValuePair(PAGE_SIZE,
				String.valueOf(INNERWORD_PAGE_SIZE)));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * Sends only the base pairs plus the appt operation.
	 */
	public void getAttitude(final Handler handler, final Message message)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT, GET_ATTITUDE));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * The item id goes under the lowercase id key, as in getInnerwordCollectNum.
	 */
	public void addInnerwordReadCount(final Handler handler,
			final Message message, String id)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT,
				ADD_INNERWORD_READ_COUNT));
		nameValuePairs.add(new BasicNameValuePair(ID, id));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	public void getInnerwordCollectNum(final Handler handler,
			final Message message, String id)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs
				.add(new BasicNameValuePair(APPT, GET_INNERWORD_COLLECT_COUNT));
		nameValuePairs.add(new BasicNameValuePair(ID, id));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * Sends the user id under UID and the item id under BWID; innerWordsCancel sends the same two
	 * fields with the cancel operation.
	 */
	public void addInnerwordCollect(final Handler handler,
			final Message message, String uId, String iId)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT,
				this.ADD_INNERWORD_COLLECT));
		nameValuePairs.add(new BasicNameValuePair(U_ID, uId));
		nameValuePairs.add(new BasicNameValuePair(INNERWORD_ID, iId));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	/**
	 * Only pageIndex is sent for paging; no page size pair is added, so the server decides how
	 * many rows a page holds.
	 */
	public void getInnerwordCollects(final Handler handler,
			final Message message, String uId, String pageIndex)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT,
				GET_INNERWORD_COLLECT));
		nameValuePairs.add(new BasicNameValuePair(U_ID, uId));
		nameValuePairs.add(new BasicNameValuePair(PAGE_INDEX, pageIndex));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

	public void innerWordsCancel(final Handler handler, final Message message,
			String uId, String iId) throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = this.getMyBasicNameValuePair();
		nameValuePairs.add(new BasicNameValuePair(APPT,
				CANCEL_INNERWORD_COLLECT));
		nameValuePairs.add(new BasicNameValuePair(U_ID, uId));
		nameValuePairs.add(new BasicNameValuePair(INNERWORD_ID, iId));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				ENCODING);
		httpRequest(handler, message, entity);
	}

}

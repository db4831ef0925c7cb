/*
 * Sends form-encoded POST requests to one server endpoint and returns each response body as raw
 * text for the app's remote operations. Each request method fills a new HashMap with an "appt"
 * operation name, usually the shared "appid" from initMap, and its own fields. It then passes the
 * map to getHttpBufferedReader, which encodes it with paramsParseString and posts it, and to
 * readBuffer, which joins the response lines into one string. Failures are never thrown: with no
 * reader the caller gets the ERROR marker, and a failed read returns whatever text came in before
 * it. The fix...ImageUrl helpers turn bare image names into full addresses, and isNetworkConnected
 * checks the device's active network; every request call blocks its thread until the exchange
 * ends.
 */
package cn.alladex.templetv.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Most members are static; the six instance request methods read no fields, so any instance
 * behaves the same.
 */
public class HttpConnector {

	/**
	 * Form field names shared by several request methods; changing a value renames that field in
	 * every request that uses it.
	 */
	private static final String UniqueCode = "UniqueCode";
	private static final String CHANNEL = "Channel";
	private static final String UID = "UID";
	/**
	 * Field that names the server operation a request invokes; its value is one of the operation
	 * names below or an inline literal.
	 */
	private static final String APPT = "appt";

	public final static int TIME_OUT = 500;
	public static final int DOWNLOAD_BUFFER_SIZE = 0;
	/**
	 * Base folders that the fix...ImageUrl helpers put in front of bare image names; each ends in
	 * "/" so plain concatenation forms a path.
	 */
	public static final String HTTP_FACE_IMAGE = "http://server.example/Images/BuddhistWords/";
	/**
	 * The single endpoint every request posts to; parameters go in the POST body, not after the
	 * trailing "?".
	 */
	public static final String HTTP_ADDRESS = "http://server.example/Service/SumbitMsg.aspx?";
	public static final String HTTP_ATTITUDE_HEAD = "http://server.example/PositionChart/";
	public static final String HTTP_EVERYDAY_IMAGE = "http://server.example/EveryDaySpeaking/";
	public static final String HTTP_CALEN_IMAGE = "http://server.example/BuddhistCalendar/";

	/**
	 * Returned by readBuffer when no response reader exists, which covers connect errors, encoding
	 * errors and any status other than 200.
	 */
	public static final String ERROR = "error";

	// 大咒
	public static final String GET_INCANS = "MantraInfo";
	// 注册获取验证码
	public static final String AUTH_CODE = "NoteChecking";
	// 忘记密码
	public final static String RETRIEVE_PASSWORD = "RetrievePassword";
	// 获取选择素材，测心情
	private static final String GET_ATTITUDE = "PositionChartRandom";
	// 获取音乐
	public final static String GET_MUSICS = "SamadiTollInfo";
	// 获取音乐歌词头
	public final static String MUSIC_LYRIC_URL_HEAD = "http://server.example/Lyric/";
	// 获取音乐地址头
	public final static String MUSIC_URL_HEAD = "http://server.example/Music/";
	public final static String SERVER_CLOSE = "server_close";
	// 每日一句
	public static final String GET_EVERYDAYS = "EveryDaySpeakingInfo";
	// 内功心法
	public static final String GET_INNERWORDS = "BuddhistWordsInfo";
	// 禅修答疑
	public static final String GET_QUESTIONS = "PractiseMeditationQuizInfo";
	// 禅修人评论
	public static final String GET_COMMENTS = "PractiseMeditationAnswerInfo";
	// 高僧足迹
	public static final String GET_FOOTMARKS = "MasterFootprintInfo";
	// 知识库
	public static final String GET_KNOWLEDGES = "KnowledgeNewsWithEmptyContent";
	// 佛教日历
	public static final String GET_CALENDA = "BuddhistCalendar";
	// 活动通知
	public static final String GET_NOTIFICATIONS = "ActivityNewsWithEmptyContent";
	// 作业
	public static final String GET_HOMEWORKS = "Homework";
	// 获得盒子
	public static final String ACTIVATEBOX = "ActivateBox";
	// 绑定盒子和用户
	public static final String BIND_BOX_USER = "BindBoxUserInfo";
	// 获得绑定在盒子上的用户信息
	public static final String GET_BINDING = "GetBindingBoxUserInfo";
	// 解除用户和盒子的绑定
	public static final String UNBIND_BOX_USER = "UnbindBoxUserInfo";
	// 初始化获取盒子状态
	public static final String GET_BOX = "GetBox";
	// 获取用户状态信息
	public static final String GET_USER = "GetUser";
	// 登录
	public static final String LOGIN = "MemberLogin";
	// 注册盒子
	public static final String REGISTER_BOX = "RegisterBox";
	// 注册
	public static final String REGISTER = "Register";
	// 第三方登陆
	public static final String SOCIAL_LOGIN = "communityLogin";

	/**
	 * Operation name used only by getTemples.
	 */
	private static final String GET_MASTERS = "GetApps";
	
	public static final String EMPTY = "empty";

	/**
	 * Sent as the "appid" field by initMap.
	 */
	public static final String APP_ID = "15";
	
	/**
	 * Adds the shared appid field; since its key differs from "appt" and the request fields, it
	 * can be called before or after them with the same result.
	 */
	private static void initMap(Map<String, String> map) {
		map.put("appid", APP_ID);
	}

	// 将map中的数据转换成字符串
	private static String paramsParseString(Map<String, String> params) throws UnsupportedEncodingException {
		// Builds "key=value&key=value" form text from the map.
		StringBuffer strParams = new StringBuffer();
		// HashMap key order is not insertion order, so fields can appear in any order in the body.
		for (Iterator<String> iterator = params.keySet().iterator(); iterator
				.hasNext();) {
			String key = iterator.next();
			String value = params.get(key);
			strParams.append(key).append("=");
			// Only values are URL-encoded; keys are appended as they are. String.valueOf turns a
			// null value into the text "null", so a null argument is sent as that word. Example:
			// Account "a b&c" becomes "Account=a+b%26c&".
			strParams.append(URLEncoder.encode(String.valueOf(value), "utf8")).append("&");
		}
		// Encoded values never contain a raw "&", so the last one is always the trailing
		// separator; an empty map gives "" and nothing is removed.
		if (strParams.lastIndexOf("&") != -1) {
			strParams.deleteCharAt(strParams.lastIndexOf("&"));
		}
		return strParams.toString();
	}

	// 通用的url连接和reader获取
	private static BufferedReader getHttpBufferedReader(
			HashMap<String, String> params) {
		// Stays null unless every step succeeds and the status is 200; readBuffer maps null to
		// ERROR.
		BufferedReader bufferedReader = null;
		try {
			String strParams = paramsParseString(params);
			URL url = new URL(HTTP_ADDRESS);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only the connect wait is capped at ten seconds; no read timeout is set, so a slow
			// reply keeps the call waiting.
			conn.setConnectTimeout(10000);
			// Output must be enabled before getOutputStream, or no request body can be written.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "utf8");
			OutputStream os = conn.getOutputStream();
			// The body is UTF-8 bytes, matching the UTF-8 used by URLEncoder above.
			os.write(strParams.getBytes("utf8"));
			// getResponseCode finishes the request and waits for the status; any status other than
			// 200, including other 2xx codes, leaves the reader null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				// The reply is decoded as UTF-8 whatever charset the server declares.
				InputStreamReader isr = new InputStreamReader(is, "utf8");
				bufferedReader = new BufferedReader(isr);
			}
		} catch (MalformedURLException e) {
			// Each failure is only printed, and because the reader is assigned last in the try
			// block, every failure path returns null. The narrower catches come first because all
			// three are subclasses of IOException.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bufferedReader;
	}

	// 读出返回值
	private static String readBuffer(BufferedReader bufferedReader) {
		// The result starts empty, so a 200 reply with no body returns "" rather than ERROR.
		String result = "";
		if (bufferedReader != null) {
			try {
				String inputLine = "";
				// readLine drops line breaks, so lines "ab" and "cd" come back as "abcd".
				while ((inputLine = bufferedReader.readLine()) != null) {
					result += inputLine;
				}
			} catch (IOException e) {
				// A failure mid-read returns the text read so far, not ERROR.
				e.printStackTrace();
			}
		} else {
			// A null reader means the request failed or was not answered with 200.
			result = ERROR;
		}
		return result;
	}

	// 登陆
	public static String login(String phone, String pwd) {
		// The pattern every request method follows: new map, shared appid, operation name, fields,
		// then post and read. The result is the raw reply, or ERROR.
		HashMap<String, String> params = new HashMap<String, String>();
		initMap(params);
		params.put(APPT, LOGIN);
		params.put("Account", phone);
		params.put("Password", pwd);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	// 注册盒子
	public static String registerBox(Context mContext, String box_id,
			String channel) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, REGISTER_BOX);
		initMap(params);
		// The box is identified by its unique code; the same field is used by activateBox,
		// bindBoxUser, UnbindBoxUser and getBox.
		params.put(UniqueCode, box_id);
		params.put(CHANNEL, channel);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	// 第三方登录
	public static String socialLogin(String socialIds, String nickName,
			String avatar, String type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, SOCIAL_LOGIN);
		initMap(params);
		params.put("Account", socialIds);
		params.put("Nickname", nickName);
		params.put("Head", avatar);
		// The caller supplies the account type here, while register always sends "0".
		params.put("Type", type);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 点击注册获取验证码
	 */
	public static String register(String phone, String pwd, String name) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, REGISTER);
		initMap(params);
		params.put("Account", phone);
		params.put("Password", pwd);
		params.put("Nickname", name);
		// Fixed type "0" marks a normal phone registration, as opposed to socialLogin's
		// caller-given type.
		params.put("Type", "0");
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}
	
	/**
	 * 验证验证码
	 */
	public static String authCode(String account, String authCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, AUTH_CODE);
		initMap(params);
		params.put("Account", account);
		// The code the user typed goes in RandomNum, beside the account it was sent to.
		params.put("RandomNum", authCode);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 忘记密码
	 * 
	 * @param userPhone
	 */
	public static String retrievePassword(String userPhone) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, RETRIEVE_PASSWORD);
		initMap(params);
		params.put("Account", userPhone);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 观世界
	 */
	public static String getAttitude() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, GET_ATTITUDE);
		// Fixed type "1" is the only variant this method asks for.
		params.put("Type", "1");
		initMap(params);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 获取音乐
	 */
	public static String getMusics() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, GET_MUSICS);
		initMap(params);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}
	
	/**
	 * 每日一说
	 */
	public static String getEverydays(int pageIndex) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, GET_EVERYDAYS);
		initMap(params);
		// The int page number is sent as text, e.g. 2 becomes "2".
		params.put("pageIndex", pageIndex + "");
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 大咒
	 */
	public static String getIncans(int pageIndex) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, GET_INCANS);
		initMap(params);
		params.put("pageIndex", pageIndex + "");
		// A page size of 1000 is always sent together with the page number.
		params.put("pageSize", "1000");
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 活动通知
	 */
	public static String getNotifications(String pageIndex) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, GET_NOTIFICATIONS);
		initMap(params);
		// The page number is passed through as the caller's string without conversion.
		params.put("pageIndex", pageIndex);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}


	/**
	 * 志愿者申请
	 * 
	 * @param uid
	 * @param vid
	 * @param itemid
	 * @param name
	 * @return
	 */
	public String volunteersApply(String uid, String vid, String itemid,
			String name, String phone, String remark) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(UID, uid);
		params.put("VID", vid);
		params.put("ItemID", itemid);
		params.put("Name", name);
		params.put("Mobile", phone);
		params.put("Remark", remark);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 志愿者上级项目类型
	 * 
	 * @return
	 */
	public String RecruitmentType() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The operation name is an inline literal rather than one of the constants above.
		params.put(APPT, "RecruitmentType");
		initMap(params);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 获取上级项目id
	 * 
	 * @param
	 * @return
	 */
	public String GetRecruitmentTypeID(String ItemText) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, "GetRecruitmentTypeID");
		// The field name is spelled "itemText" with a lowercase first letter, as it stands.
		params.put("itemText", ItemText);
		initMap(params);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 内功心法
	 */
	public static String getInnerwords(String pageIndex) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, GET_INNERWORDS);
		initMap(params);
		params.put("pageIndex", pageIndex);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 禅修答疑
	 * 
	 * @param pageIndex
	 * @return
	 */
	public static String getQuestions(String pageIndex) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, GET_QUESTIONS);
		initMap(params);
		params.put("pageIndex", pageIndex);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 禅修答疑评论
	 * 
	 * @param qId
	 * @return
	 */
	public static String getComments(String qId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, GET_COMMENTS);
		initMap(params);
		params.put("ID", qId);
		// A fixed state of "1" goes with every comment query.
		params.put("state", "1");
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 禅修答疑提问
	 * 
	 * @param qId
	 * @return
	 */
	public String askComment(String qId, String content, String uId, String name) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, "AddPractiseMeditationAnswer");
		initMap(params);
		params.put("QID", qId);
		params.put("Content", content);
		// The literal "UID" is the same field name as the UID constant.
		params.put("UID", uId);
		params.put("Name", name);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 更新用户信息
	 * 
	 * @param uId
	 * @return
	 */
	public static String update(String uId, String pwd, String nickName,
			String email) {
		// Sends all four member fields; updateUserName and updateEmail use the same operation with
		// fewer fields, and fields not put in the map are absent from the body.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, "UpdateMember");
		initMap(params);
		params.put("ID", uId);
		params.put("Password", pwd);
		params.put("Nickname", nickName);
		params.put("Email", email);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 高僧足迹
	 * 
	 * @return
	 */
	public static String getFootmarks() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, GET_FOOTMARKS);
		initMap(params);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	// 修改用户昵称
	/**
	 * 更新用户名
	 * 
	 * @param userID
	 * @param password
	 * @param nickName
	 * @return
	 */
	public static String updateUserName(int userID, String password,
			String nickName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, "UpdateMember");
		initMap(params);
		// The int id is turned into text by concatenation, e.g. 42 becomes "42".
		params.put("ID", userID + "");
		params.put("Password", password);
		params.put("Nickname", nickName);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	// 修改用户邮箱
	/**
	 * 更新用户邮箱
	 * 
	 * @param userID
	 * @param password
	 * @param email
	 * @return
	 */
	public static String updateEmail(int userID, String password, String email) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, "UpdateMember");
		initMap(params);
		params.put("ID", userID + "");
		params.put("Password", password);
		params.put("Email", email);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 佛祖释手
	 * 
	 * @param userPhone
	 * @param nickName
	 * @param money
	 * @param commit
	 * @return
	 */
	public String donate(String userPhone, String nickName, String money,
			String commit) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, "AddDonation");
		initMap(params);
		params.put("Account", userPhone);
		params.put("NickName", nickName);
		params.put("Money", money);
		params.put("Content", commit);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 佛祖释手的排行榜信息
	 * 
	 * @return
	 */
	public String showDoaRankList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, "DonationInfo");
		initMap(params);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 知识库
	 * 
	 * @param pageIndex
	 * @param categoryId
	 * @param id
	 * @param pageSize
	 * @return
	 */
	public static String getKnowledges(String pageIndex, String categoryId,
			String id, String pageSize) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, GET_KNOWLEDGES);
		initMap(params);
		params.put("PageIndex", pageIndex);// 第几页
		params.put("CategoryID", categoryId);// 类型ID
		// Concatenating with "" turns a null id into the text "null".
		params.put("ID", id + "");// ID
		params.put("PageSize", pageSize);// 每页显示多少条
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 知识详情
	 * 
	 * @param id
	 * @return
	 */
	public static String getKnowledge(int id) {
		HashMap<String, String> params = new HashMap<String, String>();
		initMap(params);
		params.put(APPT, "KnowledgeDetail");
		// This request uses a lowercase "id" field, while getKnowledges uses "ID".
		params.put("id", id + "");
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	/**
	 * 获得佛教日历
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String getBuddhistCalenda(int year, int month, int day) {
		HashMap<String, String> params = new HashMap<String, String>();
		initMap(params);
		params.put(APPT, GET_CALENDA);
		params.put("Year", year + "");
		// The month is sent one higher than given, so callers pass a zero-based month: 0 is sent
		// as "1" and 11 as "12". Year and day are sent unchanged.
		params.put("Month", (month + 1) + "");
		params.put("Day", day + "");
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	// 获得所有作业
	public static String getHomeworks(String pageIndex, String uid) {
		HashMap<String, String> params = new HashMap<String, String>();
		initMap(params);
		params.put(APPT, GET_HOMEWORKS);
		// Puts the same appid again; this overwrites the value from initMap with an identical one.
		params.put("appid", APP_ID);
		params.put("pageIndex", pageIndex);// 第几页
		params.put("uid", uid);// UID
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	// 完成作业(交卷)
	public static String HomeworkFinish(int id, int uid, String remark) {
		HashMap<String, String> params = new HashMap<String, String>();
		initMap(params);
		params.put(APPT, "HomeworkReport");
		params.put("hid", id + "");// 作业或问卷id
		params.put("uid", uid + "");// UID
		// The field name "ReMark" keeps its mixed case as it stands.
		params.put("ReMark", remark);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	// 获得之前完成的作业
	public static String HomeworkReport(int uid, int hid) {
		HashMap<String, String> params = new HashMap<String, String>();
		initMap(params);
		params.put(APPT, "HomeworkReportList");
		// The lowercase "uid" and "hid" fields differ from the UID constant used by the box
		// requests.
		params.put("uid", uid + "");// UID
		params.put("hid", hid + "");// 作业ID
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	// 激活盒子
	public static String activateBox(String bid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, ACTIVATEBOX);
		initMap(params);
		params.put(UniqueCode, bid);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	// 绑定用户--> 返回盒子状态、位置、用户信息（用户昵称，手机号，微信号、qq号、头像、邮箱、地址）
	public static String bindBoxUser(String b_id, int u_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, BIND_BOX_USER);
		initMap(params);
		params.put(UniqueCode, b_id);
		// The box is tied to the user by sending both the box's unique code and the user id.
		params.put(UID, u_id + "");
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	// 解除绑定
	public static String UnbindBoxUser(String bid, int uid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, UNBIND_BOX_USER);
		initMap(params);
		params.put(UniqueCode, bid);
		params.put(UID, uid + "");
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	// 获得绑定在盒子上的用户信息
	public static String getBundingBoxInfo(int uid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, GET_BINDING);
		initMap(params);
		// Only the user id is sent; no box code is needed for this lookup.
		params.put(UID, uid + "");
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	// 初始化获得盒子状态、位置、通道等信息
	public static String getBox(String bid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, GET_BOX);
		initMap(params);
		params.put(UniqueCode, bid);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	// 获取用户状态信息
	public static String getUser(int uid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, GET_USER);
		initMap(params);
		params.put(UID, uid + "");
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	// 扫码登陆检查是否登录成功
	public static String checkScanLogin(String uniqueCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Reuses the GetUser operation but identifies by unique code instead of user id.
		params.put(APPT, GET_USER);
		initMap(params);
		params.put(UniqueCode, uniqueCode);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	// 退出登录
	public static String exitLogin(String uniqueCode, String logout) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, GET_USER);
		initMap(params);
		params.put(UniqueCode, uniqueCode);
		// Same operation and code as checkScanLogin, with an extra Logout field carrying the
		// caller's value.
		params.put("Logout", logout);
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}

	// 获取八宝功德池
	// kPage 页码
	public static String Lore(int kPage) {
		HashMap<String, String> params = new HashMap<String, String>();
		initMap(params);
		params.put(APPT, "Lore");
		// The int page number is turned into text, e.g. 3 becomes "3".
		params.put("pageIndex", kPage + "");
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}
	
	// 获取应用
	public static String getTemples() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(APPT, GET_MASTERS);
		// Sends only the operation name and a fixed device type, because initMap is not called
		// here.
		params.put("DeviceType", "AndroidTV");
		BufferedReader bufferedReader = getHttpBufferedReader(params);
		return readBuffer(bufferedReader);
	}	
	
	/**
	 * 佛教知识图片头像
	 */
	public static String fixFaceImageUrl(String head) {
		// Null or empty input is returned as given, and any value containing "http:" anywhere is
		// left as is. Otherwise the base folder is prepended, e.g. "a.jpg" becomes the folder
		// address plus "a.jpg".
		if (head != null && head.length() > 0 && !head.contains("http:")) {
			head = HTTP_FACE_IMAGE + head;
		}
		return head;
	}
	
	/**
	 * 找佛修行图片头像
	 */
	public static String fixAttitudeImageUrl(String head) {
		// Same rule as fixFaceImageUrl, using the position-chart folder.
		if (head != null && head.length() > 0 && !head.contains("http:")) {
			head = HTTP_ATTITUDE_HEAD + head;
		}
		return head;
	}
	
	/**
	 * 日历和法师说图片头像
	 */
	public static String fixCalendarImageUrl(String head) {
		// Same rule as fixFaceImageUrl, using the calendar folder.
		if (head != null && head.length() > 0 && !head.contains("http:")) {
			head = HTTP_CALEN_IMAGE + head;
		}
		return head;
	}
	
	/**
	 * 每日一说图片头像
	 */
	public static String fixEveryDayImageUrl(String head) {
		// Same rule as fixFaceImageUrl, using the every-day folder.
		if (head != null && head.length() > 0 && !head.contains("http:")) {
			head = HTTP_EVERYDAY_IMAGE + head;
		}
		return head;
	}

	/**
	 * Returns false for a null context or when there is no active network; otherwise it reports
	 * whether the active network is available.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
}

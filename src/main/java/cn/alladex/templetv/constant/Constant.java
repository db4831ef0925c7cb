/*
 * Groups app-wide constants: broadcast actions, event and click keys, share and navigation
 * targets, folder and file-extension names, default times, content URL prefixes, validation
 * patterns, role codes and platform codes. Declared in an interface, every field is implicitly
 * public, static and final.
 */
package cn.alladex.templetv.constant;

public interface Constant {
	
	// 广播 Action
	String ACTION_MUSIC_PLAY_RECEIVER = Constant.class.getName() + ".MusicPlayReceiver";
	/**
	 * Each action is the interface's fully qualified name plus a suffix, so this one is
	 * cn.alladex.templetv.constant.Constant.MusicServiceReceiver; moving or renaming the interface
	 * changes every action, and senders and receivers match only by both using these fields.
	 */
	String ACTION_MUSIC_SERVICE_RECEIVER = Constant.class.getName() + ".MusicServiceReceiver";
	String ACTION_MUSIC_DOWNLOAD_RECEIVER = Constant.class.getName() + ".MusicDownloadReceiver";
	String ACTION_BOOK_DOWNLOAD_RECEIVER = Constant.class.getName() + ".BookDownloadReceiver";
	String ACTION_INCANTATION_DOWNLOAD_RECEIVER = Constant.class.getName() + ".IncantationDownloadReceiver";
	// what a book download receiver asks of a sender (the manifest's signature permission)
	String PERMISSION_DOWNLOAD = "cn.alladex.templetv.permission.DOWNLOAD";
	
	String DOWNLOAD_PROGRESS = "download_progress";
	String DOWNLOAD_VIEW_TAG = "download_view_tag";
	String DOWNLOAD_OBJECT = "download_object";
	String DEVICE_INFO = "device_info";
	
	String PLAY_MUSIC = "play_music";
	String PAUSE_MUSIC = "pause_music";
	String PLAY_VIDEO = "play_video";
	String PLAY_INCANTATION = "play_incantation";
	String PLAY_NEXT_MUSIC = "play_next_music";
	String CHANGE_MUSIC_LOOP = "change_music_loop";
	String OPEN_MUSIC_LIST ="open_music_list";
	String OPEN_BOOK_ONLINE = "open_book_online";
	String OPEN_MUSIC_ONLINE = "open_music_online";
	String OPEN_MUSIC_TIMER = "open_music_timer";
	String SET_TIMER = "set_timer";
	
	String DOWNLOAD_MUSIC = "download_music";
	String DOWNLOAD_BOOK = "download_book";
	String DOWNLOAD_INCAN = "download_incan";
	
	String ADD_MASTER_SUBSCRIBE="add_master_subscribe";
	String OPEN_MASTER_SUBSCRIBE="open_master_subscribe";
	String OPEN_KNOWLEDGE = "open_knowledge";
	String OPEN_NOTIFICATION = "open_notification";
	String INVITE_FRIENDS = "invite_friends";
	String CLICK_CHANGE_PWD = "click_change_pwd";
	String CLICK_CHANGE_NAME = "click_change_name";
	String CLICK_CHANGE_EMAIL = "click_change_email";
	
	// 分享
	String SHARE_INNERWORD = "share_innerword";
	String SHARE_MUSIC = "share_music";
	String SHARE_INCAN = "share_incan";
	String SHARE_VIDEO = "share_video";
	String SHARE_KNOWLEDGE = "share_knowledge";
	String SHARE_QUESTION = "share_question";
	String COMMENT_QUESTION = "comment_question";
	String SUPPORT_NOTIFICATION = "support_notification";
	String SHARE_NOTIFICATION = "share_notification";
	String COMMENT_NOTIFICATION = "comment_notification";
	
	// 跳转
	String BOOK = "book";
	String BOOKS = "books";
	String INCANTATION = "incantation";
	String INCANTATIONS = "incantations";
	String VIDEOS = "videos";
	String MASTER = "master";
	String INDEX = "index";
	String URL = "url";
	
	// 文件路径
	String BOOK_FOLDER = "Book";
	/**
	 * The three data folders are all "Data" and both audio types are ".mp3", so these constants
	 * alone do not tell the content kinds apart.
	 */
	String BOOK_DATA_FOLDER = "Data";
	String BOOK_PAGES = ".pages";
	String MUSIC_FOLDER = "Music";
	String MUSIC_DATA_FOLDER = "Data";
	String MUSIC_TYPE = ".mp3";
	String MUSIC_DATA_TYPE = ".txt";
	String LYRIC_FOLDER = "Lyric";
	String INCANTATION_FOLDER = "Incan";
	String INCANTATION_DATA_FOLDER = "Data";
	String INCANTATION_TYPE = ".mp3";
	String DATE_SPLIT = "-";
	
	// 时间定义
	String CALENDAR_START_TIME = "06:30:00";
	String INCANTATION_STAT_TIME = "06:30:00";
	
	// 内容链接
	String CONTENT_URL_MUSIC = "http://music.example/cyzsmusic.aspx?ID=";
	/**
	 * Both prefixes end in "ID=", so an item ID is appended directly.
	 */
	String CONTENT_URL_INCANTATION = "http://music.example/mzzymusic.aspx?ID=";
	
	// 邮箱正则表达式
	String EMAIL_FORMAT = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
	/**
	 * Accepts exactly 11 digits starting with 13, 15 or 18; for example 13812345678 matches, while
	 * 14812345678 and any 10-digit number do not.
	 */
	String PHONE_FORMAT = "^(13|15|18)\\d{9}$";

	// 角色常量
	static int NORMAL = 0;
	/**
	 * NORMAL and ROLE_NORMAL share the value 0; these ints are final as interface fields despite
	 * only saying static.
	 */
	static int ROLE_NORMAL = 0;
	static int ROLE_HIGH = 1;
	static int ROLE_MASTER = 2;
	
	// 点击"更多"对象
	String[] CLICK_MORE=new String[]{"more_app","more_channel","calendar","mobile_app"};
	String LOGOUT = "logout";
	
	// 平台名称
	int SINA = 2;
	/**
	 * Platform codes run 1 to 4 but are declared out of numeric order, so refer to them by field,
	 * not by position.
	 */
	int QQ = 1;
	int RENREN = 3;
	int WEIXIN = 4;
	
	// 主页点击
	String CLICK_MENU_BOOK = "click_menu_book";
	String CLICK_MENU_INNERWORD = "click_menu_innerword";
	String CLICK_MENU_MUSIC = "click_menu_music";
	String CLICK_MENU_KNOWLEDGE = "click_menu_knowledge";
	String CLICK_MENU_QUESTION = "click_menu_question";
	String CLICK_MENU_NOTIFICATION = "click_menu_notification";
	String CLICK_MENU_TEMPLE = "click_menu_temple";
	String CLICK_MENU_INCANTATION = "click_menu_incantation";
	String CLICK_MENU_MORE = "click_menu_more";
	String CLICK_MENU_VIDEO = "click_menu_video";
	/**
	 * From here the values mostly drop the click_menu_ prefix (only CLICK_MENU_CALENDAR keeps it),
	 * so matching on that prefix misses the rest.
	 */
	String CLICK_MENU_USER = "click_user_center";
	String CLICK_MENU_SETTING = "click_setting";
	String CLICK_MENU_COLLECT = "click_collect";
	String CLICK_MENU_FEEDBACK = "click_feedback";
	String CLICK_MENU_WALLPAPER = "click_wallpaper";
	String CLICK_MENU_CALENDAR = "click_menu_calendar";
	String CLICK_MENU_BOX = "click_templetv";
	String CLICK_MENU_INVITE = "click_invite";
}

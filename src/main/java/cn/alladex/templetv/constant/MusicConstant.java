/*
 * Shared names for the music feature: broadcast actions, intent extra keys, folder names and file
 * extensions used when songs are saved, the text encoding for stored files, and two values under a
 * show-what key. The download code stores audio directly in Music, lyrics in Music/Lyric and song
 * metadata in Music/Data.
 */
package cn.alladex.templetv.constant;

public interface MusicConstant 
{
	public static final String ACTION_MUSIC_ACTIVITY = "cn.alladex.templetv.MusicActivity.MusicReceiver";
	public static final String ACTION_MUSIC_SERVICE = "cn.alladex.templetv.MusicService.MusicReceiver";
	/**
	 * Action of the progress broadcasts sent while a song downloads; each carries
	 * DOWNLOAD_VIEW_TAG and DOWNLOAD_PROGRESS extras.
	 */
	public static final String ACTION_MUSIC_DOWNLOAD = "cn.alladex.templetv.MusicActivity.DownloadReceiver";
	public static final String DOWNLOAD_VIEW_TAG = "download_view_tag";
	public static final String DOWNLOAD_PROGRESS = "download_progress";
	public static final String DATA_FOLDER = "Data";			//用于存储零贯、介绍等纯文字信息的文件夹
	public static final String LYRIC_FOLDER = "Lyric";			//用于存储歌词文件的文件夹
	public static final String MUSIC_FOLDER = "Music";			//用于存储歌曲文件的文件夹
	public static final String DATA_TYPE = ".txt";
	public static final String LYRIC_TYPE = ".txt";
	public static final String MUSIC_TYPE = ".mp3";
	public static final String ENCODING = "GBK";			//文件内容编码方式
	public static final String SHOW_WHAT = "show_what";
	public static final int SHOW_LOCAL = 0;
	public static final int SHOW_ONLINE = 1;
}

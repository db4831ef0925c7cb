/*
 * Static strings, each holding its own name as text for use as a key; ten of the twelve match a
 * field name in MusicListModel, while userID and MusicArtImg have no such field there.
 */
package cn.alladex.templetv.model;

public class MusicDbModel {
	public static String userID = "userID";
	public static String ObjectID = "ObjectID";
	public static String HasLove = "HasLove";
	public static String Name = "Name";
	public static String Singer = "Singer";
	public static String Music = "Music";
	public static String Lyric = "Lyric";
	public static String CloudMusic = "CloudMusic";
	public static String CloudLyric = "CloudLyric";
	public static String MusicArtImg = "MusicArtImg";
	public static String Date = "Date";
	public static String AppID = "AppID";
}

/*
 * Holds one track or playlist entry as public string fields, with counts, flags and IDs all kept
 * as text, so any numeric value has to be parsed by whoever reads it.
 */
package cn.alladex.templetv.model;

public class MusicListModel {
	public String Date;
	public String DownloadCount;
	public String HotLevel;
	public String ResourceState;
	public String ButtonTipImg;
	public String AlbumArtImg;
	public String TipImg;
	public String ID;
	public String MusicID;
	public String F_Type;
	public String F_Count;
	public String No;
	public String Artist;
	public String Title;
	public String Description;
	public String ShareCount;
	public String CollectCount;
	public String PlayCount;
	public String LoveCount;
	public String MGName;
	public String MGID;
	public String TypeFlag;
	public String AlbumID;
	public String AlbumAndMusicID;
	public String AppID;
	public String Name;
	public String Singer;
	public String ObjectID;
	public String Music;
	public String Lyric;
	public String CloudMusic;
	public String CloudLyric;
	public String MGTags;
	public String HasLove;
	//在线播放数
	public String OnlinePlayCount;

	/**
	 * Name is the only field with accessors; every other field is read and written directly, and
	 * getName and setName act exactly like direct access to Name.
	 */
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}

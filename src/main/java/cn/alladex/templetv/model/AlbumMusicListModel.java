/*
 * Holds the data of one playlist cover as public string fields, counts and IDs included, with no
 * logic of its own; callers read and write the fields directly.
 */
package cn.alladex.templetv.model;

/**
 * 歌单封面
 */
public class AlbumMusicListModel {
	public String Date;
	public String HotLevel;
	public String ResourceState;
	public String ButtonTipImg;
	public String AlbumArtImg;
	public String TipImg;
	public String ID;
	public String Title;
	public String Artist;
	public String Description;
	public String ShareCount;
	public String CollectCount;
	public String PlayCount;
	public String LoveCount;
	public String MGName;
	public String MGID;
}

/*
 * Holds one chant for online playback, filled from server JSON by matching field names. It is
 * Serializable so it can be carried in an Intent.
 */
package cn.alladex.templetv.entity;

import java.io.Serializable;

/**
 * 道歌实体类(在线播放)，由服务器 MantraNews 返回的 JSON 解析而来，字段名即 JSON 的键
 */
public class Incantation implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private int ID;
	private String Title;
	private String Singer;
	private String Content;			//介绍
	private String Incantation;		//道歌文字
	private String Media;			//音频文件名
	private String CloudMusic;		//云端音频地址

	public int getID() {
		return ID;
	}
	public String getTitle() {
		return Title;
	}
	public String getSinger() {
		return Singer;
	}
	public String getContent() {
		return Content;
	}
	public String getIncantation() {
		return Incantation;
	}
	public String getMedia() {
		return Media;
	}
	public String getCloudMusic() {
		return CloudMusic;
	}
}

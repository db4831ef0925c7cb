package cn.alladex.templetv.entity;

import java.io.Serializable;

/**
 * 道歌实体类(本地列表)，由服务器 MantraInfo 返回的 JSON 和 Incan/Data/<Title>.txt 解析而来，字段名即 JSON 的键。
 * 列表以 Serializable 放入 Intent 交给播放界面。
 */
public class Incan implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ID;
	private String Title;
	private String Singer;
	private String Media;			//音频文件名
	private String Content;			//介绍
	private String Incantation;		//道歌文字，行以 \r\n 分隔

	public int getId() {
		return ID;
	}
	public String getTitle() {
		return Title;
	}
	public String getSinger() {
		return Singer;
	}
	public String getMedia() {
		return Media;
	}
	public String getContent() {
		return Content;
	}
	public String getIncantation() {
		return Incantation;
	}
}

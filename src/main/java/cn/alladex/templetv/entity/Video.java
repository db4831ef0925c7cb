/*
 * Holds one daily-talk video record with title, cover image name and cloud link. It is
 * Serializable so it can be passed as an Intent extra.
 */
package cn.alladex.templetv.entity;

import java.io.Serializable;

/**
 * 视频：服务器返回的一条每日一说视频记录（EveryDaySpeakingNews），字段名与JSON键一致。
 */
public class Video implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int ID;					//ID
	private String Name;			//标题
	private String CoverImg;		//封面图片名
	private String CloudLink;		//视频链接
	public int getID()
	{
		return ID;
	}
	public String getName()
	{
		return Name;
	}
	public String getCoverImg()
	{
		return CoverImg;
	}
	public String getCloudLink()
	{
		return CloudLink;
	}
}

/*
 * Holds one master-footprint record from the server: an image file name and its introduction text.
 */
package cn.alladex.templetv.entity;

/**
 * 高僧足迹：服务器返回的一条记录（MasterFootprintInfo），字段名与JSON键一致。
 */
public class Footmark
{
	private String LifeImg;			//图片名
	private String Content;			//介绍
	public String getLifeImg()
	{
		return LifeImg;
	}
	public String getContent()
	{
		return Content;
	}
}

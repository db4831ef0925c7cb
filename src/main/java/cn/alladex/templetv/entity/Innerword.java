/*
 * Holds one daily-words record from the server: text, date, small and large image names, a
 * purchase link and the master's name, each read through a getter with no setters.
 */
package cn.alladex.templetv.entity;

/**
 * 内功心法（每日法语）：服务器返回的一条记录（BuddhistWordsInfo），字段名与JSON键一致。
 */
public class Innerword
{
	private int ID;					//ID
	private String Content;			//内容
	private String Date;			//日期 yyyy-MM-dd
	private String Img;				//图片名
	private String ImgBig1;			//大图名
	private String BuyLink;			//购买链接
	private String Master;			//大师名称
	public int getID()
	{
		return ID;
	}
	public String getContent()
	{
		return Content;
	}
	public String getDate()
	{
		return Date;
	}
	public String getImg()
	{
		return Img;
	}
	public String getImgBig1()
	{
		return ImgBig1;
	}
	public String getBuyLink()
	{
		return BuyLink;
	}
	public String getMaster()
	{
		return Master;
	}
}

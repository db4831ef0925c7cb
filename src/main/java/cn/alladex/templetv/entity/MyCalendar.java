/*
 * Holds one day's calendar entry and builds it from a server string. getEcalendar() returns an
 * instance marked empty for the literal "empty", a filled instance for a well-formed JSON payload,
 * or null when parsing fails. Callers therefore need to check for null first and then check
 * isEmpty.
 */
package cn.alladex.templetv.entity;

import cn.alladex.templetv.net.HttpConnector;

import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCalendar implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int ID;						//历法ID
	private String Title;				//历法标题
	private String Explain;				//历法说明
	private String Content;				//历法内容
	private String CalendarImg;			//历法内容图片链接
	private String Date;				//历法发布日期
	private int Count;					//历法当前转经次数
	private int AppID;					//历法所属APPID
	/**
	 * True only when getEcalendar received "empty"; the other fields then keep their defaults of 0
	 * and null.
	 */
	public boolean isEmpty;
	public int getID() 
	{
		return ID;
	}
	public void setID(int iD)
	{
		ID = iD;
	}
	public String getTitle() 
	{
		return Title;
	}
	public void setTitle(String title) 
	{
		Title = title;
	}
	public String getExplain() 
	{
		return Explain;
	}
	public void setExplain(String explain) 
	{
		Explain = explain;
	}
	public String getContent() 
	{
		return Content;
	}
	public void setContent(String content) 
	{
		Content = content;
	}
	public String getCalendarImg() 
	{
		return CalendarImg;
	}
	public void setCalendarImg(String calendarImg) 
	{
		CalendarImg = calendarImg;
	}
	public String getDate() 
	{
		return Date;
	}
	public void setDate(String date) 
	{
		Date = date;
	}
	public int getCount() 
	{
		return Count;
	}
	public void setCount(int count) 
	{
		Count = count;
	}
	public int getAppID() 
	{
		return AppID;
	}
	public void setAppID(int appID) 
	{
		AppID = appID;
	}
	
	public static MyCalendar getEcalendar(String jsonString)
	{
		MyCalendar calendar = new MyCalendar();
		// The comparison is case-sensitive, and a null argument throws a NullPointerException.
		calendar.isEmpty = (jsonString.equals("empty")?true:false);		//用于判断当日无历法内容
		if(!calendar.isEmpty)
		{
			try
			{
				// For example, "[{...}]" becomes "{...}". Input shorter than two characters makes
				// substring throw, and that exception is not caught here.
				jsonString = jsonString.substring(1, jsonString.length() - 1);			//去除首尾各一个字符
				JSONObject json = new JSONObject(jsonString);
				// A missing key or a value of the wrong type throws JSONException, and the whole
				// result then becomes null.
				calendar.ID = json.getInt("ID");
				calendar.Title = json.getString("Title");
				calendar.Explain = json.getString("Explain");
				calendar.Content = json.getString("Content");
				calendar.CalendarImg = json.getString("CalendarImg");
				calendar.CalendarImg = HttpConnector.fixCalendarImageUrl(calendar.CalendarImg);
				calendar.Date = json.getString("Date");
				calendar.Count = json.getInt("Count");
				calendar.AppID = json.getInt("AppID");
			}
			catch (JsonSyntaxException | JSONException e) 
			{
				calendar = null;
			}
		}
		return calendar;
	}
}

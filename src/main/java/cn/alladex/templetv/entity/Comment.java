/*
 * Holds one reply: its ID and text, its time as an unparsed string, the replier's ID and name, the
 * ID of the question it answers, a state code and an app ID. Its getters and setters copy values
 * without checks. It implements Serializable with no explicit serial version.
 */
package cn.alladex.templetv.entity;

import java.io.Serializable;

public class Comment implements Serializable
{
	private int ID;					//回复ID
	private String AnswerText;		//回复内容
	private String Date;			//评论时间
	private int AnswererID;			//回复人员ID
	private String AnswererName;	//回复人员名称
	/**
	 * The counterpart of a Question's ID, linking the reply to its question.
	 */
	private int QID;				//回复问题的主题评论ID
	private int State;				//评论状态
	private int AppID;				//APPID
	public int getID() 
	{
		return ID;
	}
	public void setID(int iD) 
	{
		ID = iD;
	}
	public String getAnswerText() 
	{
		return AnswerText;
	}
	public void setAnswerText(String answerText) 
	{
		AnswerText = answerText;
	}
	public String getDate() 
	{
		return Date;
	}
	public void setDate(String date) 
	{
		Date = date;
	}
	public int getAnswererID() 
	{
		return AnswererID;
	}
	public void setAnswererID(int answererID) 
	{
		AnswererID = answererID;
	}
	public String getAnswererName() 
	{
		return AnswererName;
	}
	public void setAnswererName(String answererName) 
	{
		AnswererName = answererName;
	}
	public int getQID() 
	{
		return QID;
	}
	public void setQID(int qID) 
	{
		QID = qID;
	}
	public int getState() 
	{
		return State;
	}
	public void setState(int state) 
	{
		State = state;
	}
	public int getAppID() 
	{
		return AppID;
	}
	public void setAppID(int appID) 
	{
		AppID = appID;
	}	
}

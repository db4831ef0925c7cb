/*
 * Holds one question: its ID and text, a date string, a comment count, an app ID, an answer text
 * and the master's name. The accessors are plain and do no validation. Its ID is what a Comment's
 * QID points to.
 */
package cn.alladex.templetv.entity;

import java.io.Serializable;

public class Question implements Serializable
{
	private int ID;					//问题ID
	private String QuizText;		//问题内容
	private String Date;			//提问时间
	/**
	 * Stored as given and not recounted from any list of comments.
	 */
	private int Count;				//问题评论数目
	private int AppID;				//APPID
	private String AnswerContent;
	private String Master;				//开示大师名称
	public int getID() 
	{
		return ID;
	}
	public void setID(int iD) 
	{
		ID = iD;
	}
	public String getQuizText() 
	{
		return QuizText;
	}
	public void setQuizText(String quizText)
	{
		QuizText = quizText;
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
	public String getAnswerContent() 
	{
		return AnswerContent;
	}
	public void setAnswerContent(String answerContent) 
	{
		AnswerContent = answerContent;
	}
	public String getMaster() 
	{
		return Master;
	}
	public void setMaster(String master) 
	{
		Master = master;
	}
	
}

/*
 * Holds one book record: a numeric ID, title, content text, text-file and cover references, date,
 * a download value, a cloud music reference, an app ID and a buy link. Each is read and written
 * through a plain getter and setter with no checks. Implementing Serializable lets a Book be
 * written with Java object serialization.
 */
package cn.alladex.templetv.entity;

import java.io.Serializable;

public class Book implements Serializable{

	private int ID;
	private String Title;
	private String Content;
	private String TxtFile;
	private String Date;
	/**
	 * DownLoad and AppID are primitive ints, so an unset record reads 0 rather than null, unlike
	 * the String fields.
	 */
	private int DownLoad;
	private String CloudMusic;
	private int AppID;
	private String BuyLink;
	private String CoverImg;
	
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getTxtFile() {
		return TxtFile;
	}
	public void setTxtFile(String txtFile) {
		TxtFile = txtFile;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public int getDownLoad() {
		return DownLoad;
	}
	public void setDownLoad(int downLoad) {
		DownLoad = downLoad;
	}
	public String getCloudMusic() {
		return CloudMusic;
	}
	public void setCloudMusic(String cloudMusic) {
		CloudMusic = cloudMusic;
	}
	public int getAppID() {
		return AppID;
	}
	public void setAppID(int appID) {
		AppID = appID;
	}
	public String getBuyLink() {
		return BuyLink;
	}
	public void setBuyLink(String buyLink) {
		BuyLink = buyLink;
	}
	public String getCoverImg() {
		return CoverImg;
	}
	public void setCoverImg(String coverImg) {
		CoverImg = coverImg;
	}
}

/*
 * Represents one song: its ID, name, local and cloud music and lyric references, art image, date,
 * app ID and singer, plus a love flag and an object ID. The fields are public and also have
 * getters and setters, so both routes read and write the same state. Under Gson's default naming,
 * JSON keys match field names except where annotated.
 */
package cn.alladex.templetv.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 音乐实体类
 */
public class Music implements Serializable{  
	public static final long serialVersionUID = 1L;
    
	public int ID;					//属性ID
	public String Name;					//名称
	public String Music;				//音乐地址
	public String Lyric;				//歌词地址
	public String CloudMusic;			//云端音乐地址
	public String CloudLyric;			//云端歌词地址
	/**
	 * Gson reads and writes this field under the JSON key AlbumArtImg, while the musicListDB
	 * column in SqliteDataBase keeps the name MusicArtImg.
	 */
	@SerializedName("AlbumArtImg")
	public String MusicArtImg;
	public String Date;					//日期 
	public int AppID;					//应用ID
	public String Singer;
	
	
	/**
	 * HasLove is a String rather than a boolean, matching the Text column of the same name.
	 */
	public String HasLove;		//是否喜欢
	public String ObjectID;
	
	public String getObjectID() {
		return ObjectID;
	}
	public void setObjectID(String objectID) {
		ObjectID = objectID;
	}
	public String getHasLove() {
		return HasLove;
	}
	public void setHasLove(String hasLove) {
		HasLove = hasLove;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getMusic() {
		return Music;
	}
	public void setMusic(String music) {
		Music = music;
	}
	public String getLyric() {
		return Lyric;
	}
	public void setLyric(String lyric) {
		Lyric = lyric;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public int getAppID() {
		return AppID;
	}
	public void setAppID(int appID) {
		AppID = appID;
	}
	
	public String getSinger() {
		return Singer;
	}
	public void setSinger(String singer) {
		Singer = singer;
	}
	public String getCloudMusic() {
		return CloudMusic;
	}
	public void setCloudMusic(String cloudMusic) {
		CloudMusic = cloudMusic;
	}
	public String getMusicArtImg() {
		return MusicArtImg;
	}
	public void setMusicArtImg(String musicArtImg) {
		MusicArtImg = musicArtImg;
	}
	public String getCloudLyric() {
		return CloudLyric;
	}
	public void setCloudLyric(String cloudLyric) {
		CloudLyric = cloudLyric;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}

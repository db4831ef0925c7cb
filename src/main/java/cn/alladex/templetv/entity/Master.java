/*
 * Holds a master's profile as loose fields: ID, name, message, content, state, date, several text
 * forms and image references grouped by suffix. Each field has a direct getter and setter with no
 * validation or derived values. Lists are stored and returned by reference, so a caller that
 * modifies a list from getMasterBriefList or getImgListTV changes this object's data too.
 */
package cn.alladex.templetv.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization also writes the two List fields, so it succeeds only if the lists assigned to them
 * are themselves serializable.
 */
public class Master implements Serializable{
	
	private String DetailP;
	private String Img3;
	private String ImgP1;
	private String MasterPhoto;
	private String MasterPhotoA;
	
	/**
	 * MasterBriefList and MasterBrief are set independently, and nothing here keeps one in step
	 * with the other.
	 */
	private List<String> MasterBriefList;
	private String MasterBrief;
	
	private String Detail;
	
	/**
	 * ID and State are ints and default to 0 when never set, while every String and List field
	 * defaults to null.
	 */
	private int ID;	
	
	private String Name;
	private String Msg;	
	private String Content;
	private int State;
	private String Date;
	private String MasterName;	
	
	/**
	 * These are four separate image fields rather than a list, so a fifth image has no place here.
	 */
	private String ImgA1;
	private String ImgA2;
	private String ImgA3;
	private String ImgA4;
	
	/**
	 * ImgListTV and ImgTV1, like the brief pair, are separate fields with no link between them.
	 */
	private List<String> ImgListTV;
	private String ImgTV1;
	
	private String BackgroundA;
	private String LogoA;
	
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}

	public String getImgA1() {
		return ImgA1;
	}
	public void setImgA1(String imgA1) {
		ImgA1 = imgA1;
	}
	public String getImgA2() {
		return ImgA2;
	}
	public void setImgA2(String imgA2) {
		ImgA2 = imgA2;
	}
	public String getImgA3() {
		return ImgA3;
	}
	public void setImgA3(String imgA3) {
		ImgA3 = imgA3;
	}
	public String getImgA4() {
		return ImgA4;
	}
	public void setImgA4(String imgA4) {
		ImgA4 = imgA4;
	}

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getMasterName() {
		return MasterName;
	}
	public void setMasterName(String masterName) {
		MasterName = masterName;
	}
	public String getMasterBrief() {
		return MasterBrief;
	}
	public void setMasterBrief(String masterBrief) {
		MasterBrief = masterBrief;
	}
	
	public List<String> getImgListTV() {
		return ImgListTV;
	}
	public void setImgListTV(List<String> imgListTV) {
		ImgListTV = imgListTV;
	}
	public String getImgTV1() {
		return ImgTV1;
	}
	public void setImgTV1(String imgTV1) {
		ImgTV1 = imgTV1;
	}
	public String getBackgroundA() {
		return BackgroundA;
	}
	public void setBackgroundA(String backgroundA) {
		BackgroundA = backgroundA;
	}
	public String getLogoA() {
		return LogoA;
	}
	public void setLogoA(String logoA) {
		LogoA = logoA;
	}
	
	public String getMasterPhotoA() {
		return MasterPhotoA;
	}
	public void setMasterPhotoA(String masterPhotoA) {
		MasterPhotoA = masterPhotoA;
	}
	public List<String> getMasterBriefList() {
		return MasterBriefList;
	}
	public void setMasterBriefList(List<String> masterBriefList) {
		MasterBriefList = masterBriefList;
	}
	public String getDetailP() {
		return DetailP;
	}
	public void setDetailP(String detailP) {
		DetailP = detailP;
	}
	public String getImgP1() {
		return ImgP1;
	}
	public void setImgP1(String imgP1) {
		ImgP1 = imgP1;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public String getImg3() {
		return Img3;
	}
	public void setImg3(String img3) {
		Img3 = img3;
	}
	public String getMasterPhoto() {
		return MasterPhoto;
	}
	public void setMasterPhoto(String masterPhoto) {
		MasterPhoto = masterPhoto;
	}
	
	
	
}

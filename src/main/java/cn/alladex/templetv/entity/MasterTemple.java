/*
 * Holds a master temple entry: a string ID, background and icon image strings, a name, and two
 * lists. The getters and setters pass values through without checks.
 */
package cn.alladex.templetv.entity;

import java.util.List;

public class MasterTemple 
{
	private String ID;					//寺庙大师ID
	private String Background;		//大师寺庙封面
	private String MasterName;		//大师寺庙名称
	private String ImgTV1;				//大师寺庙图标
	/**
	 * A raw List, so the element type is not fixed here, and code that reads the items must cast
	 * them.
	 */
	private List	ImgListTV;	
	private List	MasterBriefList;	
	public String getID() 
	{
		return ID;
	}
	public void setID(String iD) 
	{
		ID = iD;
	}
	public String getBackground() 
	{
		return Background;
	}
	public void setBackground(String background) 
	{
		Background = background;
	}
	public String getMasterName() 
	{
		return MasterName;
	}
	public void setMasterName(String masterName) 
	{
		MasterName = masterName;
	}
	public String getImgTV1() 
	{
		return ImgTV1;
	}
	public void setImgTV1(String imgTV1) 
	{
		ImgTV1 = imgTV1;
	}
	public List	getImgListTV() {
		return ImgListTV;
	}
	public void setImgListTV(List	imgListTV) {
		ImgListTV = imgListTV;
	}
	public List	getMasterBriefList() {
		return MasterBriefList;
	}
	public void setMasterBriefList(List	masterBriefList) {
		MasterBriefList = masterBriefList;
	}
	
}

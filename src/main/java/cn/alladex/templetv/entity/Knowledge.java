/*
 * Holds one knowledge entry, just its ID and title, read from server JSON.
 */
package cn.alladex.templetv.entity;

/**
 * 知识条目。字段名与服务器JSON的键相同（Gson按名字映射），其余键不取。
 */
public class Knowledge {

	private int ID;			//知识ID
	private String Title;		//标题

	public int getID() {
		return ID;
	}

	public String getTitle() {
		return Title;
	}
}

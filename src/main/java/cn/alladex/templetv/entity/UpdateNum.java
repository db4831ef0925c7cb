/*
 * Pairs an ObjectType with its NewsCount, both kept as Strings, so any numeric use needs parsing.
 */
package cn.alladex.templetv.entity;

public class UpdateNum {

	private String ObjectType;
	private String NewsCount;
	
	public String getObjectType() {
		return ObjectType;
	}
	public void setObjectType(String objectType) {
		ObjectType = objectType;
	}
	public String getNewsCount() {
		return NewsCount;
	}
	public void setNewsCount(String newsCount) {
		NewsCount = newsCount;
	}
}

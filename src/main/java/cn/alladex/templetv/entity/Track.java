/*
 * Holds a share count and text entries with date, title and ObjectType, all as Strings. Item is a
 * non-static inner class, so constructing one needs an enclosing Track.
 */
package cn.alladex.templetv.entity;

import java.util.List;

public class Track {

	
	private String ShareCount;
	private List<Item> TextList;
	
	public class Item{

		public String Date;
		public String Title;
		public String ObjectType;
		
	}

	public String getShareCount() {
		return ShareCount;
	}

	public void setShareCount(String shareCount) {
		ShareCount = shareCount;
	}

	public List<Item> getTextList() {
		return TextList;
	}

	public void setTextList(List<Item> textList) {
		TextList = textList;
	}
	
}

/*
 * Holds a total and per-ObjectType counts, all as Strings. Item is a non-static inner class, so
 * constructing one needs a Practice instance.
 */
package cn.alladex.templetv.entity;

import java.util.List;

public class Practice {

	private String Total;
	private List<Item> CountList;
	
	public class Item{
		
		public String ObjectType;
		public String Count;
		
	}

	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	}

	public List<Item> getCountList() {
		return CountList;
	}

	public void setCountList(List<Item> countList) {
		CountList = countList;
	}
	
}

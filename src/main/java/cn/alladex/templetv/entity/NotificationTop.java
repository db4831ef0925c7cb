/*
 * Wraps a list of Notification items with a NewsCount integer that is stored separately and not
 * derived from the list size.
 */
package cn.alladex.templetv.entity;

import java.io.Serializable;
import java.util.List;

public class NotificationTop implements Serializable{

	private List<Notification> List;
	private int NewsCount;
	
	public int getNewsCount() {
		return NewsCount;
	}
	public void setNewsCount(int newsCount) {
		NewsCount = newsCount;
	}
	public List<Notification> getList() {
		return List;
	}
	public void setList(List<Notification> list) {
		List = list;
	}
}

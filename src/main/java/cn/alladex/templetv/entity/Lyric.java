/*
 * Holds one timed lyric line filled through setters. Only the start time and the text can be read
 * back, because the time gap has no getter.
 */
package cn.alladex.templetv.entity;

/**
 * 歌词行：开始时间(毫秒)、与上一行的时间差(毫秒)和歌词文字
 */
public class Lyric {

	private int beginTime;
	private int timeLine;
	private String lrc;

	public int getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(int beginTime) {
		this.beginTime = beginTime;
	}
	public void setTimeLine(int timeLine) {
		this.timeLine = timeLine;
	}
	public String getLrc() {
		return lrc;
	}
	public void setLrc(String lrc) {
		this.lrc = lrc;
	}
}

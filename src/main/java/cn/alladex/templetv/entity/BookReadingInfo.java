/*
 * Holds a reader's position as a float progress, a text size and a row, stored exactly as set with
 * no range checks.
 */
package cn.alladex.templetv.entity;

public class BookReadingInfo {

	private float progress;
	private int textSize;
	private int row;
	public float getProgress() {
		return progress;
	}
	public void setProgress(float progress) {
		this.progress = progress;
	}
	public int getTextSize() {
		return textSize;
	}
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
	public int getRow() {
		return row;
	}
	public void setRow(int row) {
		this.row = row;
	}
}

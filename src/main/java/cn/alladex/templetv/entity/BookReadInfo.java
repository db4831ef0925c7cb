/*
 * A plain holder for a book's title, content size, an index and an integer read state, with
 * getters and setters that do no checking.
 */
package cn.alladex.templetv.entity;

public class BookReadInfo {
	
	private int bookContentSize;

	private int index;
	
	private String bookTitle;
	
	private int readState;

	public int getBookContentSize() {
		return bookContentSize;
	}

	public void setBookContentSize(int bookContentSize) {
		this.bookContentSize = bookContentSize;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getBookTitle() {
		return bookTitle;
	}

	public void setBookTitle(String bookTitle) {
		this.bookTitle = bookTitle;
	}

	public int getReadState() {
		return readState;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}
	

}

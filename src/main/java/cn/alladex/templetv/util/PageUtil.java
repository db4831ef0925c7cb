/*
 * Breaks an article into blocks of lines that each fit one text box, then hands them out one page
 * of unite blocks at a time, using a 1-based page cursor. Set the text size, typeface, spacing and
 * yScale before openbook, because it measures with the current Paint and fixes the block size at
 * that point; unite only affects paging. getMaxPageNum and getPage share the same first-page
 * arithmetic, in which the leading hiddenOnFirstPage slots stay null.
 */
package cn.alladex.templetv.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 文章分页工具：把正文按给定的宽高断成若干文字块（每块为一个文本框能容纳的行），
 * 每页由unite个文字块组成；第一页的前hiddenOnFirstPage个文字块位置留给图片，为null。
 * nextPages()/prePages()返回一页的各块行集合，没有该页时各块均为null。
 */
public class PageUtil {

	private Context context;
	private int width;
	private int height;
	private Paint paint;
	private float lineSpace = 1.0f;
	private float yScale = 1.0f;
	// 每页文字块数、第一页被图片占去的文字块数
	private int unite = 1;
	private int hiddenOnFirstPage = 0;

	/**
	 * Filled only by openbook; every block holds exactly linesPerBlock lines except possibly the
	 * last, which holds the remainder.
	 */
	private List<Vector<String>> blocks = new ArrayList<Vector<String>>();
	// 当前页码，从1开始；0表示尚未显示任何页
	private int position = 0;

	public PageUtil(Context context, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	/** 行距倍数 */
	public void setLineSpace(float lineSpace) {
		this.lineSpace = lineSpace;
	}

	/**
	 * 字号（sp，与TextView.setTextSize相同）及高度利用系数
	 */
	public void setTextSize(int size, float yScale) {
		// Stored in pixels, so the line height from getFontMetricsInt follows the screen density.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				context.getResources().getDisplayMetrics()));
		this.yScale = yScale;
	}

	public void setTypeFace(Typeface typeface) {
		paint.setTypeface(typeface);
	}

	/**
	 * @param unite 每页文字块数
	 * @param hiddenOnFirstPage 第一页被图片替换的文字块数
	 */
	public void setUnite(int unite, int hiddenOnFirstPage) {
		this.unite = unite;
		this.hiddenOnFirstPage = hiddenOnFirstPage;
	}

	/**
	 * 打开文章：按段落断行，再按每块行数分块
	 */
	public void openbook(String content) throws IOException {
		blocks.clear();
		position = 0;
		if (content == null) {
			content = "";
		}
		// 行高取整数像素，与TextView排版一致
		int linesPerBlock = Math.max(1,
				(int) (height * yScale / (paint.getFontMetricsInt(null) * lineSpace)));
		// Block size example: height 600, yScale 0.9, a font line height of 30 px and lineSpace
		// 1.5 give (int)(540 / 45) = 12 lines per block; a box shorter than one line still gets 1.
		Vector<String> block = new Vector<String>();
		// Dropping carriage returns makes CRLF text split like LF; an empty line becomes an empty
		// paragraph, while trailing empty lines are dropped by split.
		String[] paragraphs = content.replace("\r", "").split("\n");
		for (String paragraph : paragraphs) {
			do {
				// breakText returns how many characters fit in width; the minimum of 1 keeps the
				// loop moving when even one character is wider than the box, and an empty
				// paragraph adds one empty line and ends the loop.
				int count = paragraph.length() == 0 ? 0 : Math.max(1,
						paint.breakText(paragraph, true, width, null));
				block.add(paragraph.substring(0, count));
				paragraph = paragraph.substring(count);
				// A full block is closed at once, so a paragraph can continue into the next block.
				if (block.size() == linesPerBlock) {
					blocks.add(block);
					block = new Vector<String>();
				}
			} while (paragraph.length() > 0);
		}
		if (!block.isEmpty()) {
			blocks.add(block);
		}
	}

	/** 总页数 */
	public int getMaxPageNum() {
		// Example: unite 2, hidden 1, 6 blocks; page 1 takes 1 block and the other 5 need (5 + 1)
		// / 2 = 3 pages, 4 in total; no text at all still counts as one page.
		int firstPageBlocks = unite - hiddenOnFirstPage;
		if (blocks.size() <= firstPageBlocks) {
			return 1;
		}
		return 1 + (blocks.size() - firstPageBlocks + unite - 1) / unite;
	}

	/** 当前页码，从1开始 */
	public int getPositionPage() {
		return position;
	}

	/** 下一页；已在最后一页时返回各块均为null的数组 */
	public Vector<String>[] nextPages() throws IOException {
		// Right after openbook position is 0, so the first call shows page 1.
		if (position >= getMaxPageNum()) {
			return emptyPage();
		}
		position++;
		return getPage(position);
	}

	/** 上一页；已在第一页时返回各块均为null的数组 */
	public Vector<String>[] prePages() throws IOException {
		// Also returns an empty page before any page has been shown.
		if (position <= 1) {
			return emptyPage();
		}
		position--;
		return getPage(position);
	}

	private Vector<String>[] getPage(int page) {
		Vector<String>[] lines = emptyPage();
		int firstPageBlocks = unite - hiddenOnFirstPage;
		if (page == 1) {
			for (int i = 0; i < firstPageBlocks && i < blocks.size(); i++) {
				// Text blocks shift right by hiddenOnFirstPage, which leaves the leading slots
				// null for the image.
				lines[hiddenOnFirstPage + i] = blocks.get(i);
			}
		} else {
			// Later pages start after the blocks page 1 used; with unite 2 and hidden 1, page 3
			// starts at block 1 + 1 × 2 = 3.
			int start = firstPageBlocks + (page - 2) * unite;
			for (int i = 0; i < unite && start + i < blocks.size(); i++) {
				lines[i] = blocks.get(start + i);
			}
		}
		return lines;
	}

	@SuppressWarnings("unchecked")
	private Vector<String>[] emptyPage() {
		// Java cannot create a generic array directly, hence the raw Vector array; all unite slots
		// start null.
		return new Vector[unite];
	}
}

/*
 * Draws one page of pre-split text as up to three side-by-side columns, one per paragraph, with a
 * page-number footer below. Sizes and paints come from the shared BookPageUtil, and the column
 * spacing comes from a dimension resource.
 */
package cn.alladex.templetv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import cn.alladex.templetv.R;
import cn.alladex.templetv.util.BookPageUtil;

import java.util.List;

public class BookPageLayout extends View {

	private BookPageUtil bookPageUtil;
	private List<List<String>> page;
	private int index;
	private int pagesSize;
	private Context context;

	public BookPageLayout(Context context, BookPageUtil bookPageUtil, List<List<String>> page, int index, int pagesSize) {
		super(context);
		this.context = context;
		this.bookPageUtil = bookPageUtil;
		this.page = page;
		this.index = index;
		this.pagesSize = pagesSize;
	}



	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		List<String> paragraph1 = null;
		List<String> paragraph2 = null;
		List<String> paragraph3 = null;
		if (page.size() > 0) {
			paragraph1 = page.get(0);
		}
		if (page.size() > 1) {
			paragraph2 = page.get(1);
		}
		if (page.size() > 2) {
			paragraph3 = page.get(2);
		}
		// Rows follow the first column; the other columns draw only where they have a line at that
		// row.
		for (int i = 0; paragraph1 != null && i < paragraph1.size(); i++) {
			int x1 = 0;
			// A line width of 300 and a margin of 20 put the columns at x 0, 320 and 640.
			int x2 = (int) (x1 + bookPageUtil.contentLineWidth + context.getResources().getDimensionPixelSize(R.dimen.book_content_horizontal_margin));
			int x3 = (int) (context.getResources().getDimensionPixelSize(R.dimen.book_content_horizontal_margin) + x2 + bookPageUtil.contentLineWidth);
			// y is a text baseline: line height 40 and font size 30 give rows at 30, 70 and 110.
			int y = (int) (bookPageUtil.contentLineHeigh * i + BookPageUtil.contentFontSize);
			if (paragraph1 != null && paragraph1.size() > i) {
				String line1 = paragraph1.get(i);
				canvas.drawText(line1, x1, y, bookPageUtil.contentPaint);
			}
			if (paragraph2 != null && paragraph2.size() > i) {
				String line2 = paragraph2.get(i);
				canvas.drawText(line2, x2, y, bookPageUtil.contentPaint);
			}
			if (paragraph3 != null && paragraph3.size() > i) {
				String line3 = paragraph3.get(i);
				canvas.drawText(line3, x3, y, bookPageUtil.contentPaint);
			}
		}
		int y = (int) (bookPageUtil.contentHeigh + context.getResources().getDimensionPixelSize(R.dimen.layout_vertical_margin));
		// Index 2 of 10 pages shows "3/10", at half the content width and one margin below the
		// content height.
		canvas.drawText(new StringBuilder().append(index + 1).append("/").append(pagesSize).toString(), bookPageUtil.contentWidth / 2.0F, y, 
				bookPageUtil.footerPaint);
	}
}

/*
 * A plain View that draws one page's lines from top to bottom at x 0, taking its Paint, font size
 * and line height from a shared BookPageUtil; a null list draws nothing.
 */
package cn.alladex.templetv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import cn.alladex.templetv.util.BookPageUtil;

import java.util.List;

/**
 * 阅读界面的一页：按BookPageUtil的字号和行高逐行画出该页的文字。
 */
public class BookPageView extends View {

	private BookPageUtil bookPageUtil;
	private List<String> lines;

	public BookPageView(Context context, BookPageUtil bookPageUtil, List<String> lines) {
		super(context);
		this.bookPageUtil = bookPageUtil;
		this.lines = lines;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 第i行的基线在i个行高再加一个字号处，第0行的字落在页内
		for (int i = 0; lines != null && i < lines.size(); i++) {
			float y = bookPageUtil.contentLineHeight * i + bookPageUtil.contentFontSize;
			canvas.drawText(lines.get(i), 0, y, bookPageUtil.contentPaint);
		}
	}
}

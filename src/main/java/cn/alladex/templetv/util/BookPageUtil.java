/*
 * Splits a text book into pages of screen-width lines for the reading screen. One instance, built
 * on the first getInstance call, reads the current user's font size and reading mode from
 * PreferencesUtil and derives line height and lines per page from the content area. readBook then
 * loads a file, cuts it into paragraphs at newline or form-feed bytes, and breaks each paragraph
 * into lines with contentPaint until a page is full. After changing contentFontSize, callers must
 * run fontSizeChanged so the metrics and paint match before the next readBook.
 */
package cn.alladex.templetv.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读界面页面工具类
 */
public class BookPageUtil {

	/**
	 * 常规模式、夜间模式
	 */
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_NIGHT = 1;

	private static BookPageUtil fontUtil;

	private Context mContext;
	public Paint contentPaint;

	// 舍入的数字
	private static final float ROUNDING_OFF = 0.5f;

	// 内容容器宽和高
	private final float contentWidth;
	private final float contentHeight;

	// 当前阅读模式
	public int mode;

	// 当前字号大小（由SharedPreferences获取）
	public int contentFontSize;
	// 页脚字号大小
	public int footerFontSize;
	// 最小字号大小
	public int minContentFontSize;
	// 最大字号大小
	public int maxContentFontSize;

	// 行间距倍数
	private final float contentLineSpacing = 1.5f;
	// 行高（含行间距）
	public float contentLineHeight;

	// 每页内容的行数
	public float pageContentLines;

	private BookPageUtil(Context context, float contentWidth,
			float contentHeight) {
		this.mContext = context;
		this.contentWidth = contentWidth;
		this.contentHeight = contentHeight;
		mode = PreferencesUtil.getBookMode(context, AppTempleTV.getUserId(context));
		contentFontSize = PreferencesUtil
				.getBookTextSize(context, AppTempleTV.getUserId(context));

		footerFontSize = context.getResources().getDimensionPixelSize(
				R.dimen.text_size_normal);

		// 最小阅读字号
		minContentFontSize = context.getResources().getDimensionPixelSize(
				R.dimen.text_size_tiny);

		// 最大阅读字号
		maxContentFontSize = context.getResources().getDimensionPixelSize(
				R.dimen.text_size_great);

		contentLineHeight = contentFontSize * contentLineSpacing;

		// Rounds to the nearest whole line: font 30 gives line height 45, and a 700-pixel area
		// gives 700 / 45 = 15.56, plus 0.5 and floored, 16 lines.
		pageContentLines = (float) Math
				.floor((contentHeight / contentLineHeight) + ROUNDING_OFF);

		contentPaint = new Paint();
		contentPaint.setTextSize(contentFontSize);
		contentPaint.setAntiAlias(true);
		contentPaint.setColor(context.getResources().getColor(R.color.black));
	}

	public static BookPageUtil getInstance(Context context, float width,
			float height) {
		// Width and height count only on the first call; later calls return the existing instance
		// and ignore any new sizes.
		if (fontUtil == null) {
			fontUtil = new BookPageUtil(context, width, height);
		}
		return fontUtil;
	}

	/**
	 * 重新设置字号大小、行间距、每页内容行数
	 */
	public void fontSizeChanged() {
		contentLineHeight = contentFontSize * contentLineSpacing;
		pageContentLines = (float) Math
				.floor((contentHeight / contentLineHeight) + ROUNDING_OFF);
		contentPaint.setTextSize(contentFontSize);
	}

	// 进行阅读逻辑---》把书源显示在阅读页面

	/**
	 * 读书
	 */
	public List<List<String>> readBook(String fileName) {
		List<List<String>> pageList = new ArrayList<List<String>>();
		String folder = "Book";
		String bookContent = FileManager.getData(mContext, folder,
				fileName, "gb18030");
		if (!TextUtils.isEmpty(bookContent)) {
			List<String> eachPageContent = new ArrayList<String>();
			// 整本书的字节数组
			byte[] bytes = bookContent.getBytes();
			// getBytes uses the platform default charset, which is UTF-8 on Android; splitting at
			// the single bytes 0x0a and 0x0c cannot cut a multi-byte character there, since every
			// byte of such a character is 0x80 or above.
			int offset = 0;
			// 逐段读取
			while (offset < bytes.length) {
				int start = offset;
				// 读段落
				int stop = readParagraph(bytes, offset);
				// 提取段落的字节数组，同时解析段落字符串
				byte[] b = new byte[stop - start];
				for (int i = 0; i < b.length; i++) {
					b[i] = bytes[start + i];
				}
				// Skips the delimiter byte; when the last paragraph runs to the array end, offset
				// becomes length + 1 and the loop stops. An empty paragraph between two delimiters
				// adds no line.
				offset = stop + 1;
				// 获取到每一个段落
				String paragraph = new String(b);
				// 段落还有字符时，一直循环拆分成行
				while (paragraph.length() > 0) {
					// 计算能画多少字
					int nSize = contentPaint.breakText(paragraph, true,
							contentWidth, null);
					// a line takes at least one character, or a paragraph that does not fit never ends
					nSize = Math.max(nSize, 1);
					// 获取当前行字符串
					String paragraphStr = paragraph.substring(0, nSize);
					// 将当前字符串添加到本页内容集合
					eachPageContent.add(paragraphStr);
					// 将画剩下的内容（字符）从段落集合里边移去（下一次画时，就不会再将这些字符给画上了）
					paragraph = paragraph.substring(nSize);
					// 对每页内容行数进行判断
					if (eachPageContent.size() == pageContentLines) {
						// 添加到页面集合去
						pageList.add(eachPageContent);
						// 重新创建一个页面集合，准备下一页
						eachPageContent = new ArrayList<String>();
					}
				}
			}
			// 最后不满一页的内容也作为一页
			if (!eachPageContent.isEmpty()) {
				pageList.add(eachPageContent);
			}
		}
		return pageList;
	}

	/**
	 * 读段落
	 */
	private int readParagraph(byte[] bytes, int offset) {
		// Returns the index of the first delimiter at or after offset, or bytes.length when there
		// is none.
		int index = offset;
		while (index < bytes.length) {
			// 换行符或换页符——》表示了这个段落的结束
			if (bytes[index] == 0x0a || bytes[index] == 0x0c) {
				return index;
			}
			index++;
		}
		return index;
	}
}

/*
 * Draws lyrics loaded from a timed text file as a vertically scrolling list centred on the view,
 * with the current line in a larger highlight paint. read() parses the file into lines keyed by
 * their position in time order. update(time) is meant to be called periodically: it picks the
 * current line and moves a shared vertical offset part of the way toward placing that line at one
 * fifth of the view height. onDraw paints rows from that offset, and dragging shifts the same
 * offset.
 */
package cn.alladex.templetv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.Lyric;
import cn.alladex.templetv.util.FileManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 绘制伪同步歌词
 * 
 */

public class LyricView extends TextView {
	/**
	 * Factor used in getLyricSpeed: each update moves the offset by 200/1000, one fifth, of the
	 * remaining distance.
	 */
	public static final int LRC_DRAW_FREQUENCE = 200;
	private boolean isInit = false;
	private boolean isLyricPrepared = false;
	/**
	 * Keyed by the line's position 0..n-1 in time order, not by its time, so neighbours can be
	 * looked up by index.
	 */
	private TreeMap<Integer, Lyric> lyrics;
	private Paint paintNomal;
	private Paint paintHL;
	private float middleX;
	private float WORD_SIZE;
	private float WORD_SIZE_HL;
	private float height;
	/**
	 * The current line is anchored at height / 5; for a 500 px tall view that is 100 px.
	 */
	private final int HEIGHT_OFFSET_TATIO = 5;
	private int lyricIndex = 0;
	/**
	 * Starts above 1, so invalidate() works before any update() has computed a real step.
	 */
	private float speed = 2.0f;
	private float INTERVAL;
	private float offsetY;
	private float touchY;

	private final String LEFT_BRACKET = "[";
	private final String RIGHT_BRACKET = "]";
	private final String AT = "@";
	private final String COLON = ":";
	private final String DOT = ".";
	private final String NULL_STRING = "";

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public LyricView(Context context) {
		super(context);
		init();
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 */
	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Centre X follows every resize, but height and offsetY come only from the first size, so
		// later resizes do not reset the scroll.
		middleX = w * 0.5f;
		if (!isInit) {
			isInit = true;
			this.height = h;
			offsetY = height / HEIGHT_OFFSET_TATIO;
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {//判断歌词画布
		if (isLyricPrepared && !lyrics.isEmpty()) {
			Lyric currentLyric = lyrics.get(lyricIndex);
			if (currentLyric != null) {
				Log.d("LyricView", "speed:" + speed);
				Log.d("LyricView", "lyricIndex:" + lyricIndex);
				// getDelta returns 0, so with centred alignment every row is centred on middleX.
				float x = middleX + getDelta(lyricIndex);
				float y = offsetY + (WORD_SIZE + INTERVAL)
						* lyricIndex; // 当前焦点行Y坐标
				// With WORD_SIZE 20 the pitch is 30 px; with offsetY 100 and lyricIndex 3 the
				// highlighted row sits at y 190.
				canvas.drawText(currentLyric.getLrc(), x, y, paintHL);

				// 绘制当前行以上文字
				for (int i = lyricIndex - 1; i >= 0; i--) {
					Lyric temp = lyrics.get(i);
					float tempY = (WORD_SIZE + INTERVAL)
							* i;
					if ((offsetY + tempY) < 0) {
						break;
					}
					x = middleX + getDelta(i);
					y = offsetY + tempY;
					canvas.drawText(temp.getLrc(), x, y, paintNomal);
				}
				// 绘制当前行以下文字
				for (int i = lyricIndex + 1; i < lyrics.size(); i++) {
					Lyric temp = lyrics.get(i);
					float tempY = (WORD_SIZE + INTERVAL)
							* i;
					if ((offsetY + tempY) > height) {
						break;
					}
					x = middleX + getDelta(i);
					y = offsetY + tempY;
					canvas.drawText(temp.getLrc(), x, y, paintNomal);
				}

			}
		} else {
			canvas.drawText(NULL_STRING, middleX, height / HEIGHT_OFFSET_TATIO, paintNomal);
		}

		super.onDraw(canvas);
	}

	@Override
	public void invalidate() {
		// Repaints are dropped while the last step is at most 1 px, so a line resting at the
		// anchor stops repainting; read() calls super.invalidate() to bypass this.
		if (Math.abs(speed) > 1.0f) {
			super.invalidate();
		}
	}

	private int getDelta(int index) {
		
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		boolean ret;
		if (!isLyricPrepared) {
			ret = super.onTouchEvent(event);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// touchY still holds the previous event's Y, so this adds only the movement since
				// then; moving from 300 to 280 shifts all rows up 20 px.
				touchY = y - touchY; // 移动的高度差
				offsetY += touchY;
				break;
			case MotionEvent.ACTION_DOWN:
				break;
			}
			// Every event, ACTION_DOWN included, records Y for the next move.
			touchY = y;
			ret = true;
		}
		return ret;
	}

	private void init() {
		lyrics = new TreeMap<Integer, Lyric>();

		WORD_SIZE = getContext().getResources().getDimension(R.dimen.text_size_normal);
		WORD_SIZE_HL = getContext().getResources().getDimension(R.dimen.text_size_big);
		// Half a line of spacing gives a row pitch of 1.5 × WORD_SIZE.
		INTERVAL = WORD_SIZE / 2;

		paintNomal = new Paint();
		paintNomal.setTextAlign(Paint.Align.CENTER);
		paintNomal.setColor(getResources().getColor(R.color.golden));
		paintNomal.setAntiAlias(true);
		paintNomal.setDither(true);
		paintNomal.setTextSize(WORD_SIZE);

		paintHL = new Paint();
		paintHL.setTextAlign(Paint.Align.CENTER);
		paintHL.setColor(getResources().getColor(R.color.brown));
		paintHL.setAntiAlias(true);
		paintHL.setTextSize(WORD_SIZE_HL);
	}

	/**
	 * 判断歌词是否已经准备好
	 * 
	 * @return
	 */
	public boolean isLyricPrepared() {
		return isLyricPrepared;
	}

	/**
	 * 从文件中读取歌词
	 * 
	 * @param lrcName
	 *            歌词文件名
	 */
	public void read(String lrcName) {
		// State is reset and repainted before parsing, so old lyrics vanish even if the file is
		// missing.
		this.lyrics.clear();
		offsetY = height / HEIGHT_OFFSET_TATIO;
		lyricIndex = 0;
		super.invalidate();
		File saveFile = FileManager.getFile(getContext(), "Music/Lyric",
				lrcName);
		if (!saveFile.isFile()) {
			isLyricPrepared = false;
		} else {
			try {
				// Keyed by start time in ms so lines come out sorted; a later line with the same
				// time replaces the earlier one.
				TreeMap<Integer, Lyric> lyrics = new TreeMap<Integer, Lyric>();
				FileInputStream stream = new FileInputStream(saveFile);
				BufferedReader br = new BufferedReader(new InputStreamReader(
						stream, "utf-8"));
				String data = "";
				// 正则表达式匹配(时间)
				Pattern times = Pattern.compile("\\d{2}");
				while ((data = br.readLine()) != null) {
					if (data.contains(LEFT_BRACKET) && data.contains(RIGHT_BRACKET)) {
						// "[01:23.45]Hello" becomes "01:23.45@Hello" and splits into time
						// "01:23.45" and text "Hello".
						data = data.replace(LEFT_BRACKET, NULL_STRING);
						data = data.replace(RIGHT_BRACKET, AT);
						String[] lyric_datas = data.split(AT);
						String strTime = lyric_datas.length > 0 ? lyric_datas[0] : NULL_STRING;
						strTime = strTime.replace(COLON, DOT);
						strTime = strTime.replace(DOT, AT);
						// "01:23.45" splits into 01, 23 and 45; there must be exactly three parts
						// of exactly two digits each, or the line is skipped.
						String[] timeDatas = strTime.split(AT);
						boolean isNumber = true;
						// 验证是否是(分:秒:厘秒)
						for (int i = 0; i < timeDatas.length; i++) {
							Matcher matcher = times.matcher(timeDatas[i]);
							if (!matcher.matches()) {
								isNumber = false;
								break;
							}
						}
						if (timeDatas.length == 3 && isNumber) {// 时间部分合法
							int timesLength = timeDatas.length;
							// 分
							int minTime = Integer.parseInt(timeDatas[timesLength - 3]);
							// 秒
							int secTime = Integer.parseInt(timeDatas[timesLength - 2]);
							// 厘秒
							int thirdTime = Integer.parseInt(timeDatas[timesLength - 1]);
							// 换算成毫秒
							int currTime;
							// Example: 01:23.45 gives (60 + 23) × 1000 + 45 × 10 = 83450 ms.
							currTime = ((minTime * 60) + secTime) * 1000
									+ thirdTime * 10;
							Lyric temp = new Lyric();// 行类
							temp.setBeginTime(currTime);
							// Any other part count, such as a line without text or with several
							// time tags, gets empty text.
							if (lyric_datas.length == 2) { // 此行有歌词
								temp.setLrc(lyric_datas[1]);
							} else {
								temp.setLrc(NULL_STRING); // 无歌词
							}
							lyrics.put(currTime, temp);
						}
					}
				}
				stream.close();
				// Lines are re-keyed by position; timeLine holds the gap from the previous start,
				// and the first line keeps its own start. Starts of 1000 and 3500 give 1000 and
				// 2500.
				Set<Integer> beginTimes = lyrics.keySet();
				int i = 0;
				Lyric lastLyric = null;
				for (Integer time : beginTimes) {
					Lyric lyric = lyrics.get(time);
					if (lastLyric == null) {
						lyric.setTimeLine(lyric.getBeginTime());
					} else {
						lyric.setTimeLine(lyric.getBeginTime()
								- lastLyric.getBeginTime());
					}
					lastLyric = lyric;
					this.lyrics.put(i, lyric);
					i++;
				}
				// Set even when no line matched; onDraw then draws only the empty placeholder.
				this.isLyricPrepared = true;
				return;
			} catch (IOException e) {
				this.isLyricPrepared = false;
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据播放时间来选择当前显示行以及当前焦点行
	 * 
	 * @param time
	 *            播放器播放时间
	 */
	public void update(int time) {
		// The step is computed from the newly chosen line, so selection must come first.
		selectIndex(time);
		offsetY -= getLyricSpeed(); //滚动歌词
	}

	public boolean isLyricEmpty() {
		return lyrics.isEmpty();
	}

	private void selectIndex(int time) {
		if (isLyricPrepared) {
			int i = 0;
			for (; i < lyrics.size(); i++) {
				Lyric temp = lyrics.get(i);
				// The current line is the one before the first line that starts after time: with
				// starts 0, 5000 and 9000 and time 6000, the scan stops at 2 and lyricIndex
				// becomes 1. A time before the first start keeps 0.
				if (temp.getBeginTime() > time) //获取当前歌词出现页
					break;
			}
			if (i > 0)
				i--;
			lyricIndex = i;
		}
	}

	private float getLyricSpeed() { // 根据差数值和歌词刷新频率确定滚动速度
		float y = offsetY + (WORD_SIZE + INTERVAL) * lyricIndex;
		float delta = y - height / HEIGHT_OFFSET_TATIO;
		
		// A 50 px gap below the anchor gives a step of 10, which update() subtracts from offsetY,
		// so the row eases toward the anchor.
		speed = LRC_DRAW_FREQUENCE * delta / 1000;
		
		return speed;
	}

}

/*
 * Converts a Gregorian date to a lunar date by counting days from the table's first lunar New
 * Year, then names it for calendar cells and detail lines. setYMD fills the shared lunar fields
 * and the valid flag, and every other public method only reads them, so each call reflects the
 * last date set. Out-of-range dates leave valid false; then only solar festivals are given, and
 * the year names fall back to the solar year.
 */
package cn.alladex.templetv.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 农历工具：设定一个公历日期后，给出其农历年月日、干支、生肖、节日与佛教纪念日。
 * 支持1900年1月31日（农历1900年正月初一）至农历2100年年底。
 */
public class CalendarUtil {

	/**
	 * 农历1900至2100年每年的数据：低13位依次为该年各月（含闰月）是否为大月（30天），
	 * 第13至16位为闰月月份（0表示无闰月）。
	 */
	private static final int[] LUNAR_INFO = {
			0x116d2, 0x00752, 0x00ea5, 0x0b64a, 0x0064b, 0x00a9b, 0x09556, 0x0056a, 0x00b59, 0x05752,
			0x00752, 0x0db25, 0x00b25, 0x00a4b, 0x0b4ab, 0x002ad, 0x0056b, 0x06b69, 0x00da9, 0x0fd92,
			0x00e92, 0x00d25, 0x0da4d, 0x00a56, 0x002b6, 0x095b5, 0x006d4, 0x00ea9, 0x05e92, 0x00e92,
			0x0cd26, 0x0052b, 0x00a57, 0x0b2b6, 0x00b5a, 0x006d4, 0x06ec9, 0x00749, 0x0f693, 0x00a93,
			0x0052b, 0x0ca5b, 0x00aad, 0x0056a, 0x09b55, 0x00ba4, 0x00b49, 0x05a93, 0x00a95, 0x0f52d,
			0x00536, 0x00aad, 0x0b5aa, 0x00db2, 0x00da4, 0x07d49, 0x00d4a, 0x10a95, 0x00a97, 0x00556,
			0x0cab5, 0x00ad5, 0x006d2, 0x08ea5, 0x00ea5, 0x0064a, 0x06c97, 0x00a9b, 0x0f55a, 0x0056a,
			0x00b69, 0x0b752, 0x00b52, 0x00b25, 0x0964b, 0x00a4b, 0x114ab, 0x002ad, 0x0056d, 0x0cb69,
			0x00da9, 0x00d92, 0x09d25, 0x00d25, 0x15a4d, 0x00a56, 0x002b6, 0x0c5b5, 0x006d5, 0x00ea9,
			0x0be92, 0x00e92, 0x00d26, 0x06a56, 0x00a57, 0x114d6, 0x0035a, 0x006d5, 0x0b6c9, 0x00749,
			0x00693, 0x0952b, 0x0052b, 0x00a5b, 0x0555a, 0x0056a, 0x0fb55, 0x00ba4, 0x00b49, 0x0ba93,
			0x00a95, 0x0052d, 0x08aad, 0x00ab5, 0x135aa, 0x005d2, 0x00da5, 0x0dd4a, 0x00d4a, 0x00c95,
			0x0952e, 0x00556, 0x00ab5, 0x055b2, 0x006d2, 0x0cea5, 0x00725, 0x0064b, 0x0ac97, 0x00cab,
			0x0055a, 0x06ad6, 0x00b69, 0x17752, 0x00b52, 0x00b25, 0x0da4b, 0x00a4b, 0x004ab, 0x0a55b,
			0x005ad, 0x00b6a, 0x05b52, 0x00d92, 0x0fd25, 0x00d25, 0x00a55, 0x0b4ad, 0x004b6, 0x005b5,
			0x06daa, 0x00ec9, 0x11e92, 0x00e92, 0x00d26, 0x0ca56, 0x00a57, 0x004d6, 0x086d5, 0x00755,
			0x00749, 0x06e93, 0x00693, 0x0f52b, 0x0052b, 0x00a5b, 0x0b55a, 0x0056a, 0x00b65, 0x0974a,
			0x00b4a, 0x11a95, 0x00a95, 0x0052d, 0x0caad, 0x00ab5, 0x005aa, 0x08ba5, 0x00da5, 0x00d4a,
			0x07c95, 0x00c96, 0x0f94e, 0x00556, 0x00ab5, 0x0b5b2, 0x006d2, 0x00ea5, 0x08e4a, 0x0068b,
			0x10c97, 0x004ab, 0x0055b, 0x0cad6, 0x00b6a, 0x00752, 0x09725, 0x00b45, 0x00a8b, 0x0549b,
			0x004ab,
	};

	private static final int BASE_YEAR = 1900;
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	// 农历1900年正月初一对应的公历日期
	private static final long BASE_DAYS = utcDays(1900, 0, 31);

	private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
	private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
	private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
	private static final String[] MONTH_NAME = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
	private static final String[] DAY_TEN = {"初", "十", "廿", "三"};
	private static final String[] DAY_ONE = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

	/** 公历节日：月日（月从1开始） */
	private static final String[][] SOLAR_FESTIVALS = {
			{"0101", "元旦"}, {"0501", "劳动节"}, {"1001", "国庆节"},
	};

	/** 农历节日：月日 */
	private static final String[][] LUNAR_FESTIVALS = {
			{"0101", "春节"}, {"0115", "元宵节"}, {"0505", "端午节"}, {"0707", "七夕"},
			{"0715", "中元节"}, {"0815", "中秋节"}, {"0909", "重阳节"}, {"1208", "腊八节"},
	};

	/** 佛教纪念日：农历月日 */
	private static final String[][] BUDDHIST_DAYS = {
			{"0101", "弥勒菩萨圣诞"}, {"0208", "释迦牟尼佛出家"}, {"0215", "释迦牟尼佛涅槃"},
			{"0219", "观世音菩萨圣诞"}, {"0221", "普贤菩萨圣诞"}, {"0316", "准提菩萨圣诞"},
			{"0404", "文殊菩萨圣诞"}, {"0408", "释迦牟尼佛圣诞"}, {"0603", "韦驮菩萨圣诞"},
			{"0619", "观世音菩萨成道"}, {"0713", "大势至菩萨圣诞"}, {"0715", "盂兰盆节"},
			{"0822", "燃灯佛圣诞"}, {"0919", "观世音菩萨出家"}, {"1117", "阿弥陀佛圣诞"},
			{"1208", "释迦牟尼佛成道"},
	};

	// 公历日期，月从0开始
	private int solarYear, solarMonth, solarDay;
	// 农历日期，月从1开始；valid为false表示超出支持范围
	private int lunarYear, lunarMonth, lunarDay;
	/**
	 * Marks an intercalary month; the festival lookups skip it, so a leap month never repeats a
	 * festival.
	 */
	private boolean leapMonth;
	/**
	 * Length, 29 or 30, of the current lunar month, used to find its last day for 除夕 and the two
	 * month-end memorials.
	 */
	private int lunarMonthDays;
	private boolean valid;

	public CalendarUtil() {
		Calendar today = Calendar.getInstance();
		setYMD(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 设定公历日期，month从0开始（与Calendar.MONTH相同）
	 */
	public void setYMD(int year, int month, int day) {
		solarYear = year;
		solarMonth = month;
		solarDay = day;
		// Cleared first so that any early return leaves the object marked out of range.
		valid = false;
		// Day offset from the base lunar New Year; a date before it gives a negative value and
		// stays invalid.
		long offset = utcDays(year, month, day) - BASE_DAYS;
		if (offset < 0) {
			return;
		}
		int y = 0;
		// Subtracts whole lunar years until the remainder falls inside year y. For example, offset
		// 400 with a first year of 384 days leaves offset 16 in y = 1.
		while (y < LUNAR_INFO.length) {
			int days = yearDays(LUNAR_INFO[y]);
			if (offset < days) {
				break;
			}
			offset -= days;
			y++;
		}
		if (y >= LUNAR_INFO.length) {
			return;
		}
		int info = LUNAR_INFO[y];
		// The bits from 13 up give the leap month number, 0 when there is none; a year with a leap
		// month has 13 entries in the bit list.
		int leap = info >> 13;
		int count = leap == 0 ? 12 : 13;
		for (int i = 0; i < count; i++) {
			// Bit i tells whether the i-th month in order, leap month included, has 30 days.
			int days = (info >> i & 1) == 1 ? 30 : 29;
			if (offset < days) {
				// 闰月排在同号月份之后：第leap个月之后的那个月就是闰月
				if (leap != 0 && i == leap) {
					lunarMonth = leap;
					leapMonth = true;
				} else {
					// With a leap month after month 4, indexes 0–3 are months 1–4 and index 4 is
					// the leap fourth month. Indexes 5–12 then map to months 5–12, with no plus
					// one.
					lunarMonth = (leap != 0 && i > leap) ? i : i + 1;
					leapMonth = false;
				}
				// Offset is zero-based within the month, so offset 0 is day 1 (初一).
				lunarDay = (int) offset + 1;
				lunarMonthDays = days;
				break;
			}
			offset -= days;
		}
		lunarYear = BASE_YEAR + y;
		valid = true;
	}

	/**
	 * 日历格中的简短文字：节日名，否则初一显示月名，其余显示农历日
	 */
	@Override
	public String toString() {
		// Solar festivals need no lunar data, so they show even for dates outside the table.
		String festival = getSolarFestival();
		if (festival != null) {
			return festival;
		}
		if (!valid) {
			return "";
		}
		festival = getLunarFestival();
		if (festival != null) {
			return festival;
		}
		// The first day of a month shows its month name, e.g. 闰四月 in a leap fourth month.
		if (lunarDay == 1) {
			return getMonthName();
		}
		return getDayName();
	}

	/** 干支纪年，如“甲午” */
	public String cyclical() {
		int year = valid ? lunarYear : solarYear;
		// The minus 4 aligns the cycle with the GAN and ZHI tables, and the plus 60 keeps the
		// index non-negative. For 2014: 2010 % 60 = 30, and GAN[0] with ZHI[6] gives 甲午.
		int index = ((year - 4) % 60 + 60) % 60;
		return GAN[index % 10] + ZHI[index % 12];
	}

	/** 农历月日，如“二月十九” */
	public String getDay() {
		if (!valid) {
			return "";
		}
		return getMonthName() + getDayName();
	}

	/** 生肖 */
	public String animalsYear() {
		int year = valid ? lunarYear : solarYear;
		// This uses the same minus-4 alignment; for 2014 the index is 6, which gives 马.
		return ANIMALS[((year - 4) % 12 + 12) % 12];
	}

	/**
	 * 当天的节日与佛教纪念日，如“农历二月十九 观世音菩萨圣诞”；没有时返回空串
	 */
	public String getChinaCalendarMsgDetail() {
		StringBuilder sb = new StringBuilder();
		String festival = getSolarFestival();
		if (festival != null) {
			sb.append(festival);
		}
		if (valid) {
			festival = getLunarFestival();
			if (festival != null) {
				append(sb, festival);
			}
			// Memorial days belong to ordinary months only, so a leap month with the same number
			// gets none.
			if (!leapMonth) {
				String key = key(lunarMonth, lunarDay);
				for (String[] item : BUDDHIST_DAYS) {
					// A lunar festival and a memorial on the same key both appear, e.g. 0715 gives
					// 中元节 盂兰盆节.
					if (item[0].equals(key)) {
						append(sb, item[1]);
					}
				}
				// 地藏菩萨圣诞在七月三十，七月小月时在廿九
				if (lunarMonth == 7 && lunarDay == lunarMonthDays) {
					append(sb, "地藏菩萨圣诞");
				}
				// 药师佛圣诞在九月三十，九月小月时在廿九
				if (lunarMonth == 9 && lunarDay == lunarMonthDays) {
					append(sb, "药师佛圣诞");
				}
			}
			// The lunar-date prefix is added only when something was found, so an ordinary day
			// returns an empty string. A solar festival on a valid date also gets the prefix.
			if (sb.length() > 0) {
				sb.insert(0, "农历" + getDay() + " ");
			}
		}
		return sb.toString();
	}

	private void append(StringBuilder sb, String text) {
		if (sb.length() > 0) {
			sb.append(" ");
		}
		sb.append(text);
	}

	private String getSolarFestival() {
		// solarMonth is zero-based, so 1 is added to match keys such as 1001.
		String key = key(solarMonth + 1, solarDay);
		for (String[] item : SOLAR_FESTIVALS) {
			if (item[0].equals(key)) {
				return item[1];
			}
		}
		return null;
	}

	private String getLunarFestival() {
		if (leapMonth) {
			return null;
		}
		// 除夕：腊月的最后一天
		if (lunarMonth == 12 && lunarDay == lunarMonthDays) {
			return "除夕";
		}
		String key = key(lunarMonth, lunarDay);
		for (String[] item : LUNAR_FESTIVALS) {
			if (item[0].equals(key)) {
				return item[1];
			}
		}
		return null;
	}

	private String getMonthName() {
		// lunarMonth runs from 1 to 12, hence the index lunarMonth - 1.
		return (leapMonth ? "闰" : "") + MONTH_NAME[lunarMonth - 1] + "月";
	}

	private String getDayName() {
		// Days 10 and 20 need their own cases, since the formula would give 十十 and 廿十. Other days
		// join a tens prefix and a units digit, e.g. 21 gives 廿一 and 1 gives 初一.
		switch (lunarDay) {
		case 10:
			return "初十";
		case 20:
			return "二十";
		case 30:
			return "三十";
		default:
			return DAY_TEN[lunarDay / 10] + DAY_ONE[(lunarDay - 1) % 10];
		}
	}

	private static String key(int month, int day) {
		// Month and day are zero-padded, e.g. month 2 day 19 gives 0219, to match the festival
		// table keys.
		return String.format("%02d%02d", month, day);
	}

	/**
	 * Adds 29 or 30 days for each month bit, over 13 months when a leap month is set.
	 */
	private static int yearDays(int info) {
		int count = (info >> 13) == 0 ? 12 : 13;
		int days = 0;
		for (int i = 0; i < count; i++) {
			days += (info >> i & 1) == 1 ? 30 : 29;
		}
		return days;
	}

	private static long utcDays(int year, int month, int day) {
		// UTC avoids daylight-saving shifts, and clear sets midnight. Each date is then an exact
		// multiple of a day, so the division gives a whole day number even before the epoch.
		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		calendar.clear();
		calendar.set(year, month, day);
		return calendar.getTimeInMillis() / DAY_MILLIS;
	}
}

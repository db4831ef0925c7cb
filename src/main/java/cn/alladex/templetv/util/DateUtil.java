/*
 * Formats a yyyy-MM-dd HH:mm:ss timestamp for short display: hour and minute when it falls on
 * today's date in the default time zone, otherwise month and day.
 */
package cn.alladex.templetv.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

	/**
	 * 判断时间点：当天显示时:分，否则显示月.日
	 */
	public static String formatTimeShort(String dateStr) {
		// Input must match yyyy-MM-dd HH:mm:ss. If parsing fails, the original string is returned
		// unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		try {
			Calendar now_date = Calendar.getInstance();
			Calendar date = Calendar.getInstance();
			// A null input makes parse throw NullPointerException, which this method does not
			// catch.
			date.setTimeInMillis(sdf.parse(dateStr).getTime());
			int year = date.get(Calendar.YEAR);
			int month = date.get(Calendar.MONTH);
			int day = date.get(Calendar.DATE);
			int now_year = now_date.get(Calendar.YEAR);
			int now_month = now_date.get(Calendar.MONTH);
			int now_day = now_date.get(Calendar.DATE);
			if (year == now_year && month == now_month && day == now_day) {
				int hours = date.get(Calendar.HOUR_OF_DAY);
				int minutes = date.get(Calendar.MINUTE);
				dateStr = hours + ":" + minutes;
			} else {
				// Calendar months start at 0, so a date in March gives month 2 and prints 3
				// followed by a dot and the day.
				dateStr = (month + 1) + "." + day;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateStr;
	}
}

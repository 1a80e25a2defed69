/*
 * Parses server timestamps and renders them as dates, relative "time ago" labels and calendar
 * facts. parseServerTime is the parsing entry point for formatDate and parseToMillis, which turn
 * its ParseException into "" or -1. formatTimeAgo parses with a pattern from the caller and hands
 * times older than yesterday to formatSmartTime. The three formatters belong to the instance and
 * parseServerTime changes their time zone, so one instance should not be shared between threads.
 */
package com.velmero.muse.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
	private final Locale locale;
	/**
	 * Mutable formatters; the public dateTimeFormat keeps the UTC+8 zone that parseServerTime sets
	 * on it.
	 */
	private final DateFormat isoFormat;
	public final DateFormat dateTimeFormat;
	public final DateFormat dateFormat;

	public DateUtils() {
		locale = Locale.getDefault();
		isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale);
		dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
	}

	/**
	 * A null input returns null instead of throwing.
	 */
	public Date parseServerTime(final String time) throws ParseException {
		if (time == null) return null;

		// time like this "2013-08-09T06:12:23.598Z"
		if (time.endsWith("Z")) {
			// The pattern matches 'Z' only as a literal, so the zone has to be set here. A value
			// ending in 06:12:23.598Z is read as that time in UTC.
			isoFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
			return isoFormat.parse(time);
		}

		// time like this "2013-08-09 06:12:23"
		dateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		// Strings without the Z suffix are read as UTC+8, so 06:12:23 in such a string equals
		// 22:12:23 UTC on the previous day.
		return dateTimeFormat.parse(time);
	}

	/**
	 * 格式化指定日期的输出
	 * 
	 * @param date
	 *            目标日期
	 * @param format
	 *            格式化模板
	 * @return 时间描述
	 */
	public String formatDate(String date, DateFormat format) {
		// A null date or format returns the date argument unchanged, and an unparseable date
		// returns an empty string.
		if (date == null || format == null) return date;
		try {
			return format.format(parseServerTime(date));
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * 获取该年月的天数
	 * 
	 * @param year
	 * @param month
	 *            1-12
	 * @return
	 */
	public int getDaysInMonth(int year, int month) {
		if (year < 0 || month < 0 || month > 12) throw new IllegalArgumentException(
				"cannot : year < 0 || month < 0 || month > 12");

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// roll changes only the day field and does not carry into the month, so rolling day 1 back
		// by one wraps to the month's last day: year 2023 and month 2 give 28.
		calendar.roll(Calendar.DAY_OF_MONTH, -1); // 回滚到本月最后一天

		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 转换成毫秒级时间戳
	 * 
	 * @param date
	 * @return time in millis
	 */
	public long parseToMillis(String date) {
		// -1 marks both a null input and a parse failure.
		if (date == null) return -1;
		try {
			return parseServerTime(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 格式化时间为某时间前多久
	 * 
	 * @param dateString
	 * @param pattern
	 * @return
	 */
	public String formatTimeAgo(String dateString, String pattern) {

		String complete = "";
		if (dateString != null) {
			try {
				if (pattern == null) pattern = "yyyy-MM-dd HH:mm:ss";
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);
				Date date = sdf.parse(dateString);

				Date now = new Date();
				SimpleDateFormat year = new SimpleDateFormat("yyyy");
				SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
				// Formatting now as "yyyy" and parsing it back gives midnight on 1 January of the
				// current year; the same round trip with "yyyy-MM-dd" gives today's midnight.
				Date yearDate = new Date(year.parse(year.format(now)).getTime());
				Date todayDate = new Date(day.parse(day.format(now)).getTime());
				Date yesterdayDate = new Date(todayDate.getTime() - 86400000); // 24*60*60*1000

				if (date == null) return complete;
				Date time = date;

				SimpleDateFormat nday = new SimpleDateFormat("MM月dd日");
				long lt = now.getTime() - time.getTime();

				// Branch order matters. Anything before this year prints the full date first, and
				// after that the elapsed time lt decides. A future time has a negative lt and
				// lands in "刚刚".
				if (time.before(yearDate)) { // 不是当年
					complete = new SimpleDateFormat("yyyy年MM月dd日").format(date);
				} else if (lt < 60000) {
					complete = "刚刚";
				} else if (lt < 3600000) {
					// Minutes round up: 90,000 ms is 1.5 minutes and prints 2分钟前.
					complete = new StringBuilder().append((int) Math.ceil(lt / 60000.0)).append("分钟前").toString(); // 一小时以内
				} else if (lt < 86400000 && time.after(todayDate)) { // 一天以内 并且在今天以内
					complete = new StringBuilder().append((int) Math.ceil(lt / 3600000.0))
							.append("小时前").toString();
				} else if (time.after(yesterdayDate) && time.before(todayDate)) {
					// Times between yesterday's midnight and today's midnight print 昨天 followed by
					// the clock time.
					complete = new StringBuilder().append("昨天  ")
							.append(new SimpleDateFormat("HH:mm").format(date)).toString();
				} else {
					// Older times from this year are passed to formatSmartTime in seconds, and its
					// 10-digit check turns them back into milliseconds.
					complete = formatSmartTime(date.getTime() / 1000);
				}
			} catch (Exception e) {
				// Any failure is only logged, and complete keeps whatever value it had, usually
				// "".
				e.printStackTrace();
			}
		}
		return complete;
	}

	/**
	 * 格式化时间
	 * 
	 * @param time
	 * @return
	 */
	public String formatSmartTime(long time) {
		// A 10-digit value is treated as seconds and scaled, so 1700000000 becomes 1700000000000
		// ms; values of any other length are used as milliseconds.
		time = ("" + time).length() == 10 ? time * 1000 : time; // 13位时间戳
		if (time == 0) return "";
		Calendar n = null;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		Date d = c.getTime();
		n = Calendar.getInstance();
		// n becomes today's local midnight. Later times print HH:mm, and times after yesterday's
		// midnight print 昨天.
		n.set(Calendar.HOUR_OF_DAY, 0);
		n.set(Calendar.MINUTE, 0);
		n.set(Calendar.SECOND, 0);
		n.set(Calendar.MILLISECOND, 0);
		if (n.before(c)) {
			return new SimpleDateFormat("HH:mm").format(d);
		} else {
			n.add(Calendar.DAY_OF_MONTH, -1);
			if (n.before(c)) {
				new SimpleDateFormat("HH:mm");
				return "昨天";
			} else {
				// Moves back to six days before today and then to 1 January of that year. Times
				// after that point print "M/d HH:mm"; earlier ones also include the year.
				n.add(Calendar.DAY_OF_MONTH, -5);
				n.set(Calendar.DAY_OF_MONTH, 1);
				n.set(Calendar.MONTH, 0);// 当年1月1日
				if (n.before(c))
					return new StringBuilder().append(new SimpleDateFormat("M/d ").format(d))
							.append(new SimpleDateFormat("HH:mm").format(d)).toString();
				else
					return new StringBuilder().append(new SimpleDateFormat("yyyy/M/d ").format(d))
							.append(new SimpleDateFormat("HH:mm").format(d)).toString();
			}

		}
	}

	/**
	 * 是否同一天
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		// Compares the year, month and day fields in the default time zone and ignores the time of
		// day.
		Calendar calDateA = Calendar.getInstance();
		calDateA.setTime(date1);

		Calendar calDateB = Calendar.getInstance();
		calDateB.setTime(date2);

		return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
				&& calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH)
				&& calDateA.get(Calendar.DAY_OF_MONTH) == calDateB.get(Calendar.DAY_OF_MONTH);
	}
}

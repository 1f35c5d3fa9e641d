/*
 * Formats and parses dates with SimpleDateFormat and turns a timestamp string into a short
 * relative age. SimpleDateFormat is not thread-safe, so the two ThreadLocals give each thread its
 * own clone of the date-time and date-only formats. toDate parses with the first; isToday and
 * friendly_time compare day strings made with the second. The four public formats are single
 * shared instances, while methods that take a pattern build a new formatter on every call. Parse
 * failures come back as null rather than as exceptions.
 */
package cn.trinea.android.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	public final static SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.getDefault());
	public final static SimpleDateFormat DATE_FORMAT_TIME = new SimpleDateFormat(
			"", Locale.getDefault());
	public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("",
			Locale.getDefault());

	/**
	 * Each thread clones DEFAULT_DATE_FORMAT on its first get(); later changes to that shared
	 * instance don't reach threads that already hold a clone.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return (SimpleDateFormat) DEFAULT_DATE_FORMAT.clone();
		}
	};

	private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return (SimpleDateFormat) DATE_FORMAT_DATE.clone();
		}
	};

	/**
	 * Any exception, including one from a null date, is caught and returned as null.
	 */
	public static String format(Date date) {
		SimpleDateFormat sdf = null;
		String date_format = "";
		try {
			sdf = new SimpleDateFormat(date_format, Locale.getDefault());
			String l_date = sdf.format(date);
			return l_date;
		} catch (Exception e) {
			return null;
		}
	}

	public static String format(String s_date) {
		SimpleDateFormat sdf = null;
		String date_format = "";

		try {
			sdf = new SimpleDateFormat(date_format, Locale.getDefault());
			// toDate yields null for an unparseable string, formatting that null throws, and the
			// catch turns it into a null result.
			String l_date = sdf.format(toDate(s_date));
			return l_date;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 根据模式格式日期时间
	 * 
	 * @param pattern
	 *            格式模式
	 */
	public static String format(Date date, String pattern) {
		SimpleDateFormat sdf = null;
		try {
			// An invalid pattern makes the constructor throw IllegalArgumentException, which is
			// also caught and returned as null.
			sdf = new SimpleDateFormat(pattern, Locale.getDefault());
			String l_date = sdf.format(date);
			return l_date;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 判断给定字符串时间是否为今日
	 * 
	 * @return boolean
	 */
	public static boolean isToday(String sdate) {
		boolean b = false;
		Date time = toDate(sdate);
		Date today = new Date();
		if (time != null) {
			// Compares yyyy-MM-dd strings, so any two instants on the same local calendar day
			// match whatever their hours; an unparseable input returns false.
			String nowDate = dateFormater2.get().format(today);
			String timeDate = dateFormater2.get().format(time);
			if (nowDate.equals(timeDate)) {
				b = true;
			}
		}
		return b;
	}

	/**
	 * 字符串转换为日期型 yyyy-MM-dd HH:mm:ss
	 */
	public static Date toDate(String sdate) {
		try {
			// Only ParseException is caught, so a null string's NullPointerException propagates.
			// Parsing is lenient by default, so out-of-range fields roll over: month 13 becomes
			// January of the next year.
			return dateFormater.get().parse(sdate);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 以友好的方式显示时间，无法解析时返回"Unknown"
	 */
	public static String friendly_time(String sdate) {
		Date time = toDate(sdate);
		if (time == null) {
			return "Unknown";
		}
		String ftime = "";
		Calendar cal = Calendar.getInstance();

		// 判断是否是同一天
		String curDate = dateFormater2.get().format(cal.getTime());
		String paramDate = dateFormater2.get().format(time);
		if (curDate.equals(paramDate)) {
			// Same local day: gives whole hours elapsed, or under an hour, whole minutes with a
			// floor of 1. For example, 45 minutes ago gives hour 0 and max(45, 1) = 45, and 30
			// seconds ago gives max(0, 1) = 1.
			int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
			if (hour == 0)
				ftime = Math.max(
						(cal.getTimeInMillis() - time.getTime()) / 60000, 1)
						+ "";
			else
				ftime = hour + "";
			return ftime;
		}

		// Dividing epoch milliseconds by 86,400,000 counts UTC days rather than local days, so
		// near midnight days can disagree with the local day check above.
		long lt = time.getTime() / 86400000;
		long ct = cal.getTimeInMillis() / 86400000;
		int days = (int) (ct - lt);
		// Reached with 0 only when the local dates differ but the UTC day numbers match, which
		// happens across local midnight in zones away from UTC.
		if (days == 0) {
			int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
			if (hour == 0)
				ftime = Math.max(
						(cal.getTimeInMillis() - time.getTime()) / 60000, 1)
						+ "";
			else
				ftime = hour + "";
		} else if (days == 1) {
			ftime = "";
		} else if (days == 2) {
			ftime = "";
		} else if (days > 2 && days <= 10) {
			ftime = days + "";
		} else if (days > 10) {
			ftime = dateFormater2.get().format(time);
		}
		return ftime;
	}

	/**
	 * 根据长整数返回对应时间
	 * 
	 * @param timeInLong
	 *            长整型时间
	 * @return 用 "yyyy-MM-dd HH:mm:ss"显示时间
	 */
	public static String getTime(long timeInLong) {
		// Uses this thread's own clone of the full date-time format.
		return getTime(timeInLong, dateFormater.get());
	}

	/**
	 * 根据长整数返回对应时间
	 * 
	 * @param timeInLong
	 *            长整型时间
	 * @param dateFormat
	 *            时间格式
	 * @return 根据给定的格式返回指定的时间
	 */
	public static String getTime(long timeInLong, SimpleDateFormat dateFormat) {
		// timeInLong is epoch milliseconds, shown in the formatter's time zone.
		Date date = new Date(timeInLong);
		return dateFormat.format(date);
	}

	/**
	 * 获取日期
	 * 
	 * @param date
	 *            日期
	 * @return 用DATE_FORMAT格式化的日期
	 */
	public static String getDate(Date date) {
		// DATE_FORMAT is one instance shared by every caller, as it is in parse(String).
		return DATE_FORMAT.format(date);

	}

	/**
	 * 返回当前的系统时间，精确到毫秒
	 * 
	 * @return long型的系统时间
	 */
	public static long getCurrentTimeInLong() {
		return System.currentTimeMillis();
	}

	/**
	 * 用"yyyy-MM-dd HH:mm:ss"格式返回当前的系统时间
	 * 
	 * @return 用 "yyyy-MM-dd HH:mm:ss"显示当前系统时间
	 */
	public static String getCurrentTimeInString() {
		return getTime(getCurrentTimeInLong());
	}

	/**
	 * 根据给定的格式返回当前的系统时间
	 * 
	 * @return 根据给定的格式返回当前系统时间
	 */
	public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
		return getTime(getCurrentTimeInLong(), dateFormat);
	}

	/**
	 * 用DATE_FORMAT_TIME格式显示当前系统时间
	 */
	public static String getCurrentTime() {
		return getCurrentTimeInString(DATE_FORMAT_TIME);
	}

	public static int compare_Date(Date dt1, Date dt2) {
		// Compares millisecond values, giving the same sign as dt1.compareTo(dt2); a null argument
		// throws NullPointerException.
		if (dt1.getTime() > dt2.getTime()) {
			return 1;
		} else if (dt1.getTime() < dt2.getTime()) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * 用DATE_FORMAT解析日期，失败返回null
	 */
	public static Date parse(String strDate) {
		Date date = null;
		try {
			date = DATE_FORMAT.parse(strDate);
		} catch (ParseException e) {
			date = null;
		}
		return date;
	}

	/**
	 * 按给定格式解析时间，失败返回null
	 */
	public static Date parse(String pattern, String strTime) {
		Date date = null;
		// A new formatter on every call shares no state with other threads; an invalid pattern
		// throws IllegalArgumentException here, outside the try.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern,
				Locale.getDefault());
		try {
			date = sdf.parse(strTime);
		} catch (ParseException e) {
			date = null;
		}
		return date;
	}

}

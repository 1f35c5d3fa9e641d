package com.norlerel.dbt.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 当前时间及前后若干分钟的时间
 */
public class DateUtil {

	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

	/**
	 * 当前时间，yyyy-MM-dd HH:mm:ss
	 */
	public String getCurrentDate() {
		return getMinutesChangeDate(0);
	}

	/**
	 * 当前时间加minutes分钟，yyyy-MM-dd HH:mm:ss
	 */
	public String getMinutesChangeDate(int minutes) {
		return dateFormat.format(addMinutes(minutes).getTime());
	}

	/**
	 * 当前时间加minutes分钟，HH:mm
	 */
	public String getMinutesChangeTime(int minutes) {
		return timeFormat.format(addMinutes(minutes).getTime());
	}

	private Calendar addMinutes(int minutes) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MINUTE, minutes);
		return calendar;
	}
}

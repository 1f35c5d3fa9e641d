/*
 * Produces formatted strings for the current time shifted by a number of minutes; all three
 * methods are instance methods built on one offset calculation.
 */
package com.norlerel.dbt.utils;

import java.util.Date;

import cn.trinea.android.common.util.TimeUtils;

/**
 * 当前时间及前后若干分钟的时间
 */
public class DateUtil {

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
		// The long literal keeps the product in long arithmetic; for example, -5 gives the time
		// five minutes ago.
		return TimeUtils.getTime(System.currentTimeMillis() + minutes * 60000L);
	}

	/**
	 * 当前时间加minutes分钟，HH:mm
	 */
	public String getMinutesChangeTime(int minutes) {
		// Same offset as above, but only the hour and minute are kept.
		return TimeUtils.format(new Date(System.currentTimeMillis() + minutes * 60000L), "HH:mm");
	}
}

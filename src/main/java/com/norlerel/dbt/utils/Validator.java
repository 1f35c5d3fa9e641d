/*
 * Tells whether a string is non-empty and made only of the digits 0 to 9; null gives false.
 */
package com.norlerel.dbt.utils;

import android.text.TextUtils;

public class Validator {

	/**
	 * 是否为纯数字
	 */
	public static boolean isNumber(String str) {
		return !TextUtils.isEmpty(str) && str.matches("\\d+");
	}
}

/*
 * Tests whether a string is null or has nothing left after trimming.
 */
package cn.trinea.android.common.util;

/**
 * String Utils
 */
public class StringUtils {

	/**
	 * null、空串或只含空白时为true
	 */
	public static boolean isBlank(String str) {
		return (str == null || str.trim().length() == 0);
	}
}

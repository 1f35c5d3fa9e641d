/*
 * Stand-in for the JPush SDK's string helpers under their obfuscated name (util.ai).
 */
package cn.jpush.android.util;

public final class ai {

	public static boolean a(String s) {
		return StringUtils.isEmpty(s);
	}
}

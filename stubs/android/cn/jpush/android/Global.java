/*
 * Stand-in for the JPush push SDK's global state. The AppKey that JPush hands out is not here, so
 * appKey stays ""; init() has nothing to set up and lets the SDK's code go on.
 */
package cn.jpush.android;

import android.content.Context;

public final class Global {

	public static String appKey = "";
	public static int status;
	public static boolean serviceRunning;
	public static boolean backgroundConnect;

	public static boolean init(Context context) {
		return true;
	}
}

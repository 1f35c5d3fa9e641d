/*
 * Stand-in for JPush SDK helpers (obfuscated name util.a) that PushReceiver calls, in branches its
 * hidden strings keep it from reaching; what they did is not known: they answer false and do
 * nothing.
 */
package cn.jpush.android.util;

import android.content.Context;

public final class a {

	public static boolean a(Context context, String packageName, String type) {
		return false;
	}

	public static boolean m(Context context) {
		return false;
	}

	public static boolean a(Context context, String action, boolean sameApp) {
		return false;
	}

	public static void e(Context context) {
	}

	public static void a(Context context, boolean connected) {
	}
}

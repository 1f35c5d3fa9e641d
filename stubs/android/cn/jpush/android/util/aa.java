/*
 * Stand-in for the JPush SDK's log under its obfuscated name (util.aa): b is debug, d a warning;
 * the calls without arguments write nothing.
 */
package cn.jpush.android.util;

import android.util.Log;

public final class aa {

	public static void b(String tag, String msg) { Log.d(tag, msg); }

	public static void d(String tag, String msg) { Log.w(tag, msg); }

	public static void b() {}

	public static void c() {}

	public static void d() {}

	public static void e() {}
}

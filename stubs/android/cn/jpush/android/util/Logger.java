/*
 * Stand-in for the JPush SDK's log: messages with a tag go to the Android log; the calls without
 * arguments (their text was dropped from the SDK's code) write nothing.
 */
package cn.jpush.android.util;

import android.util.Log;

public final class Logger {

	public static void debug(String tag, String msg) { Log.d(tag, msg); }

	public static void verbose(String tag, String msg) { Log.v(tag, msg); }

	public static void info(String tag, String msg) { Log.i(tag, msg); }

	public static void error(String tag, String msg) { Log.e(tag, msg); }

	public static void log(String tag, String msg) { Log.d(tag, msg); }

	public static void debug() {}

	public static void verbose() {}

	public static void warn() {}

	public static void error() {}

	public static void traceDebug() {}

	public static void traceVerbose() {}

	public static void traceInfo() {}

	public static void traceWarn() {}

	public static void traceError() {}

	public static void warnThrowable() {}

	public static void errorThrowable() {}
}

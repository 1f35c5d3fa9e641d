/*
 * Stand-in for the Alipay security SDK's exception log: writes to the Android log.
 */
package com.alipay.security.mobile.module.commonutils;

import java.io.PrintWriter;
import java.io.StringWriter;

import android.util.Log;

public final class ExceptionLogger {

	public static void log(Throwable t) {
		Log.w("ExceptionLogger", describe(t));
	}

	// The stack trace as text.
	public static String describe(Throwable t) {
		StringWriter out = new StringWriter();
		t.printStackTrace(new PrintWriter(out));
		return out.toString();
	}
}

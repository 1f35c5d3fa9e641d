/*
 * Stand-in for the JPush SDK's StatusReporter, which works with the push server (not here): does nothing.
 */
package cn.jpush.android.util;

import android.content.Context;

public final class StatusReporter {

	public static void report(Context context) {
	}
}

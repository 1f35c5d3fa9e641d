/*
 * Stand-in for the JPush SDK's message reports to the push server, which is not here: does nothing.
 */
package cn.jpush.android.helpers;

import android.content.Context;

public final class ReportHelper {

	public static void report(String messageId, int code, String detail, Context context) {
	}
}

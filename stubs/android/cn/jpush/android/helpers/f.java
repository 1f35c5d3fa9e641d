/*
 * Stand-in for the JPush SDK's reports to the push server (obfuscated name helpers.f), which is not
 * here: does nothing.
 */
package cn.jpush.android.helpers;

import android.content.Context;

public final class f {

	public static void a(Context context, String data) {
	}

	public static void a(String messageId, int code, String detail, Context context) {
		ReportHelper.report(messageId, code, detail, context);
	}
}

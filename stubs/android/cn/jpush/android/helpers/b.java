/*
 * Stand-in for the JPush SDK's in-app message parser (obfuscated name helpers.b); pushed messages
 * come from the push server, which is not here, so none is parsed.
 */
package cn.jpush.android.helpers;

import android.content.Context;

public final class b {

	public static cn.jpush.android.data.a a(Context context, String message, String tag, String id, String type) {
		return null;
	}

	public static void a(Context context, cn.jpush.android.data.a message) {
	}
}

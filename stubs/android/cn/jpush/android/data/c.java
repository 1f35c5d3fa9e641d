/*
 * Stand-in for the JPush SDK's lookup (obfuscated name data.c) of the pushed message behind an
 * installed package; messages come from the push server, which is not here, so none is found.
 */
package cn.jpush.android.data;

import android.content.Context;

public final class c {

	public static String a(Context context, String packageName) {
		return null;
	}
}

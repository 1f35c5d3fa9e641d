/*
 * Stand-in for a JPush SDK helper (obfuscated name api.m) that PushReceiver calls once a pushed APK
 * is installed; what it did is not known, so it does nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public final class m {

	public static void a(Context context, String id) {
	}
}

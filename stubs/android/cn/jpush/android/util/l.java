/*
 * Stand-in for a JPush SDK helper (obfuscated name util.l) that PushReceiver calls before starting
 * the push service; what it did is not known, so it does nothing.
 */
package cn.jpush.android.util;

import android.content.Context;

public final class l {

	public static void d(Context context) {
	}
}

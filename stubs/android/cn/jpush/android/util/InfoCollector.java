/*
 * Stand-in for the JPush SDK's InfoCollector, which works with the push server (not here): does nothing.
 */
package cn.jpush.android.util;

import android.content.Context;

public final class InfoCollector {

	public static void collect(Context context) {
	}
}

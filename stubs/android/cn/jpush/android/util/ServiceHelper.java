/*
 * Stand-in for the JPush SDK's ServiceHelper, which works with the push server (not here): does nothing.
 */
package cn.jpush.android.util;

import android.content.Context;

public final class ServiceHelper {

	public static void resetData(Context context) {
	}
}

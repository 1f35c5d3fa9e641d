/*
 * Stand-in for the JPush SDK's config sync with the push server, which is not here: does nothing.
 */
package cn.jpush.android.helpers;

import android.content.Context;

public final class ConfigSyncHelper {

	public static void sync(Context context, boolean force, String key, boolean debug, boolean report) {
	}
}

/*
 * Stand-in for the JPush SDK's records of downloaded APKs, which it reports to the push server
 * (not here); nothing is kept.
 */
package cn.jpush.android.data;

import android.content.Context;

public final class DownloadRecords {

	public static void save(Context context, PushMessage message, String packageName, String name) {
	}
}

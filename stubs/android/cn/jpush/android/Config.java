/*
 * Stand-in for the JPush push SDK's settings (the SDK's internals can't be had): the heartbeat
 * interval and saved AppKey are kept in memory; the push server's session (user, session,
 * sequence) and switches are never set, as there is no push server.
 */
package cn.jpush.android;

import android.content.Context;

public final class Config {

	private static int heartbeatInterval = 300;
	private static String savedAppKey;

	public static String getSavedAppKey() { return savedAppKey; }

	public static void clearSavedAppKey() { savedAppKey = null; }

	// Seconds.
	public static int getHeartbeatInterval() { return heartbeatInterval; }

	public static void setHeartbeatInterval(Context context, int seconds) { heartbeatInterval = seconds; }

	public static void setServiceState(Context context, int state) {}

	public static void setEnabled(Context context, boolean enabled) {}

	public static void saveVersionInfo(Context context, String version, String packageName) {}

	public static void setIndentId(Context context, String indentId) {}

	public static void savePushConfig(Context context, String json) {}

	public static Long getUserId() { return 0L; }

	public static int getSessionId() { return 0; }

	public static long getSequence() { return 0; }

	public static boolean isStatusReportEnabled() { return false; }

	public static boolean isInfoCollectEnabled() { return false; }

	public static boolean isConfigSyncEnabled() { return false; }
}

/*
 * Stand-in for the JPush SDK's device helpers: permissions, network, wake lock, opening and
 * installing downloads. The hooks around the push service's life do nothing.
 */
package cn.jpush.android.util;

import java.io.File;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.PowerManager;

import cn.jpush.android.data.PushMessage;

public final class PermissionChecker {

	private static PowerManager.WakeLock wakeLock;

	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	// ConnectivityManager.TYPE_*, -1 without a network.
	public static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null ? -1 : info.getType();
	}

	private static NetworkInfo activeNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static void acquireWakeLock(Context context) {
		if (wakeLock == null) {
			wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "jpush:service");
		}
		wakeLock.acquire(10000);
	}

	public static void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	public static boolean isServiceEnabled(Context context) {
		return true;
	}

	public static void onServiceCreate(Context context) {
	}

	public static void onServiceDestroy(Context context) {
	}

	// Opens the app itself.
	public static Intent createOpenIntent(Context context, PushMessage message, boolean installed) {
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	// A background download waits for the user to open it: nothing to do here.
	public static void handleDownloaded(Context context, PushMessage message) {
	}

	// Checks an IM answer with the push server, which is not here: does nothing.
	public static void check(Context context, String tag, String name, byte[] data) {
	}
}

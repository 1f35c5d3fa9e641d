/*
 * Stand-in for the JPush SDK's check whether a package is installed at a version or later.
 */
package cn.jpush.android.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppChecker {

	public static boolean isInstalled(String packageName, int version, Context context) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode >= version;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

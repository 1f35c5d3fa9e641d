/*
 * Stand-in for the JPush SDK's resource ids: its own drawables are not in this app, so the
 * notification icon is the system's default app icon.
 */
package cn.jpush.android;

public final class SdkResources {

	public static int iconResId = android.R.drawable.sym_def_app_icon;
}

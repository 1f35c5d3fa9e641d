/*
 * Stand-in for the JPush SDK's pushed APK download.
 */
package cn.jpush.android.data;

public class AppMessage extends PushMessage {

	public String apkPath;
	public boolean useCustomName;
	public String customName;
	public String packageName;
	public String targetPackage;
	public int targetVersion;
	public boolean showNotificationOnDone;
	public boolean autoInstall;

	@Override
	public boolean isAppMessage() {
		return true;
	}
}

/*
 * Stand-in for the JPush SDK's pushed APK under its obfuscated name (data.j): ah is the APK path.
 */
package cn.jpush.android.data;

public class j extends d {

	public String ah;

	@Override
	public boolean a() {
		return true;
	}
}

/*
 * Stand-in for the JPush SDK's gate (obfuscated name cn.jpush.android.b): PushReceiver goes on only
 * once the SDK is set up.
 */
package cn.jpush.android;

import android.content.Context;

public final class b {

	public static boolean a(Context context) {
		return Global.init(context);
	}
}

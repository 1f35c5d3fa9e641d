/*
 * Stand-in for the JPush SDK's connection helper. The push server is not here: there is no IM
 * login, and connection changes are not passed on.
 */
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.service.ConnectionState;

public final class ConnectingHelper {

	public static void sendConnectionChanged(Context context, ConnectionState state) {
	}

	public static int getIMLoginFlag() {
		return 0;
	}
}

/*
 * Stand-in for the JPush SDK's pushed message under its obfuscated name (data.d), as PushReceiver
 * reads it: c is the message id, a() tells whether it is an APK.
 */
package cn.jpush.android.data;

import java.io.Serializable;

public class d implements Serializable {

	public String c;

	public boolean a() {
		return false;
	}
}

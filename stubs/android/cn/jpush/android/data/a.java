/*
 * Stand-in for a JPush SDK message type (obfuscated name data.a) that PushReceiver relays.
 */
package cn.jpush.android.data;

public class a {

	public boolean e;
	public boolean h;
}

/*
 * Stand-in for the JPush SDK's IM login state.
 */
package cn.jpush.android;

public final class ImState {

	public static boolean enabled;

	public static void setEnabled(boolean value) {
		enabled = value;
	}
}

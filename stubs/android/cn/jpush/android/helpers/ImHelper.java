/*
 * Stand-in for the JPush SDK's IM helper; the IM messages are not rebuilt, so there is nothing to
 * reset.
 */
package cn.jpush.android.helpers;

import android.content.Context;

public final class ImHelper {

	public static void reset(Context context) {
	}
}

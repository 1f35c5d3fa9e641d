/*
 * Stand-in for the device-fingerprint SDK's client info: device model and Android version.
 */
package com.alipay.security.mobile.module.devicefp.rpc;

import android.os.Build;

public final class ClientInfoProvider {

	public static String getClientInfo() {
		return Build.MODEL + ";Android " + Build.VERSION.RELEASE;
	}
}

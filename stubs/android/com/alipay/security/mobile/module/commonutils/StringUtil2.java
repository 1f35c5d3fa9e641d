/*
 * Stand-in for the Alipay security SDK's string helpers.
 */
package com.alipay.security.mobile.module.commonutils;

import java.nio.charset.Charset;

import android.util.Base64;

public final class StringUtil2 {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	// Base64 of the UTF-8 bytes, so any text passes the RPC layer unchanged.
	public static String encode(String s) {
		return Base64.encodeToString(s.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}

	// null becomes "".
	public static String normalize(String s) {
		return s == null ? "" : s;
	}
}

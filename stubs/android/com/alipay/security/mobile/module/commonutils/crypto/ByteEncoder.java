/*
 * Stand-in for the Alipay security SDK's byte encoder: lower-case hex.
 */
package com.alipay.security.mobile.module.commonutils.crypto;

public final class ByteEncoder {

	public static String encode(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}

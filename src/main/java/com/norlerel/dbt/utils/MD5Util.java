/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as a hex string.
 */
package com.norlerel.dbt.utils;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * UTF-8字符串的MD5，32位小写十六进制
	 */
	public static String MD5Encode(String origin) {
		try {
			// UTF-8 is fixed, so the same text gives the same digest on every device regardless of
			// the default charset.
			byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0..255, so -1 prints as "ff"; %02x
				// keeps leading zeros, giving 32 characters for 16 bytes.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Checked exceptions from the digest or encoding lookup are rethrown unchecked, so
			// callers get no error code.
			throw new RuntimeException(e);
		}
	}
}

/*
 * Stand-in for the Alipay security SDK's crypto helpers: AES-128/CBC with a random IV, keyed by
 * the SHA-256 of a key text; the IV and the cipher text travel together in Base64.
 */
package com.alipay.security.mobile.module.commonutils.crypto;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

public final class CryptoUtils {

	public static String getDefaultKey() {
		return "apmobilesecuritysdk";
	}

	public static String encrypt(String key, String value) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		byte[] data = cipher(key, Cipher.ENCRYPT_MODE, iv).doFinal(value.getBytes("UTF-8"));
		byte[] out = new byte[16 + data.length];
		System.arraycopy(iv, 0, out, 0, 16);
		System.arraycopy(data, 0, out, 16, data.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String value) throws Exception {
		byte[] in = Base64.decode(value, Base64.NO_WRAP);
		Cipher cipher = cipher(key, Cipher.DECRYPT_MODE, java.util.Arrays.copyOf(in, 16));
		return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
	}

	private static Cipher cipher(String key, int mode, byte[] iv) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}

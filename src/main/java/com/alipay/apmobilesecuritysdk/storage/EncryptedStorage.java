/*
 * Stores single string values encrypted under CryptoUtils' default key, either as a one-entry JSON
 * object written through FileStorage or as a one-entry map written through PrefsStorage under a
 * Context. Each write method pairs with a read method that fetches the stored text, picks out the
 * key's value and decrypts it with the same default key. Writers do nothing on empty arguments or
 * on any exception. Readers turn every failure into null, so a caller cannot tell a missing value
 * from a broken one.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class EncryptedStorage {

	
	/**
	 * The JSON text handed to FileStorage holds only this key and its encrypted value.
	 */
	public static void writeJsonValue(String file, String key, String value) {
		if (com.alipay.security.mobile.module.commonutils.StringUtil2.isEmpty(file) || com.alipay.security.mobile.module.commonutils.StringUtil2.isEmpty(key) || com.alipay.security.mobile.module.commonutils.StringUtil2.isEmpty(value)) {
			return;
		}
		
		try {
			String encryptValue = com.alipay.security.mobile.module.commonutils.crypto.CryptoUtils.encrypt(com.alipay.security.mobile.module.commonutils.crypto.CryptoUtils.getDefaultKey(), value);
			JSONObject json = new JSONObject();
			json.put(key, encryptValue);
			com.alipay.security.mobile.module.localstorage.FileStorage.write(file, json.toString());
		} catch (Exception e) {
			
		}
	}
	
	
	public static String readJsonValue(String file, String key) {
		if (com.alipay.security.mobile.module.commonutils.StringUtil2.isEmpty(file) || com.alipay.security.mobile.module.commonutils.StringUtil2.isEmpty(key)) {
			return null;
		}
		
		String originContent = null;
		
		try {
			String tempContent = com.alipay.security.mobile.module.localstorage.FileStorage.read(file);
			if (com.alipay.security.mobile.module.commonutils.StringUtil2.isEmpty(tempContent)) {
				return null;
			}
			
			// Content that is not valid JSON, or a missing key, makes the constructor or getString
			// throw a JSONException, which the catch below turns into null.
			JSONObject json = new JSONObject(tempContent);
			originContent = json.getString(key);
			if (com.alipay.security.mobile.module.commonutils.StringUtil2.isEmpty(originContent)) {
				return null;
			}
			
			originContent = com.alipay.security.mobile.module.commonutils.crypto.CryptoUtils.decrypt(com.alipay.security.mobile.module.commonutils.crypto.CryptoUtils.getDefaultKey(), originContent);
		} catch (Exception e) {
			return null;
		}
		
		return originContent;
	}
	
	/**
	 * Same input rule as writeJsonValue plus a non-null Context; the encrypted value goes to
	 * PrefsStorage as a one-entry map under the given file name.
	 */
	public static void writeEncrypted(Context c, String file, String key, String cache) {
		if (com.alipay.security.mobile.module.commonutils.StringUtil2.isEmpty(file) || com.alipay.security.mobile.module.commonutils.StringUtil2.isEmpty(key) ||
				c == null || com.alipay.security.mobile.module.commonutils.StringUtil2.isEmpty(cache)) {
			return;
		}
		
		try {
			String encryptCache = com.alipay.security.mobile.module.commonutils.crypto.CryptoUtils.encrypt(com.alipay.security.mobile.module.commonutils.crypto.CryptoUtils.getDefaultKey(), cache);
			Map<String , String> map = new HashMap<String, String>();
			map.put(key, encryptCache);
			com.alipay.security.mobile.module.localstorage.PrefsStorage.write(c, file, map);
		} catch (Exception e) {
			
		}
	}
	
	public static String readEncrypted(Context c, String file, String key) {
		if (c == null || com.alipay.security.mobile.module.commonutils.StringUtil2.isEmpty(file) || com.alipay.security.mobile.module.commonutils.StringUtil2.isEmpty(key)) {
			return null;
		}
		
		String originContent = null;
		
		try {
			// The empty default makes an absent key fail the empty check below and return null
			// before decrypt is reached.
			String tempContent = com.alipay.security.mobile.module.localstorage.PrefsStorage.read(c, file, key, "");
			if (com.alipay.security.mobile.module.commonutils.StringUtil2.isEmpty(tempContent)) {
				return null;
			}
			
			originContent = com.alipay.security.mobile.module.commonutils.crypto.CryptoUtils.decrypt(com.alipay.security.mobile.module.commonutils.crypto.CryptoUtils.getDefaultKey(), tempContent);
		} catch (Exception e) {
			return null;
		}
		
		return originContent;
	}
	
}

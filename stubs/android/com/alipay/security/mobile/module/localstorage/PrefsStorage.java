/*
 * Stand-in for the Alipay security SDK's preference storage: private SharedPreferences files.
 */
package com.alipay.security.mobile.module.localstorage;

import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStorage {

	public static String read(Context context, String file, String key, String defValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void write(Context context, String file, Map<String, String> values) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}
}

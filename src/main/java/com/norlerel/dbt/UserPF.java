/*
 * Static access to one private preferences file. init must run before any read or save, and
 * MyApplication calls it in onCreate.
 */
package com.norlerel.dbt;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户偏好设置（SharedPreferences静态封装），由MyApplication初始化
 */
public class UserPF {

	private static final String NAME = "user_pf";
	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String readString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public static void saveString(String key, String value) {
		// commit writes synchronously and its boolean result is dropped; each save methods does
		// the same.
		sp.edit().putString(key, value).commit();
	}

	public static boolean readBoolean(String key) {
		// A key that was never saved reads as false.
		return readBoolean(key, false);
	}

	public static boolean readBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public static void saveBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public static float readFloat(String key, float defValue) {
		return sp.getFloat(key, defValue);
	}

	public static void saveFloat(String key, float value) {
		sp.edit().putFloat(key, value).commit();
	}
}

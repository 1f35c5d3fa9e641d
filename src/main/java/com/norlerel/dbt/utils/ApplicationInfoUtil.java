package com.norlerel.dbt.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.norlerel.dbt.MyApplication;

/**
 * 应用名称、版本信息
 */
public class ApplicationInfoUtil {

	public static String getAppName() {
		Context context = MyApplication.INSTANCE;
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getVersionName() {
		Context context = MyApplication.INSTANCE;
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

/*
 * Reads the app's display label and version name from the application instance, so no Context
 * argument is needed.
 */
package com.norlerel.dbt.utils;

import android.content.Context;

import com.norlerel.dbt.MyApplication;
import com.norlerel.framework.util.SystemUtil;

/**
 * 应用名称、版本信息
 */
public class ApplicationInfoUtil {

	public static String getAppName() {
		Context context = MyApplication.INSTANCE;
		// Uses the label from the manifest application entry, resolved through the package manager
		// so localized labels apply.
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getVersionName() {
		return SystemUtil.getVersion(MyApplication.INSTANCE);
	}
}

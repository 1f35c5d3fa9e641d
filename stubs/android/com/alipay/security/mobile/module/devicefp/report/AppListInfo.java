/*
 * Stand-in for the device-fingerprint SDK's app-list answer.
 */
package com.alipay.security.mobile.module.devicefp.report;

public final class AppListInfo {

	public boolean success;
	public String resultCode;
	public String appListData;
	public String appListVer;

	public AppListInfo(String appListData, String appListVer) {
		this.appListData = appListData;
		this.appListVer = appListVer;
	}
}

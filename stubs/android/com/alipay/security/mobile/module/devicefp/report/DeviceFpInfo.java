/*
 * Stand-in for the device-fingerprint SDK's answer to a device-data report.
 */
package com.alipay.security.mobile.module.devicefp.report;

public final class DeviceFpInfo {

	public boolean success;
	public String resultCode;
	public String apdid;
	public String token;
	public String currentTime;
	public String version;
	public String vkeySwitch;
	public String bugTrackSwitch;
	public String appListVer;
}

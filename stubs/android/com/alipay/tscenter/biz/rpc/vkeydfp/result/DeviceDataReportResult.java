/*
 * Stand-in for the answer of Alipay's device-data RPC service.
 */
package com.alipay.tscenter.biz.rpc.vkeydfp.result;

public final class DeviceDataReportResult {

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

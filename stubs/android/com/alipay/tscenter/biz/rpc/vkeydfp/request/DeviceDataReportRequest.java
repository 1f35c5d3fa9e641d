/*
 * Stand-in for the request of Alipay's device-data RPC service.
 */
package com.alipay.tscenter.biz.rpc.vkeydfp.request;

import java.util.Map;

public final class DeviceDataReportRequest {

	public String os;
	public String apdid;
	public String pubApdid;
	public String priApdid;
	public String token;
	public String umidToken;
	public String version;
	public String lastTime;
	public Map<String, String> dataMap;
}

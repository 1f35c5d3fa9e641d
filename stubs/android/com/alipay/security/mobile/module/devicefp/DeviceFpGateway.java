/*
 * Stand-in for the device-fingerprint SDK's gateway interface, which DeviceFpRpcClient implements.
 */
package com.alipay.security.mobile.module.devicefp;

import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

public interface DeviceFpGateway {

	boolean reportBugTrack(String message);

	AppListResult getAppList(String os, String userId, String token, String apdid);

	DeviceDataReportResult reportDeviceData(DeviceDataReportRequest request);
}

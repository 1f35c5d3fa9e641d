/*
 * Stand-in for the device-fingerprint SDK's public interface, which DeviceFpFacadeImpl implements.
 */
package com.alipay.security.mobile.module.devicefp.facade;

import com.alipay.security.mobile.module.devicefp.report.AppListInfo;
import com.alipay.security.mobile.module.devicefp.report.DeviceFpInfo;
import com.alipay.security.mobile.module.devicefp.report.DeviceReportInfo;

public interface DeviceFpFacade {

	AppListInfo queryAppList(String os, String userId, String token, String apdid);

	DeviceFpInfo reportDeviceData(DeviceReportInfo info);

	boolean reportBugTrack(String message);
}

/*
 * Adapts caller-facing report types to the RPC request and result types, and forwards each call to
 * a gateway. The instance and gateway are static and are set together on the first getInstance
 * call with a non-null context, using the DeviceFpRpcClient singleton. The other methods rely on
 * that call having happened. Each method copies values across field by field and returns null when
 * the gateway yields nothing.
 */
package com.alipay.security.mobile.module.devicefp.facade;

import android.content.Context;

import com.alipay.security.mobile.module.commonutils.StringUtil2;
import com.alipay.security.mobile.module.devicefp.DeviceFpGateway;
import com.alipay.security.mobile.module.devicefp.DeviceFpRpcClient;
import com.alipay.security.mobile.module.devicefp.report.AppListInfo;
import com.alipay.security.mobile.module.devicefp.report.DeviceFpInfo;
import com.alipay.security.mobile.module.devicefp.report.DeviceReportInfo;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

import java.util.HashMap;

public final class DeviceFpFacadeImpl implements DeviceFpFacade {

	private static DeviceFpFacade instance = null;

	private static DeviceFpGateway gateway = null;

	/**
	 * A null context gives null; later calls return the first instance whatever context they pass.
	 */
	public static DeviceFpFacade getInstance(Context context) {
		if (context != null) {

			if (instance == null) {
				gateway = (context == null ? null : DeviceFpRpcClient.getInstance(context));

				instance = new DeviceFpFacadeImpl();
			}

			return instance;
		}

		return null;
	}

	@Override
	public final AppListInfo queryAppList(String os, String userId,
			String token, String apdid) {
		// Returns null when the gateway gives no result, for example when the app list call throws
		// inside DeviceFpRpcClient.
		AppListResult appListResult = gateway.getAppList(os, userId, token,
				apdid);

		if (appListResult != null) {
			AppListInfo appListInfo = new AppListInfo(
					appListResult.appListData, appListResult.appListVer);
			appListInfo.success = appListResult.success;
			appListInfo.resultCode = appListResult.resultCode;

			return appListInfo;
		}

		return null;
	}

	@Override
	public final DeviceFpInfo reportDeviceData(
			DeviceReportInfo deviceReportInfo) {
		// deviceReportInfo must be non-null. Each string field is passed through
		// StringUtil2.normalize, and a missing dataMap becomes an empty HashMap, so the request
		// never carries a null map.
		DeviceDataReportRequest deviceReportRequest = new DeviceDataReportRequest();
		deviceReportRequest.os = StringUtil2.normalize(deviceReportInfo.os);
		deviceReportRequest.apdid = StringUtil2.normalize(deviceReportInfo
				.apdid);
		deviceReportRequest.pubApdid = StringUtil2.normalize(deviceReportInfo
				.pubApdid);
		deviceReportRequest.priApdid = StringUtil2.normalize(deviceReportInfo
				.priApdid);
		deviceReportRequest.token = StringUtil2.normalize(deviceReportInfo
				.token);
		deviceReportRequest.umidToken = StringUtil2
				.normalize(deviceReportInfo.umidToken);
		deviceReportRequest.version = StringUtil2.normalize(deviceReportInfo
				.version);
		deviceReportRequest.lastTime = StringUtil2.normalize(deviceReportInfo
				.lastTime);
		deviceReportRequest.dataMap = (deviceReportInfo.dataMap == null ? new HashMap<String, String>()
				: deviceReportInfo.dataMap);

		// May block for up to about five minutes while DeviceFpRpcClient waits for its upload
		// thread.
		DeviceDataReportResult deviceDataReportResult = gateway
				.reportDeviceData(deviceReportRequest);

		DeviceFpInfo deviceFpInfo = new DeviceFpInfo();
		// A null result, such as a timed-out upload, is returned as null rather than as an
		// unsuccessful DeviceFpInfo.
		if (deviceDataReportResult != null) {
			deviceFpInfo.success = deviceDataReportResult.success;
			deviceFpInfo.resultCode = deviceDataReportResult.resultCode;
			deviceFpInfo.apdid = deviceDataReportResult.apdid;
			deviceFpInfo.token = deviceDataReportResult.token;
			deviceFpInfo.currentTime = deviceDataReportResult.currentTime;
			deviceFpInfo.version = deviceDataReportResult.version;
			deviceFpInfo.vkeySwitch = deviceDataReportResult.vkeySwitch;
			deviceFpInfo.bugTrackSwitch = deviceDataReportResult.bugTrackSwitch;
			deviceFpInfo.appListVer = deviceDataReportResult.appListVer;

			return deviceFpInfo;
		}
		return null;
	}

	@Override
	public final boolean reportBugTrack(String message) {
		return gateway.reportBugTrack(message);
	}
}

/*
 * Implements the device fingerprint gateway as a lazily created singleton that builds three remote
 * service stubs once, from the context passed on first use. Bug-track messages and app-list
 * queries call their stubs on the caller's thread and turn failures into false or null. Device
 * data reports run on a separate thread through DeviceReportTask, which writes its outcome to the
 * static lastReportResult. The calling thread clears that field, starts the task and polls until
 * the field is set or the wait runs out.
 */
package com.alipay.security.mobile.module.devicefp;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.ad;
import com.alipay.android.phone.mrpc.core.e;
import com.alipay.android.phone.mrpc.core.o;
import com.alipay.security.mobile.module.commonutils.ExceptionLogger;
import com.alipay.security.mobile.module.commonutils.StringUtil2;
import com.alipay.security.mobile.module.devicefp.rpc.ClientInfoProvider;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.vkeydfp.AppListCmdService;
import com.alipay.tscenter.biz.rpc.vkeydfp.DeviceDataReportService;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.AppListCmdRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListCmdResult;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceFpRpcClient implements DeviceFpGateway {

	private static DeviceFpRpcClient instance = null;

	private Context context = null;
	private ad rpcFactory = null;
	private BugTrackMessageService bugTrackService = null;

	/**
	 * Shared by reportDeviceData and the worker thread; null means no result has arrived yet for
	 * the current report.
	 */
	static DeviceDataReportResult lastReportResult;

	DeviceDataReportService deviceDataService = null;
	private AppListCmdService appListService = null;

	/**
	 * Later calls ignore their context argument and return the instance built by the first call.
	 */
	public static synchronized DeviceFpRpcClient getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceFpRpcClient(context);
		}

		return instance;
	}

	private DeviceFpRpcClient(Context context) {
		this.context = context;

		// If any step throws, the exception is logged and the stubs not yet assigned stay null,
		// which the public methods then treat as a failed call.
		try {
			//初始化rpc工厂
			e config = new e();

			config.a = ClientInfoProvider.getClientInfo();

			rpcFactory = new o(context);

			bugTrackService = rpcFactory.a(BugTrackMessageService.class, config);
			deviceDataService = rpcFactory.a(DeviceDataReportService.class,
					config);
			appListService = rpcFactory.a(AppListCmdService.class, config);
		} catch (Exception e) {
			ExceptionLogger.log(e);
		}
	}

	@Override
	public final boolean reportBugTrack(String message) {
		boolean success = false;

		if (!StringUtil2.isEmpty(message)) {
			if (bugTrackService != null) {
				String logResult = null;

				try {
					logResult = bugTrackService.logCollect(StringUtil2
							.encode(message));
				} catch (Exception e) {
				}

				// Succeeds only when the reply is non-empty JSON whose success entry is a Boolean
				// true; a thrown stub call leaves logResult null and the result false.
				if (!StringUtil2.isEmpty(logResult))
					try {
						JSONObject jsonObject = new JSONObject(logResult);
						success = (Boolean) jsonObject.get("success");
					} catch (JSONException e) {
						ExceptionLogger.log(e);
					}
			}
		}

		return success;
	}

	@Override
	public final AppListResult getAppList(String os, String userId,
			String token, String apdid) {
		AppListCmdResult appListCmdResult = null;

		try {
			AppListCmdRequest request = new AppListCmdRequest();
			request.os = os;
			request.apdid = apdid;
			request.userId = userId;
			request.token = token;

			// A null appListService throws here and the exception is swallowed, so the method
			// returns null.
			appListCmdResult = appListService.getAppListCmd(request);
		} catch (Exception ignored) {
		}

		return appListCmdResult;
	}

	@Override
	public final DeviceDataReportResult reportDeviceData(
			DeviceDataReportRequest deviceDataReportRequest) {
		if (deviceDataService != null) {
			// Waits at most 300000 ms: at 50 ms per poll that is about 6000 sleeps, roughly five
			// minutes, before returning whatever lastReportResult holds, possibly null.
			int timeout = 300000;

			try {
				lastReportResult = null;

				Thread rpcThread = new Thread(new DeviceReportTask(this,
						deviceDataReportRequest));

				rpcThread.start();

				// wait for the upload thread, polling every 50 ms until the timeout runs out
				while ((lastReportResult == null) && (timeout >= 0)) {
					Thread.sleep(50L);

					timeout -= 50;
				}
			} catch (Exception e) {
				ExceptionLogger.log(e);
			}
		}

		return lastReportResult;
	}
}

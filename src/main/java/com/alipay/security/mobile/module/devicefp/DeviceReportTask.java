/*
 * Runs one device data upload off the calling thread and publishes the outcome in
 * DeviceFpRpcClient's static lastReportResult, where reportDeviceData is polling for it.
 */
package com.alipay.security.mobile.module.devicefp;

import com.alipay.security.mobile.module.commonutils.ExceptionLogger;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

class DeviceReportTask implements Runnable {
    final DeviceFpRpcClient owner;
    final DeviceDataReportRequest request;

    DeviceReportTask(DeviceFpRpcClient owner, DeviceDataReportRequest request)
    {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            DeviceFpRpcClient.lastReportResult = this.owner.deviceDataService.reportStaticData(this.request);
        } catch (Throwable t) {
            DeviceFpRpcClient.lastReportResult = new DeviceDataReportResult();
            DeviceFpRpcClient.lastReportResult.success = false;
            DeviceFpRpcClient.lastReportResult.resultCode = ("static data rpc upload error, " + ExceptionLogger.describe(t));

            ExceptionLogger.describe(t);
        }
    }
}

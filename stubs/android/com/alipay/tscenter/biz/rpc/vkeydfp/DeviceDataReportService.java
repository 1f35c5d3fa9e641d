/*
 * Stand-in for the interface of Alipay's device-data RPC service (on Alipay's server).
 */
package com.alipay.tscenter.biz.rpc.vkeydfp;

import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

public interface DeviceDataReportService {

	DeviceDataReportResult reportStaticData(DeviceDataReportRequest request);
}

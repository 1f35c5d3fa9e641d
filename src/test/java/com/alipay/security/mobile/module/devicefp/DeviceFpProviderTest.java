/*
 * Reports device data with no gateway reachable and expects a non-null result marked unsuccessful,
 * with the upload error in resultCode instead of a thrown exception.
 */
package com.alipay.security.mobile.module.devicefp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.security.mobile.module.devicefp.report.DeviceFpInfo;
import com.alipay.security.mobile.module.devicefp.report.DeviceReportInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceFpProviderTest {

	@Test
	public void anUnreachableGatewayGivesAFailedReportWithItsError() {
		DeviceReportInfo info = new DeviceReportInfo();
		info.os = "android";
		DeviceFpInfo result = DeviceFpProvider.getClient(RuntimeEnvironment.getApplication()).reportDeviceData(info);
		assertNotNull(result);
		assertFalse(result.success);
		// resultCode doubles as the failure message.
		assertTrue(result.resultCode, result.resultCode.startsWith("static data rpc upload error"));
	}
}

package com.alipay.security.mobile.module.devicefp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alipay.security.mobile.module.devicefp.report.DeviceFpInfo;
import com.alipay.security.mobile.module.devicefp.report.DeviceReportInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceFpProviderTest {

	@Test
	public void reportGetsTheGatewaysAnswer() {
		DeviceReportInfo info = new DeviceReportInfo();
		info.os = "android";
		DeviceFpInfo result = DeviceFpProvider.getClient(RuntimeEnvironment.getApplication()).reportDeviceData(info);
		assertNotNull(result);
		// The stand-in gateway answers no success; a failed call would carry its error as resultCode.
		assertFalse(result.success);
		assertNull(result.resultCode);
	}
}

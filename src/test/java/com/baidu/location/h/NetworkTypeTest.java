/*
 * Checks the labels c.a returns for network types, first with no active connection set and then
 * with an active Wi-Fi connection.
 */
package com.baidu.location.h;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.location.f_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkTypeTest {

	@Test
	public void labelsTheNetwork() {
		Robolectric.setupService(f_2.class);
		// 13, 3, 1 and 0 are TelephonyManager's LTE, UMTS, GPRS and UNKNOWN network types.
		assertEquals("4G", c.a(13));
		assertEquals("3G", c.a(3));
		assertEquals("2G", c.a(1));
		assertEquals("unknown", c.a(0));

		ConnectivityManager cm = (ConnectivityManager) f_2.getServiceContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With Wi-Fi as the active connection, the test expects "WIFI" even for the LTE type 13.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("WIFI", c.a(13));
	}
}

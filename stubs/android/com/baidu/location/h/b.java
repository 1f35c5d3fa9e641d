/*
 * Stand-ins for three internals of the Baidu location SDK that h.c uses (obfuscated names h.b,
 * h.j, h.l): b.cV() hands out the shared j, a type with no known members; l.a().da() tells whether
 * the device is on Wi-Fi.
 */
package com.baidu.location.h;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.location.f_2;

final class b {

	private static final j shared = new j();

	static j cV() {
		return shared;
	}
}

class j {
}

final class l {

	private static final l instance = new l();

	static l a() {
		return instance;
	}

	boolean da() {
		NetworkInfo info = ((ConnectivityManager) f_2.getServiceContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}

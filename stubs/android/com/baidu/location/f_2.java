/*
 * Stand-in for the Baidu location SDK's location Service (com.baidu.location.f, named f_2 by the
 * decompiler): the SDK's internals take their Context from it once it is created.
 */
package com.baidu.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class f_2 extends Service {

	private static Context serviceContext;

	public static Context getServiceContext() {
		return serviceContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		serviceContext = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

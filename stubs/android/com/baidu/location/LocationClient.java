/*
 * Stand-in for the Baidu location SDK's LocationClient, a device: it reports the position that
 * system properties give, through the main Handler, to the registered listeners, on start() and
 * requestLocation(), and then every scan span (>= 1000 ms) until stop().
 *   dbt.location.lat, dbt.location.lng  degrees (default 30.274085, 120.15507: 杭州);
 *                                       a value that is not a number gives a failed fix
 *   dbt.location.city                   city name (default 杭州市)
 *   dbt.location.radius                 accuracy in metres (default 30)
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		postFix();
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		postFix();
		return 0;
	}

	private void postFix() {
		handler.removeCallbacks(fix);
		handler.post(fix);
	}

	private BDLocation currentLocation() {
		float radius = Float.parseFloat(System.getProperty("dbt.location.radius", "30"));
		try {
			double lat = Double.parseDouble(System.getProperty("dbt.location.lat", "30.274085"));
			double lng = Double.parseDouble(System.getProperty("dbt.location.lng", "120.15507"));
			String city = option.isNeedAddress ? System.getProperty("dbt.location.city", "杭州市") : null;
			return new BDLocation(lat, lng, radius, city);
		} catch (NumberFormatException e) {
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0, null);
		}
	}
}

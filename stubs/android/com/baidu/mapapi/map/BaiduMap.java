/*
 * Stand-in for the Baidu map SDK's BaiduMap: records the overlays, the map status (centre and
 * zoom) and the my-location layer that the caller sets; nothing is drawn.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
	private MapStatus mapStatus = new MapStatus(null, 12f);
	private boolean myLocationEnabled;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData locationData;

	BaiduMap() {
	}

	public void addOverlay(MarkerOptions options) {
		overlays.add(options);
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.apply(mapStatus);
	}

	/** No animation here: the status is set at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}
}

/*
 * Stand-in for the Baidu map SDK: how the my-location layer is shown.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	// Nothing is drawn, so the settings are not kept.
	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}

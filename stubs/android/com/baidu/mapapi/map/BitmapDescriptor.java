/*
 * Stand-in for the Baidu map SDK: a marker image, here the drawable resource id it names.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

	private int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public void recycle() {
		resourceId = 0;
	}
}

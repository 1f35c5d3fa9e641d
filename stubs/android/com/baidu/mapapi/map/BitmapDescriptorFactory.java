/*
 * Stand-in for the Baidu map SDK: makes BitmapDescriptors. Callers use it before any Context
 * exists (field initialisers), so the image stays a resource id.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}

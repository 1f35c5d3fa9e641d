/*
 * Stand-in for the Baidu map SDK's BaiduMapRoutePlan: hands a driving route to the Baidu Map
 * app (package com.baidu.BaiduMap). Without that app it throws, as the SDK does, and the caller
 * offers the download.
 */
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class BaiduMapRoutePlan {

	private static final String MAP_APP = "com.baidu.BaiduMap";

	public static boolean openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
		if (para.startPoint == null || para.endPoint == null) {
			throw new IllegalArgumentException("start or end point is null");
		}
		try {
			context.getPackageManager().getPackageInfo(MAP_APP, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("BaiduMap app is not installed");
		}
		String uri = "baidumap://map/direction?mode=driving"
				+ "&origin=latlng:" + para.startPoint.latitude + "," + para.startPoint.longitude
				+ "|name:" + Uri.encode(para.startName == null ? "" : para.startName)
				+ "&destination=latlng:" + para.endPoint.latitude + "," + para.endPoint.longitude
				+ "|name:" + Uri.encode(para.endName == null ? "" : para.endName);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.setPackage(MAP_APP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/** Releases what the route calls hold; nothing is held here. */
	public static void finish(Context context) {
	}
}

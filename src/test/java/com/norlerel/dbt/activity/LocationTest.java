/*
 * Tests the route button over the shop map in two states of the package manager. With no map
 * package installed, the button shows a toast and a download dialog, and the dialog's positive
 * button starts an ACTION_VIEW intent. With the package registered, the started intent targets
 * that package and carries origin and destination coordinates. The map helper places the shop at
 * latitude 30.259 and longitude 120.13, the values the destination assertion checks.
 */
package com.norlerel.dbt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.norlerel.dbt.R;
import com.norlerel.dbt.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The map of a shop and the route to it through the Baidu Map app. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void withoutTheMapAppTheHintOffersItsDownload() {
		LocationActivity map = map();
		route(map);
		assertEquals("无法打开百度地图", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您尚未安装百度地图，是否下载安装？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the click's work run before the next started activity is
		// read.
		ShadowLooper.idleMainLooper();
		Intent download = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
	}

	@Test
	public void theRouteGoesFromTheUsersPositionToTheShop() {
		// Registering a PackageInfo that holds only the package name makes the shadow package
		// manager list it as installed, which switches the button to the route branch.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageOf("com.baidu.BaiduMap"));
		LocationActivity map = map();
		route(map);
		Intent route = shadowOf(map).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", route.getPackage());
		// from the location stand-in's fix to 青山风景区
		assertTrue(route.getDataString(), route.getDataString().contains("origin=latlng:30.274085,120.15507"));
		assertTrue(route.getDataString(), route.getDataString().contains("destination=latlng:30.259,120.13"));
	}

	/** The map as HomeFragment and ShopDetailActivity open it for 青山风景区. */
	private static LocationActivity map() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class);
		intent.putExtra("longitude", 120.13);
		// The keys are used as they stand: Latitude with a capital L, longitude in lower case.
		intent.putExtra("Latitude", 30.259);
		intent.putExtra("name", "青山风景区");
		return Robolectric.buildActivity(LocationActivity.class, intent).setup().visible().get();
	}

	/** The 路线规划 button over the map. */
	private static void route(LocationActivity map) {
		((ViewGroup) map.findViewById(R.id.bmapView).getParent()).getChildAt(1).performClick();
	}

	/**
	 * Builds the smallest package record installPackage accepts; only packageName is set.
	 */
	private static android.content.pm.PackageInfo packageOf(String name) {
		android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
		p.packageName = name;
		return p;
	}
}

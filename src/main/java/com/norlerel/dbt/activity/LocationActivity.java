/*
 * Shows a map centred on a target point taken from the launching intent, marks it, and keeps the
 * device's own position on the map from a location client that reports about once per second. Each
 * fix overwrites currentLat and currentLnt, so onRoutePlanning routes from the latest known
 * position to the target by handing off to an external map app. If that hand-off throws, a dialog
 * offers to fetch the client. The MapView must receive the activity's pause, resume and destroy
 * calls, and onDestroy tears down the location client, view and bitmaps in a fixed order.
 */
package com.norlerel.dbt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.norlerel.dbt.R;
import com.norlerel.dbt.utils.DialogUtil;
import com.norlerel.dbt.utils.LocationUtil;

/**
 * 地理位置
 * 
 */
public class LocationActivity extends BaseHeaderActivity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	private LocationClient mLocClient;
	/**
	 * Both descriptors are built when the field is initialised and recycled in onDestroy only
	 * after the map view is destroyed.
	 */
	private BitmapDescriptor map_geo = BitmapDescriptorFactory.fromResource(R.drawable.map_geo);
	private BitmapDescriptor bdOverlay = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

	/**
	 * Seeded from LocationUtil in initData, then overwritten by every location callback.
	 */
	private double currentLat;
	private double currentLnt;
	private double targetLat;
	private double targetLnt;
	private String targetName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_location);
		// Order matters: initMap needs mMapView from initViews, and initOverlay needs the target
		// coordinates read in initData.
		initViews();
		initData();
		initMap();
		initOverlay();
	}

	private void initViews() {
		mMapView = (MapView) findViewById(R.id.bmapView);
	}

	private void initData() {
		Intent intent = getIntent();
		// A missing extra defaults to 0, so without extras the marker is placed at latitude 0,
		// longitude 0.
		targetLnt = intent.getDoubleExtra("longitude", 0);
		targetLat = intent.getDoubleExtra("Latitude", 0);
		targetName = intent.getStringExtra("name");
		// Normalised to an empty string so the route's endName is never null.
		if (targetName == null) {
			targetName = "";
		}
		currentLat = LocationUtil.getLatitude();
		currentLnt = LocationUtil.getLongitude();
		bindExit();
		setHeaderTitle(R.string.map);
	}

	private void initMap() {
		mBaiduMap = mMapView.getMap();
		// Zoom is set here; initOverlay later only moves the centre, so level 15 is kept.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, map_geo));

		mLocClient = new LocationClient(this);
		// The listener is registered before start() so the first fix reaches myListener.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);//设置是否开启gps定位   
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02   
		option.setScanSpan(1000);// 设置定位模式，扫描间隔，单位毫秒，大于等于1000有效，低于1000为手动定位一次  
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void initOverlay() {
		LatLng llA = new LatLng(targetLat, targetLnt);
		// The marker is draggable, but dragging does not change targetLat or targetLnt, so the
		// route still uses the intent's coordinates.
		MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdOverlay).zIndex(9).draggable(true);
		ooA.animateType(MarkerOptions.MarkerAnimateType.grow);
		mBaiduMap.addOverlay(ooA);

		// The map opens on the target, not on the device position.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llA);
		mBaiduMap.animateMapStatus(u);
	}

	private BDLocationListener myListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is nulled in onDestroy, so callbacks arriving after teardown are dropped
			// here.
			if (location == null || mMapView == null) {
				return;
			}
			currentLat = location.getLatitude();
			currentLnt = location.getLongitude();
			// Accuracy comes from the fix's radius; direction is the constant 100, not a value
			// from the fix.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
					.latitude(currentLat).longitude(currentLnt).build();
			mBaiduMap.setMyLocationData(locData);
		}
	};

	/**
	 * 路径规划
	 * 
	 * @param view
	 */
	public void onRoutePlanning(View view) {
		// Uses the most recent fix, or LocationUtil's values if no fix has arrived yet.
		LatLng currentPoint = new LatLng(currentLat, currentLnt);
		LatLng targetPoint = new LatLng(targetLat, targetLnt);
		RouteParaOption routePara = new RouteParaOption()
				.startName(getString(R.string.my_location))
				.endName(targetName)
				.startPoint(currentPoint)
				.endPoint(targetPoint);
		// Any exception from opening the route, such as no map client being available, leads to a
		// toast and then the dialog.
		try {
			BaiduMapRoutePlan.openBaiduMapDrivingRoute(routePara, this);
		} catch (Exception e) {
			showToast(R.string.open_baidumap_exception);
			e.printStackTrace();
			showDialog();
		}
	}

	/**
	 * 提示不能打开百度地图
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.hints_not_install_baidumap);
		builder.setTitle(R.string.app_tip);
		builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				OpenClientUtil.getLatestBaiduMapApp(LocationActivity.this);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The builder is passed to DialogUtil.modify; this method itself never calls show().
		DialogUtil.modify(builder);
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The client is stopped first so no callback runs against the view being destroyed below.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
		// Recycled after the map is destroyed, so no overlay still draws these bitmaps.
		map_geo.recycle();
		bdOverlay.recycle();
		BaiduMapRoutePlan.finish(this);
	}

}

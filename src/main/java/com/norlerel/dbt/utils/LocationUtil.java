/*
 * Obtains a device location through the Baidu location client, caches the last valid fix in a
 * static field, and computes distances in meters or kilometers. getLocation returns the cached fix
 * unless forced; otherwise it starts a new client that polls every second and reports through the
 * listener. The static isStop flag is shared across clients: the first invalid fix with a listener
 * calls OnFail and sets the flag, and a later invalid fix stops the client. Distance helpers
 * without a start point measure from the cached fix, or from 0,0 when none exists yet.
 */
package com.norlerel.dbt.utils;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.norlerel.dbt.MyApplication;
import com.norlerel.dbt.UserPF;

public class LocationUtil {
    /**
     * Holds the last fix whose latitude and longitude both differ from ERROR; it stays null until
     * the first success.
     */
    private static BDLocation bdLocation;
    /**
     * Sentinel compared against both coordinates to detect an invalid fix.
     */
    private static final double ERROR = Double.MIN_VALUE;
    /**
     * Set after one OnFail so that the next invalid fix stops the client instead of reporting
     * again. It is cleared only when a running client is stopped.
     */
    private static boolean isStop = false;

    public static void getLocation(final OnGetLocationLis listener, boolean isForceLocate) {
        // Cached path: the listener receives the previous fix synchronously and no client is
        // created.
        if (!isForceLocate && bdLocation != null) {
            if (listener != null) {
                listener.OnSuccess(bdLocation);
            }
            return;
        }

        // A fresh client is created for each call, and only its own listener stops it.
        final LocationClient mLocClient = new LocationClient(MyApplication.INSTANCE);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // A 1000 ms scan span keeps the client reporting until stopLocation runs; the timeout is
        // 5000 ms.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setTimeOut(5000);
        mLocClient.setLocOption(option);

        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null) {
                    return;
                }

                if (location.getLatitude() != ERROR && location.getLongitude() != ERROR) {
                    bdLocation = location;
                    // Always stores the city, but seeds the chosen-city preference only when no
                    // city was saved before, so a later user choice is not overwritten.
                    if (!TextUtils.isEmpty(location.getCity())) {
                        if (TextUtils.isEmpty(UserPF.readString("USER_CITY", ""))) {
                            UserPF.saveString("USER_CHOOSE_CITY_STRING", location.getCity());
                        }

                        UserPF.saveString("USER_CITY", location.getCity());
                    }

                    if (listener != null) {
                        listener.OnSuccess(bdLocation);
                    }
                    // Stopping after the first valid fix turns the periodic scan into a one-shot
                    // request.
                    stopLocation(mLocClient);
                } else {
                    // With a null listener, the client is stopped at the first invalid fix.
                    if (!isStop && listener != null) {
                        isStop = true;
                        listener.OnFail();
                    } else {
                        stopLocation(mLocClient);
                    }
                }
            }

            private void stopLocation(LocationClient mClient) {
                // isStop is reset only if this client was still running.
                if (mClient != null && mClient.isStarted()) {
                    mClient.stop();
                    isStop = false;
                }
            }
        });
        mLocClient.start();
        mLocClient.requestLocation();
    }

    public static double getLatitude() {
        // Returns 0 when no fix is cached, which makes the one-point distance methods measure from
        // coordinate 0,0.
        return bdLocation == null ? 0 : bdLocation.getLatitude();
    }

    public static double getLongitude() {
        return bdLocation == null ? 0 : bdLocation.getLongitude();
    }

    public static BDLocation getBdLocation() {
        return bdLocation;
    }

    public interface OnGetLocationLis {
        public void OnSuccess(BDLocation location);

        public void OnFail();

    }

    public static double getDistanceForMeter(double lat1, double lon1, double lat2, double lon2) {
        LatLng latLng1 = new LatLng(lat1, lon1);
        LatLng latLng2 = new LatLng(lat2, lon2);

        return DistanceUtil.getDistance(latLng1, latLng2);
    }

    /**
     * Uses the cached fix, or 0,0, as the first point.
     */
    public static double getDistanceForMeter(double lat2, double lon2) {
        LatLng latLng1 = new LatLng(getLatitude(), getLongitude());
        LatLng latLng2 = new LatLng(lat2, lon2);

        return DistanceUtil.getDistance(latLng1, latLng2);
    }

    /**
     * Converts meters by dividing by 1000; for example, 2500 m gives 2.5 km.
     */
    public static double getDistanceForKilometer(double lat1, double lon1, double lat2, double lon2) {
        return getDistanceForMeter(lat1, lon1, lat2, lon2) / 1000;
    }

    public static double getDistanceForKilometer(double lat2, double lon2) {
        return getDistanceForMeter(lat2, lon2) / 1000;
    }

}

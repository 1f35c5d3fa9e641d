/*
 * Stand-in for the Baidu location SDK: one position fix as LocationClient reports it.
 * A failed fix has latitude and longitude 4.9E-324 (Double.MIN_VALUE), as the SDK gives.
 */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String city;

	public BDLocation(double latitude, double longitude, float radius, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	/** The city name, or null when the option asked for no address or there is no fix. */
	public String getCity() {
		return city;
	}
}

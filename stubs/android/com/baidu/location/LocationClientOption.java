/*
 * Stand-in for the Baidu location SDK: the options of a LocationClient. The scan span (ms) makes
 * the client repeat its fix when 1000 or more; the address flag makes it report the city.
 * GPS, coordinate type and time-out are kept only (the position comes from settings).
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType = "gcj02";
	int scanSpan;
	boolean isNeedAddress;
	int timeOut = 12000;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
}

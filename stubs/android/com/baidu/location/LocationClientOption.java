/*
 * Stand-in for the Baidu location SDK: the options of a LocationClient. The scan span (ms) makes
 * the client repeat its fix when 1000 or more; the address flag makes it report the city.
 * GPS, coordinate type and time-out change nothing (the position comes from settings).
 */
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;
	boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setTimeOut(int timeOut) {
	}
}

/*
 * Stand-in for the Baidu map SDK: the options of a map marker overlay.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions {

	public enum MarkerAnimateType {
		none, grow
	}

	private LatLng position;
	private BitmapDescriptor icon;
	private int zIndex;
	private boolean draggable;
	private MarkerAnimateType animateType = MarkerAnimateType.none;

	/**
	 * This stub keeps a null position, unlike the Baidu SDK, which throws
	 * IllegalArgumentException.
	 */
	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions animateType(MarkerAnimateType animateType) {
		this.animateType = animateType;
		return this;
	}
}

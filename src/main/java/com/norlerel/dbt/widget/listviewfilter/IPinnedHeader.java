package com.norlerel.dbt.widget.listviewfilter;

import android.view.View;

/**
 * Contract for an adapter that drives a header pinned at the top of its list.
 */
public interface IPinnedHeader {
	/**
	 * Possible results of getPinnedHeaderState.
	 */
	public int PINNED_HEADER_VISIBLE = 1;
	public int PINNED_HEADER_GONE = 0;
	public int PINNED_HEADER_PUSHED_UP = 2;

	/*
	 * @param position Adapter position to query
	 * @return PINNED_HEADER_GONE if the header should be hidden, 
	 * PINNED_HEADER_VISIBLE if the header should be visible, or 
	 * PINNED_HEADER_PUSHED_UP if the header should be pushed up 
	 * by the drawing code(often this is the transition between headers).
	 */
	int getPinnedHeaderState(int position);

	/**
	 * Configure pinned header for this postion, the target position is the
	 * section position
	 * 
	 * @param header is the header view which should be configured
	 * @param position is the position for the section this header is visible. 
	 */
	void configurePinnedHeader(View header, int position);
}

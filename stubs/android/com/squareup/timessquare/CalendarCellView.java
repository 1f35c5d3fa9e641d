/*
 * Stand-in for a modified copy of square's times-square calendar library, which can't be had:
 * one day cell of the picker's month grid.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.widget.TextView;

public class CalendarCellView extends TextView {

	public CalendarCellView(Context context) {
		super(context);
	}
}

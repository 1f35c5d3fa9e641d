/*
 * Stand-in for a modified copy of square's times-square calendar library, which can't be had:
 * the state of one day cell (its date, whether it lies in the shown month, is today, can be picked).
 */
package com.squareup.timessquare;

import java.util.Date;

public class MonthCellDescriptor {

	private final Date date;
	private final boolean currentMonth;
	private final boolean today;
	private final boolean selectable;

	MonthCellDescriptor(Date date, boolean currentMonth, boolean today, boolean selectable) {
		this.date = date;
		this.currentMonth = currentMonth;
		this.today = today;
		this.selectable = selectable;
	}

	public Date getDate() {
		return date;
	}

	public boolean isCurrentMonth() {
		return currentMonth;
	}

	public boolean isToday() {
		return today;
	}

	public boolean isSelectable() {
		return selectable;
	}
}

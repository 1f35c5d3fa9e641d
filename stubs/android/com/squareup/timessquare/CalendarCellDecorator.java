/*
 * Stand-in for a modified copy of square's times-square calendar library, which can't be had:
 * restyles a day cell after the picker has set its default text.
 */
package com.squareup.timessquare;

public interface CalendarCellDecorator {
	void decorate(CalendarCellView cellView, MonthCellDescriptor date);
}

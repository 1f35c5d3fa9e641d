/*
 * Stand-in for a modified copy of square's times-square calendar library, which can't be had
 * (the served build doesn't fit the app's calls). A ScrollView showing each month from minDate
 * to maxDate (exclusive) as a titled grid of day cells, with the leading and trailing days of
 * the neighbouring months. A click on a day in range selects it (single mode) and tells the
 * listener. The decorators restyle every cell each time the grid is built.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Extends ScrollView and rebuilds every month as plain views on each change, whereas the public
 * times-square picker is a ListView that builds month views through an adapter.
 */
public class CalendarPickerView extends ScrollView {

	public enum SelectionMode {
		SINGLE
	}

	public interface OnDateSelectedListener {
		void onDateSelected(Date date);

		void onDateUnselected(Date date);
	}

	public class FluentInitializer {
		/**
		 * The mode is stored but never read, and SINGLE is its only value; the public library also
		 * offers MULTIPLE and RANGE.
		 */
		public FluentInitializer inMode(SelectionMode mode) {
			selectionMode = mode;
			return this;
		}
	}

	private final LinearLayout months;
	private Calendar minCal;
	private Calendar maxCal;
	private Date selected;
	private SelectionMode selectionMode = SelectionMode.SINGLE;
	private List<CalendarCellDecorator> decorators;
	private OnDateSelectedListener listener;

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		months = new LinearLayout(context);
		months.setOrientation(LinearLayout.VERTICAL);
		addView(months);
	}

	public FluentInitializer init(Date minDate, Date maxDate) {
		// The public init throws IllegalArgumentException when minDate is after maxDate; here
		// nothing is checked, and the grid is built without any selectable day.
		minCal = midnight(minDate);
		maxCal = midnight(maxDate);
		selected = null;
		build();
		return new FluentInitializer();
	}

	public void setDecorators(List<CalendarCellDecorator> decorators) {
		this.decorators = decorators;
		if (minCal != null) {
			build();
		}
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		this.listener = listener;
	}

	/** Selects the day of date if it is in range; the listener hears of it as of a click. */
	public boolean selectDate(Date date) {
		Calendar c = midnight(date);
		// An out-of-range date gives false here, whereas the public selectDate throws
		// IllegalArgumentException for it.
		if (!inRange(c)) {
			return false;
		}
		select(c.getTime());
		return true;
	}

	public Date getSelectedDate() {
		return selected;
	}

	private void select(Date date) {
		Date old = selected;
		selected = date;
		build();
		if (listener != null) {
			if (old != null && !old.equals(date)) {
				listener.onDateUnselected(old);
			}
			listener.onDateSelected(date);
		}
	}

	private void build() {
		months.removeAllViews();
		Context context = getContext();
		Calendar today = midnight(new Date());
		Calendar last = (Calendar) maxCal.clone();
		last.add(Calendar.DATE, -1);
		Calendar month = (Calendar) minCal.clone();
		month.set(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy年M月", Locale.getDefault());
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		int first = month.getFirstDayOfWeek();
		while (!month.after(last)) {
			TextView title = new TextView(context);
			title.setText(titleFormat.format(month.getTime()));
			title.setGravity(Gravity.CENTER);
			title.setPadding(0, dp(12), 0, dp(6));
			months.addView(title);
			LinearLayout head = new LinearLayout(context);
			for (int i = 0; i < 7; i++) {
				TextView name = new TextView(context);
				name.setText(weekdays[(first - 1 + i) % 7 + 1]);
				name.setGravity(Gravity.CENTER);
				head.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			months.addView(head);
			int m = month.get(Calendar.MONTH);
			Calendar day = (Calendar) month.clone();
			day.add(Calendar.DATE, -((day.get(Calendar.DAY_OF_WEEK) - first + 7) % 7));
			do {
				LinearLayout row = new LinearLayout(context);
				for (int i = 0; i < 7; i++) {
					row.addView(cell(day, m, today), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
					day.add(Calendar.DATE, 1);
				}
				months.addView(row);
			} while (day.get(Calendar.MONTH) == m);
			month.add(Calendar.MONTH, 1);
		}
	}

	private CalendarCellView cell(Calendar day, int month, Calendar today) {
		final Date date = day.getTime();
		boolean current = day.get(Calendar.MONTH) == month;
		MonthCellDescriptor descriptor = new MonthCellDescriptor(date, current,
				day.getTimeInMillis() == today.getTimeInMillis(), current && inRange(day));
		CalendarCellView view = new CalendarCellView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setMinHeight(dp(48));
		view.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
		if (date.equals(selected)) {
			view.setBackgroundColor(0xff3399ff);
			view.setTextColor(Color.WHITE);
		} else {
			view.setTextColor(descriptor.isSelectable() ? 0xff333333 : current ? 0xffbbbbbb : 0xffe6e6e6);
		}
		if (descriptor.isSelectable()) {
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(date);
				}
			});
		}
		if (decorators != null) {
			for (CalendarCellDecorator decorator : decorators) {
				decorator.decorate(view, descriptor);
			}
		}
		return view;
	}

	private boolean inRange(Calendar day) {
		return !day.before(minCal) && day.before(maxCal);
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	private static Calendar midnight(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}
}

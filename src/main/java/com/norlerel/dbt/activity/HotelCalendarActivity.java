/*
 * Lets the user pick one date, from today up to mAfterDate + 1 days ahead, and returns it to the
 * caller as the "date" result extra. Picking a date closes the screen, and finish() writes
 * whatever is selected into the result. An incoming "date" extra is preselected without closing
 * the screen, because isInit suppresses the listener during that call.
 */
package com.norlerel.dbt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norlerel.dbt.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * @Description: 选择日期的日历
 */

public class HotelCalendarActivity extends BaseHeaderActivity {

	private CalendarPickerView calendar;
	private int mAfterDate;
	private Date date;
	/**
	 * True only while the passed-in date is being selected in code, so onDateSelected does not
	 * finish on that selection.
	 */
	private boolean isInit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_calendar);

		initViews();
		initData();
		initCalendar();
	}

	private void initViews() {
		calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
	}

	private void initData() {
		mAfterDate = getIntent().getIntExtra("afterDate", 1);
		date = (Date) getIntent().getSerializableExtra("date");
		bindExit();
		setHeaderTitle(R.string.select_date);
	}

	private void initCalendar() {
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.add(Calendar.DATE, 0);
		Calendar endCalendar = Calendar.getInstance();
		// The upper bound is mAfterDate + 1 days from now. With the default afterDate of 1, the
		// range runs from today to two days ahead.
		endCalendar.add(Calendar.DATE, mAfterDate + 1);
		calendar.init(startCalendar.getTime(), endCalendar.getTime()).inMode(
				CalendarPickerView.SelectionMode.SINGLE);
		calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			@Override
			public void onDateSelected(Date date) {
				if (!isInit) {
					finish();
				}
			}

			@Override
			public void onDateUnselected(Date date) {
			}
		});
		if(date!=null){
			isInit=true;
			calendar.selectDate(date);
			isInit=false;
		}
	}

	@Override
	public void finish() {
		// Setting the result here means both a date tap and a back press return the current
		// selection. With no selection, no result is set and the caller gets RESULT_CANCELED.
		setResultDate();
		super.finish();
	}

	public void setResultDate() {
		Date date = calendar.getSelectedDate();
		if (date != null) {
			Intent it = new Intent();
			it.putExtra("date", date);
			setResult(Activity.RESULT_OK, it);
		}
	}

}

/*
 * Shows a parking-space booking form with today's date, a charge text and a time window that
 * starts at 10:00–14:00. onChooseTime opens two time pickers in turn, first for the start and then
 * for the end, and each pick redraws the window from the two calendars. onSure only checks that a
 * plate number was entered.
 */
package com.norlerel.dbt.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norlerel.dbt.R;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;

import java.util.Calendar;

/** 购买车位 */
public class ReserveParKingSpaceActivity extends BaseHeaderActivity {

	private TextView tvDate;
	private TextView tvTime;
	private TextView tvCharge;
	private EditText etPlateNumber;

	/**
	 * True while the next picker edits the start time; onChooseTime sets it and the first pick
	 * clears it.
	 */
	private boolean isBegin; // 是否是起始时间
	/**
	 * Only the hour and minute of these calendars change; their date part stays at the moment the
	 * activity was created.
	 */
	private Calendar beginCalendar = Calendar.getInstance();
	private Calendar endCalendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_reserve_parking_space);

		initViews();
		initData();
	}

	/** 初始化控件 */
	private void initViews() {
		etPlateNumber = ViewUtil.findViewById(this, R.id.etPlateNumber);
		tvDate = ViewUtil.findViewById(this, R.id.tvDate);
		tvTime = ViewUtil.findViewById(this, R.id.tvTime);
		tvCharge = ViewUtil.findViewById(this, R.id.tvCharge);
	}

	/** 初始化数据 */
	private void initData() {
		bindExit();
		setHeaderTitle(R.string.order_reseve_chewei);
		tvDate.setText(DateFormat.format(
				getString(R.string.reserve_parking_space_date), Calendar
						.getInstance().getTime()));
		tvCharge.setText(R.string.reserve_parking_space_charge);
		setTime(true);
	}

	// 设置起始或结束时间
	private void setTime(boolean init) {
		// Only initData passes true; later calls keep the picked values and just redraw them.
		if (init) {
			// 设置初始时间 10:00-14:00
			beginCalendar.set(Calendar.HOUR_OF_DAY, 10);
			beginCalendar.set(Calendar.MINUTE, 0);
			endCalendar.set(Calendar.HOUR_OF_DAY, 14);
			endCalendar.set(Calendar.MINUTE, 0);
		}
		CharSequence begin = DateFormat.format(
				getString(R.string.time_format), beginCalendar.getTime());
		CharSequence end = DateFormat.format(
				getString(R.string.time_format), endCalendar.getTime());
		tvTime.setText(getString(R.string.reserve_parking_space_time, begin,
				end));
	}

	// 显示选择时间对话框
	private void showTimeDialog() {
		int hourOfDay;
		int minute;
		int titleId;
		// The title and starting values follow isBegin, so the second dialog opens at the current
		// end time.
		if (isBegin) {
			hourOfDay = beginCalendar.get(Calendar.HOUR_OF_DAY);
			minute = beginCalendar.get(Calendar.MINUTE);
			titleId = R.string.date_begin;
		} else {
			hourOfDay = endCalendar.get(Calendar.HOUR_OF_DAY);
			minute = endCalendar.get(Calendar.MINUTE);
			titleId = R.string.date_end;
		}

		TimePickerDialog dialog = new TimePickerDialog(ReserveParKingSpaceActivity.this,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Picking a start clears isBegin and opens the end picker at once;
						// cancelling a dialog skips this callback, so only the start may have
						// changed.
						if (isBegin) {
							isBegin = false;
							beginCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
							beginCalendar.set(Calendar.MINUTE, minute);
							showTimeDialog();
						} else {
							endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
							endCalendar.set(Calendar.MINUTE, minute);
						}
						// Runs after each pick, so the window text shows the new start even before
						// the end is chosen.
						setTime(false);
					}
				}, hourOfDay, minute, true);
		dialog.setTitle(titleId);
		dialog.show();
	}

	/** 选择时间 */
	public void onChooseTime(View view) {
		isBegin = true;
		showTimeDialog();
	}

	/** 确认 */
	public void onSure(View view) {
		// Stops with a message when the plate number field is empty.
		if (ValidateUtil.isEmpty(etPlateNumber, getString(R.string.license_number))) {
			return;
		}
	}

}

/*
 * Lets the user pick one date from a range set by the projectPayTypes list in the intent, with
 * each day's price drawn in its cell. initData must run before initCalendar because the range and
 * the prices come from that list. Tapping a date finishes the screen, and the finish override
 * returns the selected date with RESULT_OK. Leaving by back therefore also returns any preselected
 * date. A date passed in is preselected without closing the screen.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import cn.trinea.android.common.util.TimeUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.ProjectPayType;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.MonthCellDescriptor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarActivity extends BaseHeaderActivity {

    private CalendarPickerView calendar;

    private Date date;
    private List<ProjectPayType> projectPayTypes;

    /**
     * True only while the incoming date is being preselected, so that selection does not close the
     * screen.
     */
    private boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super resolves to BaseHeaderActivity's override, so the header background is still
        // applied.
        super.setContentView(R.layout.activity_calendar);
        initViews();
        initData();
        initCalendar();
    }

    private void initViews() {
        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
    }

    private void initData() {
        date = (Date) getIntent().getSerializableExtra("date");
        projectPayTypes = (List<ProjectPayType>) getIntent().getSerializableExtra("projectPayTypes");

        bindExit();
        setHeaderTitle(R.string.select_date);
    }

    /**
     * Expects a non-empty list whose first and last entries hold the earliest and latest dates;
     * only those two set the range.
     */
    private void initCalendar() {
        Date minDate = TimeUtils.parse(projectPayTypes.get(0).getTime());
        Date maxDate = TimeUtils.parse(projectPayTypes.get(projectPayTypes.size() - 1).getTime());

        Calendar c = Calendar.getInstance();
        c.setTime(maxDate);
        // The picker's max date is exclusive, so one day is added. A last entry on the 10th gives
        // a max of the 11th, and the 10th stays selectable.
        c.add(Calendar.DAY_OF_MONTH, 1);  // number of days to add
        maxDate = c.getTime();

        List<CalendarCellDecorator> calendarCellDecorators = new ArrayList<>();
        calendarCellDecorators.add(calendarCellDecorator);

        calendar.setDecorators(calendarCellDecorators);
        calendar.init(minDate, maxDate).inMode(CalendarPickerView.SelectionMode.SINGLE);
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

        // Selecting a date in code fires onDateSelected. The flag around the call keeps that from
        // finishing the screen.
        if (date != null) {
            isInit = true;
            calendar.selectDate(date);
            isInit = false;
        }
    }

    /**
     * Each selectable cell shows the price of the projectPayTypes entry with the same date. A
     * selectable day with no entry shows only its day.
     */
    private CalendarCellDecorator calendarCellDecorator = new CalendarCellDecorator() {
        // One Calendar is reused for every cell to read the day of month.
        private Calendar calendar = Calendar.getInstance(Locale.getDefault());

        @Override
        public void decorate(CalendarCellView cellView, MonthCellDescriptor date) {
            if (date.isCurrentMonth()) {
                calendar.setTime(date.getDate());

                StringBuilder sb = new StringBuilder();

                // Today shows the today label instead of its number.
                if (date.isToday()) {
                    sb.append(getString(R.string.today));
                } else {
                    sb.append(calendar.get(Calendar.DAY_OF_MONTH));
                }

                if (date.isSelectable()) {
                    ProjectPayType payType = findPayType(date.getDate());
                    if (payType != null) {
                        // The date string resource is read as HTML and filled with the day text
                        // and the current price.
                        cellView.setText(Html.fromHtml(getString(R.string.date,
                                sb.toString(),
                                payType.getCurrentPrice())));
                        return;
                    }
                }
                cellView.setText(sb.toString());

            } else {
                // Cells outside the shown month stay blank.
                cellView.setText("");
            }
        }
    };

    /**
     * Scans the list in order, parsing each entry's time and comparing year and day of year in the
     * default time zone, so the time of day is ignored. Returns the first match, or null if none
     * matches.
     */
    private ProjectPayType findPayType(Date day) {
        Calendar target = Calendar.getInstance(Locale.getDefault());
        target.setTime(day);
        Calendar entry = Calendar.getInstance(Locale.getDefault());
        for (ProjectPayType payType : projectPayTypes) {
            entry.setTime(TimeUtils.parse(payType.getTime()));
            if (entry.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                    && entry.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)) {
                return payType;
            }
        }
        return null;
    }

    /**
     * Every exit goes through finish, so the result is set whether the user tapped a date or went
     * back.
     */
    @Override
    public void finish() {
        setResultDate();
        super.finish();
    }

    public void setResultDate() {
        Date selectedDate = calendar.getSelectedDate();
        // With no selection no result is set, and the caller receives the default RESULT_CANCELED.
        if (selectedDate != null) {
            Intent intent = new Intent();
            intent.putExtra("date", selectedDate);
            setResult(RESULT_OK, intent);
        }
    }
}

/*
 * Shows a date and time on five endless wheels (year, month, day, hour, minute) and mirrors the
 * selection as "yyyy-MM-dd HH:mm:ss" text. initView inflates the layout, builds one
 * WheelViewAdapter per wheel, places each wheel at the current moment, then registers change
 * listeners. Each listener writes only its own field into the shared calendar through formatDate,
 * which also refreshes date. The year and month listeners first call updateDayRange so the day
 * wheel matches that month's length. The calendar field must exist before initView runs, because
 * initView already calls formatDate.
 */
package com.app.view.customtimepickerdialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyDateTimePicker extends FrameLayout {
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TextView dateText;
    private OnTimeSetListener onTimeSetListener;
    /**
     * Holds the displayed moment across listener calls; formatDate changes only the fields it is
     * given, so the untouched fields keep their earlier values.
     */
    private Calendar calendar;

    /**
     * Month numbers are kept as strings because updateDayRange looks them up with String.valueOf
     * of a one-based month; a month in neither list is treated as February.
     */
    String thirtyOneDayMonths[] = {"1",//一月
            "3",
            "5",
            "7",
            "8",
            "10",
            "12"};

    String thirtyDayMonths[] = {"4",//四月
            "6",
            "9",
            "11"};

    private List<String> thirtyOneDayMonthList;
    private List<String> thirtyDayMonthList;

    /**
     * Set from the current moment in initView and replaced on every formatDate call; getDate
     * returns it.
     */
    private Date date;

    public MyDateTimePicker(Context context) {
        super(context);
        calendar = Calendar.getInstance();
        initView(context);
    }

    public MyDateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendar = Calendar.getInstance();
        initView(context);


    }

    public Date getDate() {
        return date;
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.my_datetimepicker_layout, this,true);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);


        date = c.getTime();


        thirtyOneDayMonthList = Arrays.asList(thirtyOneDayMonths);
        thirtyDayMonthList = Arrays.asList(thirtyDayMonths);
        dateText = (TextView) findViewById(R.id.txtDate);
        dateText.setText(formatDate(year, month, day, hour + "", minute + ""));

        // wheels repeat their values, so start a few rounds in to allow scrolling both ways
        yearWheel = (WheelView) findViewById(R.id.wvYear);
        // The upper bound is 2020 or the current year, whichever is later, so the current year is
        // always on the wheel.
        final int maxYear = Math.max(2020, year);
        final WheelViewAdapter yearAdapter = new WheelViewAdapter(1990, maxYear, context);
        yearWheel.setAdapter(yearAdapter);
        // maxYear - 1989 is the count of 1990..maxYear, so the offset keeps the year. With
        // 1990..2020 and 2015, 25 + 155 = 180, and 180 % 31 = 25 gives 1990 + 25.
        yearWheel.setCurrentItem(year - 1990 + (maxYear - 1989) * 5);

        monthWheel = (WheelView) findViewById(R.id.wvMonth);
        final WheelViewAdapter monthAdapter = new WheelViewAdapter(1, 12, context);
        monthWheel.setAdapter(monthAdapter);
        // Calendar's zero-based month works directly as the index into 1..12: March gives 2 + 60 =
        // 62, and 62 % 12 = 2 shows 1 + 2 = 3.
        monthWheel.setCurrentItem(month + 12 * 5);

        dayWheel = (WheelView) findViewById(R.id.wvDay);
        final WheelViewAdapter dayAdapter = new WheelViewAdapter(1, 31, context);
        dayWheel.setAdapter(dayAdapter);
        // Calendar months are zero-based, the month lists are one-based
        updateDayRange(year, month + 1, day, context, dayAdapter);

        hourWheel = (WheelView) findViewById(R.id.wvHour);
        final WheelViewAdapter hourAdapter = new WheelViewAdapter(0, 23, context);
        hourWheel.setAdapter(hourAdapter);
        Log.d("dd", hour + "");
        // Adding whole rounds (24 * 5 here, 60 * 5 below) keeps position % range equal to the
        // value, since these ranges start at 0.
        hourWheel.setCurrentItem(hour + 24 * 5);
        minuteWheel = (WheelView) findViewById(R.id.wvMinute);
        final WheelViewAdapter minuteAdapter = new WheelViewAdapter(0, 59, context);
        minuteWheel.setAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minute + 60 * 5);

        yearWheel.setOnItemChangedListener(new WheelView.OnItemChangedListener() {
            @Override
            public void onItemChanged(int value) {
                // The day range is refreshed first, so a year change re-checks February's length
                // before the text is rebuilt.
                updateDayRange(value, monthWheel.getCurrentValue(), dayWheel.getCurrentValue(), context, dayAdapter);
                // The -1, 0 and empty-string arguments are sentinels that leave those calendar
                // fields unchanged, so only the year is applied.
                dateText.setText(formatDate(value, -1, 0, "", ""));
                if (onTimeSetListener != null) {
                    onTimeSetListener.onTimeSet(value, monthWheel.getCurrentValue() - 1,
                            dayWheel.getCurrentValue(), hourWheel.getCurrentValue(), minuteWheel.getCurrentValue());
                }
            }
        });
        monthWheel.setOnItemChangedListener(new WheelView.OnItemChangedListener() {
            @Override
            public void onItemChanged(int value) {
                updateDayRange(yearWheel.getCurrentValue(), value, dayWheel.getCurrentValue(), context, dayAdapter);
                // The wheel shows a one-based month, while formatDate takes Calendar's zero-based
                // month, hence value - 1.
                dateText.setText(formatDate(0, value - 1, 0, "", ""));
                if (onTimeSetListener != null) {
                    onTimeSetListener.onTimeSet(yearWheel.getCurrentValue(), value,
                            dayWheel.getCurrentValue() - 1, hourWheel.getCurrentValue(), minuteWheel.getCurrentValue());
                }
            }
        });

        dayWheel.setOnItemChangedListener(new WheelView.OnItemChangedListener() {
            @Override
            public void onItemChanged(int value) {
                dateText.setText(formatDate(0, -1, value, "", ""));
                if (onTimeSetListener != null) {
                    onTimeSetListener.onTimeSet(yearWheel.getCurrentValue(), monthWheel.getCurrentValue() - 1,
                            value, hourWheel.getCurrentValue(), minuteWheel.getCurrentValue());
                }
            }
        });
        hourWheel.setOnItemChangedListener(new WheelView.OnItemChangedListener() {
            @Override
            public void onItemChanged(int value) {
                dateText.setText(formatDate(0, -1, 0, value + "", ""));
                if (onTimeSetListener != null) {
                    onTimeSetListener.onTimeSet(yearWheel.getCurrentValue(), monthWheel.getCurrentValue() - 1,
                            dayWheel.getCurrentValue(), value, minuteWheel.getCurrentValue());
                }
            }
        });
        minuteWheel.setOnItemChangedListener(new WheelView.OnItemChangedListener() {
            @Override
            public void onItemChanged(int value) {

                dateText.setText(formatDate(0, -1, 0, "", value + ""));
                if (onTimeSetListener != null) {
                    onTimeSetListener.onTimeSet(yearWheel.getCurrentValue(), monthWheel.getCurrentValue() - 1,
                            dayWheel.getCurrentValue(), hourWheel.getCurrentValue(), value);
                }
            }
        });


    }

    /**
     * Sets the day wheel's range to the month's length and re-selects the given day; month is
     * one-based here. A day that no longer fits wraps around: day 31 in a 30-day month gives 30 +
     * 150 = 180, and 180 % 30 = 0 selects day 1.
     */
    private void updateDayRange(int year, int month, int day,
                                Context context, WheelViewAdapter dayAdapter) {

        int dayNum = 28;

        if (thirtyOneDayMonthList.contains(String.valueOf(month))) {
            dayNum = 31;
        } else if (thirtyDayMonthList.contains(String.valueOf(month))) {

            dayNum = 30;
        } else if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            dayNum = 29;
        }

        dayAdapter.setMaxValue(dayNum);
        // getCount depends on maxValue, so the wheel is told about the new range before the new
        // position is set.
        dayAdapter.notifyDataSetChanged();
        dayWheel.setCurrentItem(day - 1 + dayNum * 5);
    }

    /**
     * Each argument has its own sentinel: year and day apply only when positive, and hour and
     * minute only when non-empty. The result is written into the shared calendar, stored in date
     * and returned formatted.
     */
    private String formatDate(int year, int month, int day, String hour, String minute) {
        if (year > 0) {
            calendar.set(Calendar.YEAR, year);
        }
        // month is zero-based; a negative value leaves it unchanged
        if (month >= 0) {
            calendar.set(Calendar.MONTH, month);
        }
        if (day > 0) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
        if (!TextUtils.isEmpty(hour)) {
            // Integer.valueOf throws NumberFormatException on non-numeric text; the listeners here
            // only pass text built from ints.
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
        }
        if (!TextUtils.isEmpty(minute)) {
            calendar.set(Calendar.MINUTE, Integer.valueOf(minute));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date = calendar.getTime();
        return format.format(calendar.getTime());
    }

    /**
     * Callback that the change listeners fire with all five values, reading the other wheels after
     * the change.
     */
    private interface OnTimeSetListener {
        void onTimeSet(int year, int month, int day, int hour, int minute);
    }
}

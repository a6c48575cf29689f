/*
 * A date picker with year, month and day wheels plus a text line showing the chosen date as
 * yyyy-MM-dd. It starts on today's date; a year or month change recomputes the number of days, and
 * any wheel change refreshes the text and, if a listener is set, reports year, zero-based month
 * and day. The wheels hold 1-based months while Calendar and the listener use zero-based months,
 * hence the repeated minus one.
 */
package com.app.view.customtimepickerdialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class MyDatePicker extends FrameLayout {

    private WheelView wvDay;
    private WheelView wvMonth;
    private WheelView wvYear;
    private TextView txtDate;
    private OnTimeSetListener timeSetListener;
    private String date;
    /**
     * Months are kept as strings and matched by String.valueOf(month); a month in neither list,
     * which among 1 to 12 is only February, falls to the leap-year rule.
     */
    String[] thirtyOneDayMonths = {"1", "3", "5", "7", "8", "10", "12"};
    String[] thirtyDayMonths = {"4", "6", "9", "11"};
    private List<String> thirtyOneDayMonthList;
    private List<String> thirtyDayMonthList;

    public MyDatePicker(Context context) {
        super(context);
        init(context);
    }

    public MyDatePicker(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.timeSetListener = listener;
    }

    /**
     * Returns the text from the most recent formatDate call, which init and every wheel change
     * make.
     */
    public String getDate() {
        return date;
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.my_datepicker_layout, this, true);
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        thirtyOneDayMonthList = Arrays.asList(thirtyOneDayMonths);
        thirtyDayMonthList = Arrays.asList(thirtyDayMonths);

        txtDate = (TextView) findViewById(R.id.txtDate);
        // Calendar.MONTH is already zero-based here, so it goes to formatDate unchanged.
        txtDate.setText(formatDate(year, month, day));

        wvYear = (WheelView) findViewById(R.id.wvYear);
        // The year range runs from 1990 to 2020, or to the current year if that is later.
        final int yearMax = Math.max(2020, year);
        final WheelViewAdapter yearAdapter = new WheelViewAdapter(1990, yearMax, context);
        wvYear.setAdapter(yearAdapter);
        // The offset is five rounds of the range 1990–yearMax (155 for the 31-entry range up to
        // 2020), the same scheme as 60 = 5×12 for months and dayCount×5 for days. For 2020, the
        // item is 30 + 155 = 185.
        wvYear.setCurrentItem(year - 1990 + (yearMax - 1990 + 1) * 5);

        wvMonth = (WheelView) findViewById(R.id.wvMonth);
        final WheelViewAdapter monthAdapter = new WheelViewAdapter(1, 12, context);
        wvMonth.setAdapter(monthAdapter);
        // month is zero-based, so March (2) gives item 62.
        wvMonth.setCurrentItem(month + 60);

        wvDay = (WheelView) findViewById(R.id.wvDay);
        // Starts at 31 days; updateDayWheel trims the maximum for the current month right away.
        WheelViewAdapter dayAdapter = new WheelViewAdapter(1, 31, context);
        wvDay.setAdapter(dayAdapter);

        // 月份列表按 1-12 计，Calendar.MONTH 从 0 开始
        updateDayWheel(year, month + 1, day, context, dayAdapter);

        // A year change matters only for February, yet the day wheel is rebuilt each time with the
        // current day kept.
        wvYear.setOnItemChangedListener(new WheelView.OnItemChangedListener() {
            @Override
            public void onItemChanged(int newValue) {
                updateDayWheel(newValue, wvMonth.getCurrentValue(), wvDay.getCurrentValue(), context, dayAdapter);
                txtDate.setText(formatDate(newValue, wvMonth.getCurrentValue() - 1, wvDay.getCurrentValue()));
                if (timeSetListener != null) {
                    timeSetListener.onTimeSet(newValue, wvMonth.getCurrentValue() - 1, wvDay.getCurrentValue());
                }
            }
        });
        wvMonth.setOnItemChangedListener(new WheelView.OnItemChangedListener() {
            @Override
            public void onItemChanged(int newValue) {
                updateDayWheel(wvYear.getCurrentValue(), newValue, wvDay.getCurrentValue(), context, dayAdapter);
                txtDate.setText(formatDate(wvYear.getCurrentValue(), newValue - 1, wvDay.getCurrentValue()));
                if (timeSetListener != null) {
                    timeSetListener.onTimeSet(wvYear.getCurrentValue(), newValue - 1, wvDay.getCurrentValue());
                }
            }
        });
        wvDay.setOnItemChangedListener(new WheelView.OnItemChangedListener() {
            @Override
            public void onItemChanged(int newValue) {
                // A day change leaves the day count alone and only refreshes the text and the
                // listener.
                txtDate.setText(formatDate(wvYear.getCurrentValue(), wvMonth.getCurrentValue() - 1, newValue));
                if (timeSetListener != null) {
                    timeSetListener.onTimeSet(wvYear.getCurrentValue(), wvMonth.getCurrentValue() - 1, newValue);
                }
            }
        });
    }

    /**
     * 更新天的数目
     */
    private void updateDayWheel(int year, int month, int day, Context context, WheelViewAdapter dayAdapter) {
        // Picks the month length: 31 or 30 from the lists, otherwise 28 or 29 by the Gregorian
        // leap rule, so 2000 and 2024 give 29 while 1900 and 2023 give 28.
        int dayCount = 28;
        if (thirtyOneDayMonthList.contains(String.valueOf(month))) {
            dayCount = 31;
        } else if (thirtyDayMonthList.contains(String.valueOf(month))) {
            // 4、6、9、11月都是30天
            dayCount = 30;
        } else {
            // 二月日期跟平闰年有关系，平年28天，闰年29天
            if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {//闰年
                dayCount = 29;
            } else {
                dayCount = 28;
            }

        }
        dayAdapter.setMaxValue(dayCount);
        dayAdapter.notifyDataSetChanged();
        // Keeps the current day, shifted by five rounds of the new length: day 15 in a 30-day
        // month lands on item 14 + 150 = 164.
        wvDay.setCurrentItem(day - 1 + dayCount * 5);
    }

    /**
     * Sets year, zero-based month and day on a fresh Calendar and formats it; as a side effect it
     * stores the result in date for getDate.
     */
    private String formatDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        date = sdf.format(calendar.getTime());
        return sdf.format(calendar.getTime());
    }

    private interface OnTimeSetListener {
        void onTimeSet(int year, int month, int day);
    }
}

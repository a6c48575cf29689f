/*
 * Shows a date picker seeded from a TextView's text and writes the picked date back as year-MM-dd.
 * The listener created in showDatePicker stores the picked day in the instance fields, formats it,
 * colours the text, and passes the same string to an optional callback. The three overloads funnel
 * into the four-argument one. Each call builds a new dialog and replaces the stored one.
 */
package com.app.view.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import com.pelrovia.agent.constants.ColorConstants;
import com.pelrovia.agent.utils.StringUtils;

import java.util.Calendar;

/**
 * 日期选择器
 *
 */
public class MyDatePickerDialog {
    /**
     * Hold the last picked date; month is zero-based as DatePicker and Calendar report it.
     */
    private int year, month, dayOfMonth;
    private DatePickerDialog dialog;

    public interface UpdateDateCallback {
        void showIncomePurchase(String incomePurchase);
    }

    public void showDatePicker(Context context, TextView textView) {
        showDatePicker(context, textView, null);
    }

    public void showDatePicker(Context context, TextView textView, final UpdateDateCallback callback) {
        showDatePicker(context, textView, callback, 0);
    }

    /**
     * maxTime is in epoch milliseconds; 0 means no upper limit. The TextView's text must be empty
     * or year-month-day split by "-" to seed the picker, else today is used.
     */
    public void showDatePicker(Context context, final TextView textView, final UpdateDateCallback callback, long maxTime) {
        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                year = selectedYear;
                month = selectedMonth;
                dayOfMonth = selectedDay;
                updateDateDisplay();
            }

            private void updateDateDisplay() {
                // Month is shifted to one-based and padded below 10: index 8 gives "09", index 9
                // gives "10". A day of 5 becomes "05".
                String m = (month < 9) ? ("0" + (month + 1)) : ("" + (month + 1));
                String d = (dayOfMonth > 9) ? (dayOfMonth + "") : ("0" + dayOfMonth);
                String showDate = year + "-" + m + "-" + d;
                textView.setText(showDate);
                textView.setTextColor(ColorConstants.BLACK);

                if (callback != null)
                    callback.showIncomePurchase(showDate);
            }
        };

        Calendar cal = Calendar.getInstance();
        int initYear = cal.get(Calendar.YEAR);
        int initMonth = cal.get(Calendar.MONTH);
        int initDay = cal.get(Calendar.DAY_OF_MONTH);

        String date = textView.getText().toString();
        // Only exactly three "-" parts are parsed; the month part is decreased by one to match
        // Calendar's zero-based month.
        if (date.length() > 0) {
            String[] _date = date.split("-");
            if (_date.length == 3) {
                initYear = StringUtils.toInt(_date[0]);
                initMonth = StringUtils.toInt(_date[1]) - 1;
                initDay = StringUtils.toInt(_date[2]);
            }
        }

        dialog = new DatePickerDialog(context, datePickerListener, initYear, initMonth, initDay);
        // setMaxDate reads the dialog field, so it must run after the dialog is built and before
        // it is shown.
        if (maxTime != 0) {
            setMaxDate(maxTime);
        }
        dialog.show();
    }

    private void setMaxDate(long maxTime) {
        dialog.getDatePicker().setMaxDate(maxTime);
    }
}

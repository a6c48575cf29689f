/*
 * Shows a 24-hour time on two endless wheels and mirrors it as "HH:mm" text. initView reads the
 * optional selectColor attribute, inflates the layout and seeds both wheels from the current time.
 * It then installs listeners that reformat the text and pass hour and minute to an optional
 * OnTimeSetListener. setDefaultTime and setSelectColor act on the wheels that initView creates, so
 * they work only after construction.
 */
package com.app.view.customtimepickerdialog.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyTimePicker extends FrameLayout {
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TextView timeText;
    private OnTimeSetListener onTimeSetListener;
    private WheelViewAdapter hourAdapter;
    private WheelViewAdapter minuteAdapter;
    /**
     * -1 means not yet set; field initializers run before the constructor body, so initView always
     * sees -1 and falls back to the current time.
     */
    private int hour = -1;
    private int minute = -1;
    private String selectColor = "#4EA6FD";
    /**
     * Only the two-argument constructor assigns this, and it does so before initView reads the
     * styled attributes from it.
     */
    private AttributeSet attr;

    public MyTimePicker(Context context) {
        super(context);
        initView(context);
    }

    public MyTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        attr = attrs;
        initView(context);


    }

    public void setOnTimeSetListener(OnTimeSetListener onTimeSetListener) {
        this.onTimeSetListener = onTimeSetListener;
    }

    public void setSelectColor(String color) {
        selectColor = color;
        hourWheel.setSelectColor(color);
        minuteWheel.setSelectColor(color);

    }

    /**
     * Returns the label text, so the result is the last formatTime output rather than a fresh read
     * of the wheels.
     */
    public String getTime() {

        return timeText.getText().toString().trim();

    }

    /**
     * When both strings are given, they are parsed and shown, and Integer.parseInt throws on
     * non-numeric input. Otherwise, if isAutoPlus is set, the hour moves two ahead. If either
     * string is null and isAutoPlus is false, nothing changes.
     */
    public void setDefaultTime(String h, String m, boolean isAutoPlus) {
        if (h != null && m != null) {
            Log.d("MyTimePicker", "setDefaultTime: " + h + " m  " + m);
            hour = Integer.parseInt(h);
            minute = Integer.parseInt(m);

            hourWheel.setCurrentItem(hour + 10000 * 12);
            hourAdapter.notifyDataSetChanged();
            minuteWheel.setCurrentItem(minute + 10000 * 6);
            minuteAdapter.notifyDataSetChanged();
            timeText.setText(formatTime(hour, minute));
        } else if (isAutoPlus) {
            // The hour is not wrapped here: from 23 it becomes 25, yet 25 + 120000 lands on wheel
            // value 1, and formatTime's lenient Calendar rolls 25:00 over to 01:00, so both show
            // 01.
            hour = hourWheel.getCurrentValue() + 2;
            minute = minuteWheel.getCurrentValue();
            hourWheel.setCurrentItem(hour + 10000 * 12);
            hourAdapter.notifyDataSetChanged();
            timeText.setText(formatTime(hour, minute));
        }

    }

    private void initView(final Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.MyTimePicker);
        String color = typedArray.getString(R.styleable.MyTimePicker_selectColor);
        if (color != null) {
            selectColor = color;
        }
        LayoutInflater.from(context).inflate(R.layout.my_timepicker_layout, this, true);
        Calendar c = Calendar.getInstance();
        if (hour == -1 && minute == -1) {
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        }


        timeText = (TextView) findViewById(R.id.txtTime);

        timeText.setText(formatTime(hour, minute));

        hourWheel = (WheelView) findViewById(R.id.wvHour);
        hourWheel.setSelectColor(selectColor);
        hourAdapter = new WheelViewAdapter(0, 23, context);
        hourWheel.setAdapter(hourAdapter);
        Log.d("dd", hour + "");
        // 12 * 10000 and 6 * 10000 below are multiples of 24 and 60, so position % range gives
        // back exactly the hour or minute.
        hourWheel.setCurrentItem(hour + 12 * 10000);

        minuteWheel = (WheelView) findViewById(R.id.wvMinute);
        minuteWheel.setSelectColor(selectColor);
        minuteAdapter = new WheelViewAdapter(0, 59, context);

        minuteWheel.setAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minute + 6 * 10000);



        hourWheel.setOnItemChangedListener(new WheelView.OnItemChangedListener() {
            @Override
            public void onItemChanged(int value) {
                timeText.setText(formatTime(value, minuteWheel.getCurrentValue()));
                if (onTimeSetListener != null) {
                    onTimeSetListener.onTimeSet(value, minuteWheel.getCurrentValue());
                }
            }
        });


        minuteWheel.setOnItemChangedListener(new WheelView.OnItemChangedListener() {
            @Override
            public void onItemChanged(int value) {

                timeText.setText(formatTime(hourWheel.getCurrentValue(), value));
                if (onTimeSetListener != null) {
                    onTimeSetListener.onTimeSet(hourWheel.getCurrentValue(), value);
                }
            }
        });
        // Recycled only after the color string has been copied out.
        typedArray.recycle();


    }

    /**
     * Uses a fresh Calendar for today and sets only hour and minute; just HH:mm is printed, so the
     * date part never shows.
     */
    private String formatTime(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(calendar.getTime());
    }

    public interface OnTimeSetListener {
        void onTimeSet(int hour, int minute);
    }
}

/*
 * Serves the numbers minValue..maxValue to a wheel as zero-padded text, repeating the range 10000
 * times so the list seems endless. Every lookup maps a position back with position % range +
 * minValue. The range is recomputed on each call, so setMaxValue takes effect at the next
 * notifyDataSetChanged.
 */
package com.app.view.customtimepickerdialog.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovia.agent.R;

public class WheelViewAdapter extends BaseAdapter {
    private int minValue, maxValue;
    private Context context;
    private int itemCount;

    public WheelViewAdapter(int minValue, int maxValue, Context context) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.context = context;
    }

    /**
     * Callers follow this with notifyDataSetChanged, because getCount depends on the range.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    // the value range is repeated many times so the wheel appears endless
    @Override
    public int getCount() {


        itemCount = maxValue - minValue + 1;
        return 10000*itemCount;
    }

    @Override
    public Object getItem(int position) {
        // For 1..12, position 62 gives 62 % 12 = 2, which is value 3.
        itemCount = maxValue - minValue + 1;
        int finalPosition = position % itemCount;
        return minValue + finalPosition;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        itemCount = maxValue - minValue + 1;
        int finalPosition = position % itemCount;

        if (convertView == null) {

            convertView = View.inflate(context, R.layout.wheelview_item, null);
        }

        ((TextView) convertView).setText(String.format("%02d", getItem(finalPosition)));


        return convertView;
    }
}

/*
 * Full-screen popup with a grid of day numbers 1 to 31. A grid tap stores the chosen string,
 * passes it to DateCallBackListener, redraws the grid and dismisses. A tap on the root dismisses
 * without a callback. The inner DateAdapter highlights the cell whose text equals selectedDate.
 */
package com.app.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.interfaces.DateCallBackListener;
import com.pelrovia.agent.utils.TDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期选择控件
 **/
public class DatePopupView extends PopupWindow {

    private View contentView;
    private DateCallBackListener callback;
    private DateAdapter adapter;
    /**
     * Text of the highlighted cell, matched by string equality; it is "1" until changed.
     */
    private String selectedDate = "1";
    private TextView titleView;
    private List<String> dates = new ArrayList<>();

    public DatePopupView(Context context, DateCallBackListener callback) {
        // initView must run before configureWindow, which sets contentView as the window content.
        initView(context);
        configureWindow();
        // callback is read only when a cell is tapped, so assigning it after initView still works.
        this.callback = callback;
    }


    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_date_selector, null);
        GridView gridView = (GridView) contentView.findViewById(R.id.gv_date);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        contentView.findViewById(R.id.pop_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Fills dates with "1" through "31"; index i holds the string for i + 1.
        for (int i = 0; i < 31; i++) {
            dates.add((i + 1) + "");
        }
        adapter = new DateAdapter(context, dates);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The index maps straight into dates; for example, index 14 gives "15". callback
                // is used without a null check.
                selectedDate = dates.get(index);
                callback.onDateSelected(selectedDate);
                adapter.notifyDataSetChanged();
                dismiss();
            }
        });
    }

    private void configureWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.contextMenuAnim);
    }

    public void show() {
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Changes only the field; the grid uses it on its next redraw, such as when the popup is
     * shown.
     */
    public void setSelectedDate(String date) {
        this.selectedDate = date;
    }

    class NewHolder {
        public TextView dateView;
    }

    class DateAdapter extends BaseAdapter {
        private Context context;
        private List<String> dates;

        public DateAdapter(Context context, List<String> dates) {
            this.context = context;
            this.dates = dates;
        }

        @Override
        public int getCount() {
            return dates != null ? dates.size() : 0;
        }

        @Override
        public Object getItem(int index) {
            return dates.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        /**
         * Here contentView is the row parameter, which hides the popup's field of the same name.
         */
        @Override
        public View getView(int index, View contentView, ViewGroup parent) {
            NewHolder holder = null;
            if (contentView == null) {
                holder = new NewHolder();
                // Rows are fixed at 46 dp, converted to pixels, because inflating with a null
                // parent drops the layout's own size attributes.
                int height = TDevice.dpToPx(context, 46);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

                contentView = LayoutInflater.from(context).inflate(R.layout.item_date_view, null);
                contentView.setLayoutParams(params);
                holder.dateView = (TextView) contentView.findViewById(R.id.tv_date);
                contentView.setTag(holder);
            } else {
                holder = (NewHolder) contentView.getTag();
            }

            holder.dateView.setText(dates.get(index));
            holder.dateView.setGravity(Gravity.CENTER);
            // Background resource 0 clears the highlight on recycled rows that showed it before.
            holder.dateView.setBackgroundResource(selectedDate.equals(dates.get(index)) ? R.drawable.radius_4ea6fd : 0);
            return contentView;
        }
    }
}

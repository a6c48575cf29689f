/*
 * Full-screen bottom popup that wraps a CustomWheelView of strings. The wheel's selection listener
 * keeps the latest value and index, and the sure button passes them to PopItemClickBack without
 * dismissing. Cancel and backdrop taps dismiss the popup. Items are supplied after construction
 * through setData.
 */
package com.app.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.app.view.listener.PopItemClickBack;
import com.app.view.wheel.CustomWheelView;
import com.pelrovia.agent.R;

import java.util.List;

public class BottomWheelView extends PopupWindow {
    /**
     * 点击回调
     */
    private PopItemClickBack clickCallback;

    private View rootView;

    private CustomWheelView wheelView;

    /**
     * Hold the last wheel selection; before the wheel reports one, they are null and 0.
     */
    private Object selectedValue;
    private int selectedPosition;


    public BottomWheelView(Context context, PopItemClickBack callBack) {
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_wheel_bottom, null);
        wheelView = (CustomWheelView) rootView.findViewById(R.id.cus_wheelView);
        this.clickCallback = callBack;
        rootView.findViewById(R.id.root_pop).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (rootView != null)
                    dismiss();
            }
        });

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The window stays open after reporting; the callback can dismiss it if needed.
                if (clickCallback != null) {
                    clickCallback.onItemClick(selectedValue, selectedPosition);
                }
            }
        });

        wheelView.setOnItemSelectedListener(new CustomWheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String checked) {
                // The value passed on is the item's string text.
                selectedValue = checked;
                selectedPosition = selectedIndex;
            }
        });

        rootView.setBackgroundColor(Color.parseColor("#20000000"));
        setContentView(rootView);
        // Filling the screen makes the root a backdrop whose tap closes the popup.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.contextMenuAnim);
    }

    public void show() {
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Passes the strings and the default index straight to the wheel.
     */
    public void setData(List<String> data, int defaultItem) {
        wheelView.setItems(data, defaultItem);
    }

}

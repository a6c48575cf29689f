package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可限制最大高度的ListView
 */

public class MaxHeightListView extends ListView {

    private int maxHeight = -1;

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public MaxHeightListView(Context context) {
        super(context);

    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = heightMeasureSpec;

        // -1 or below, including the unset default -1, keeps the parent's spec. Any value from 0 up
        // caps the height at that many pixels.
        if (maxHeight > -1) {
            height = MeasureSpec.makeMeasureSpec(maxHeight,
                            MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, height);
    }
}

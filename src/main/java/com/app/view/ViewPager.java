package com.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager for the image preview, whose pages are zoomable photo views.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

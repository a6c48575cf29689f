// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which cannot be had from Maven Central.
// The app only declares it in the product detail layout and binds it as a view, so it is a
// FrameLayout hosting a ViewPager, without pages or auto-turning.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ConvenientBanner extends FrameLayout {

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ViewPager(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

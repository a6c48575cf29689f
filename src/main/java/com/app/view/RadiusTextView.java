/*
 * A TextView whose rounded, stroked background is built by a RadiusViewDelegate from the view's
 * XML attributes. Measuring can force a square, and each layout pass refreshes that background.
 */
package com.app.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义圆角矩形，本质是一个 TextView
 */
public class RadiusTextView extends AppCompatTextView {

    private RadiusViewDelegate delegate;

    public RadiusTextView(Context context) {
        this(context, null);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The delegate reads the attributes here, before the first measure or layout pass asks it
        // for the square and circle flags.
        delegate = new RadiusViewDelegate(this, context, attrs);
    }

    public RadiusViewDelegate getDelegate() {
        return delegate;
    }

    // 要求正方形的话,重新设置一下控件的大小高度,最大化为正方形
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The square path needs a size from an earlier pass. On the first pass the width and
        // height are 0, so the incoming specs are used. Example: a view laid out at 120x80 is
        // remeasured as exactly 120x120.
        if (delegate.isSquare() && getWidth() > 0 && getHeight() > 0) {
            int size = View.MeasureSpec.makeMeasureSpec(Math.max(getWidth(), getHeight()), View.MeasureSpec.EXACTLY);
            super.onMeasure(size, size);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    // 当xml将当前控件的宽高重新设置时,该回调就会触发,我们就将圆形的radius更新一下
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // In circle mode the radius comes from half the current height, and setRadius also
        // rebuilds the background; otherwise the background is only rebuilt.
        if (delegate.isCircle()) {
            delegate.setRadius(getHeight() / 2);
        } else {
            delegate.refreshBackground();
        }
    }
}

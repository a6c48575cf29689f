package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.app.view.listener.SwitchStatusListener;
import com.pelrovia.agent.utils.TDevice;

/**
 * An on/off switch drawn as a rounded track with a round knob: knob right and blue track when
 * open, knob left and grey track when closed. A tap flips it and tells the listener; setOpen only
 * shows the state and tells nobody.
 */
public class SwitchButtonView extends View implements View.OnClickListener {

    private static final int OPEN_COLOR = Color.parseColor("#4EA6FD");
    private static final int CLOSED_COLOR = Color.parseColor("#E6E6E6");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean open;
    private SwitchStatusListener listener;

    public SwitchButtonView(Context context) {
        this(context, null);
    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnchangeListener(SwitchStatusListener listener) {
        this.listener = listener;
    }

    public void setOpen(boolean open) {
        this.open = open;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        open = !open;
        invalidate();
        if (listener != null) {
            listener.onStatusChanged(open);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50dp x 28dp unless the layout gives a size.
        int width = resolveSize(TDevice.dpToPx(getContext(), 50), widthMeasureSpec);
        int height = resolveSize(TDevice.dpToPx(getContext(), 28), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 2;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);

        paint.setColor(open ? OPEN_COLOR : CLOSED_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);

        // The knob sits inside the track with a 2dp rim.
        float rim = TDevice.dpToPx(getContext(), 2);
        float knobRadius = radius - rim;
        float cx = open ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, track.centerY(), knobRadius, paint);
    }
}

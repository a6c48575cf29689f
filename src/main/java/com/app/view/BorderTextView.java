/*
 * A TextView that draws a one-pixel rectangular outline around its edges before drawing its text.
 * The outline uses a default Paint, which is black with a hairline stroke.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class BorderTextView extends AppCompatTextView {
    private Paint borderPaint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        // Using width - 1 and height - 1 keeps the right and bottom lines inside the view. For a
        // view 100 pixels wide, the right edge is drawn at x = 99.
        canvas.drawLine(0, 0, getWidth() - 1, 0, borderPaint);
        canvas.drawLine(0, 0, 0, getHeight() - 1, borderPaint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1, borderPaint);
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, borderPaint);
        // The border is drawn first, so the text is painted over any line it overlaps.
        super.onDraw(canvas);
    }

    protected BorderTextView() {
        super(null);
    }

    public BorderTextView(Context context) {
        super(context);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

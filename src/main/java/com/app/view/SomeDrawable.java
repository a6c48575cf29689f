/*
 * A rectangular GradientDrawable with a fill color, a uniform corner radius and an optional
 * stroke, set up in one constructor call. The String forms go through Color.parseColor, which
 * throws IllegalArgumentException for unknown color strings.
 */
package com.app.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class SomeDrawable extends GradientDrawable {

    public SomeDrawable() {
        setShape(RECTANGLE);
    }

    public SomeDrawable(String color, float radius) {
        int c = Color.parseColor(color);
        applyStyle(c, radius);
    }

    public SomeDrawable(int color, float radius) {
        applyStyle(color, radius);
    }

    private void applyStyle(int color, float radius) {
        setShape(RECTANGLE);
        setCornerRadius(radius);
        setColor(color);
    }

    public SomeDrawable(String color, String strokeColor, int width, float radius) {
        setShape(RECTANGLE);
        setCornerRadius(radius);
        setColor(Color.parseColor(color));
        setStroke(width, Color.parseColor(strokeColor));
    }

}

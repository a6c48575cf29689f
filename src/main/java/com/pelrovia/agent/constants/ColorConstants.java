/*
 * Opaque ARGB color ints parsed once from hex strings when the class loads; each six-digit code
 * gets an alpha of FF from Color.parseColor.
 */
package com.pelrovia.agent.constants;

import android.graphics.Color;

public class ColorConstants {
    public static final int BLUE = Color.parseColor("#4EA6FD");
    public static final int BLACK = Color.parseColor("#000000");
    public static final int WHITE = Color.parseColor("#FFFFFF");
    public static final int GRAY = Color.parseColor("#656565");
    public static final int LIGHT_GRAY = Color.parseColor("#F2F3F8");
    public static final int DIVIDER_GRAY = Color.parseColor("#E6E6E6");
    public static final int VALUE_TEXT_COLOR = Color.parseColor("#333333");
}

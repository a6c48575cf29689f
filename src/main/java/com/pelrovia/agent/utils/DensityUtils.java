/*
 * Converts dp to pixels using the screen density; dpToPx just calls dip2px.
 */
package com.pelrovia.agent.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtils {

    /**
     * dp 转 px，四舍五入到整数像素。
     */
    public static int dip2px(Context context, float dpValue) {
        // Example: 3 dp at density 1.5 gives 4.5, plus 0.5 makes 5.0, and the cast gives 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }
}

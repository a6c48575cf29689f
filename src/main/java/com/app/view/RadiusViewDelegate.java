/*
 * Turns the rv_* attributes of a view into its background and text colors. The constructor reads
 * colors, stroke, radii and flags once. refreshBackground then builds either a RippleDrawable or a
 * StateListDrawable of normal, pressed and disabled GradientDrawables and sets it on the view.
 * Integer.MAX_VALUE marks a color that was not set, and an unset pressed or disabled color falls
 * back to the normal one. The setters change a field and rebuild the background at once, and
 * RadiusTextView calls refreshBackground or setRadius on every layout pass.
 */
package com.app.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrovia.agent.R;

public class RadiusViewDelegate {

    // 上下文环境
    private Context context;
    // 使用该代理的 view
    private View view;
    // 是否为圆形
    private boolean isCircle;
    // 是否为正方形
    private boolean isSquare;
    // 是否有ripple效果 (波纹)
    private boolean rippleEnabled;
    // 正常情况下的背景色
    private int solidColor;
    // 不可用状态下的背景色
    private int disabledColor;
    // 按下状态下的背景色
    private int pressedColor;
    // 四个角的radius,优先级高于cornerRadius
    private int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    // corner radius
    private int cornerRadius;
    // 边框线的宽度
    private int strokeWidth;
    // 正常状态下边框线的颜色
    private int normalStrokeColor;
    // 不可用状态下边框线的颜色
    private int disabledStrokeColor;
    // 按下状态下边框线的颜色
    private int pressedStrokeColor;
    // 正常状态下的文本颜色(Text)
    private int textColor;
    // 不可用状态下的文本颜色
    private int disabledTextColor;
    // 按下状态下的文本颜色
    private int pressedTextColor;
    // 正常状态
    private GradientDrawable normalDrawable = new GradientDrawable();
    // 按下状态
    private GradientDrawable pressedDrawable = new GradientDrawable();
    // 不可用状态
    private GradientDrawable disabledDrawable = new GradientDrawable();
    // 四个角的radii数组
    private float[] cornerRadii = new float[8];

    public RadiusViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        initAttributes(context, attrs);
    }

    /**
     * Every field that refreshBackground reads is set here. Colors default to Integer.MAX_VALUE
     * (unset), except the background and normal stroke, which default to transparent; ripple
     * defaults to on.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Each attribute is read at its R.styleable.RadiusTextView_* index.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadiusTextView);
        solidColor = ta.getColor(R.styleable.RadiusTextView_rv_backgroundColor, Color.TRANSPARENT);
        pressedColor = ta.getColor(R.styleable.RadiusTextView_rv_backgroundPressedColor, Integer.MAX_VALUE);
        disabledColor = ta.getColor(R.styleable.RadiusTextView_rv_backgroundDisabledColor, Integer.MAX_VALUE);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RadiusTextView_rv_radius, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RadiusTextView_rv_strokeWidth, 0);
        normalStrokeColor = ta.getColor(R.styleable.RadiusTextView_rv_strokeColor, Color.TRANSPARENT);
        pressedStrokeColor = ta.getColor(R.styleable.RadiusTextView_rv_strokePressedColor, Integer.MAX_VALUE);
        disabledStrokeColor = ta.getColor(R.styleable.RadiusTextView_rv_strokeDisabledColor, Integer.MAX_VALUE);
        textColor = ta.getColor(R.styleable.RadiusTextView_rv_textColor, Integer.MAX_VALUE);
        pressedTextColor = ta.getColor(R.styleable.RadiusTextView_rv_textPressedColor, Integer.MAX_VALUE);
        disabledTextColor = ta.getColor(R.styleable.RadiusTextView_rv_textDisabledColor, Integer.MAX_VALUE);
        isCircle = ta.getBoolean(R.styleable.RadiusTextView_rv_radiusHalfHeightEnable, false);
        isSquare = ta.getBoolean(R.styleable.RadiusTextView_rv_widthHeightEqualEnable, false);
        topLeftRadius = ta.getDimensionPixelSize(R.styleable.RadiusTextView_rv_topLeftRadius, 0);
        topRightRadius = ta.getDimensionPixelSize(R.styleable.RadiusTextView_rv_topRightRadius, 0);
        bottomLeftRadius = ta.getDimensionPixelSize(R.styleable.RadiusTextView_rv_bottomLeftRadius, 0);
        bottomRightRadius = ta.getDimensionPixelSize(R.styleable.RadiusTextView_rv_bottomRightRadius, 0);
        rippleEnabled = ta.getBoolean(R.styleable.RadiusTextView_rv_rippleEnable, true);
        ta.recycle();
    }

    public void setSolidColor(int color) {
        solidColor = color;
        refreshBackground();
    }

    /**
     * The argument goes through dpToPx before being stored. When any per-corner radius is above 0,
     * those radii still take precedence over this value.
     */
    public void setRadius(int radius) {
        cornerRadius = dpToPx(radius);
        refreshBackground();
    }

    public boolean isCircle() {
        return isCircle;
    }

    public boolean isSquare() {
        return isSquare;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5 px.
     */
    protected int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    // 应用Style样式到drawable对象
    private void applyDrawableStyle(GradientDrawable drawable, int solidColor, int strokeColor) {
        // 设置背景色
        drawable.setColor(solidColor);
        // 设置圆角
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            // GradientDrawable takes an x and a y radius per corner, in the order top-left,
            // top-right, bottom-right, bottom-left. With only topLeftRadius = 8 the array is
            // {8,8,0,0,0,0,0,0}. The array is shared by all three state drawables and rewritten on
            // each call.
            cornerRadii[0] = topLeftRadius;
            cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = topRightRadius;
            cornerRadii[3] = topRightRadius;
            cornerRadii[4] = bottomRightRadius;
            cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = bottomLeftRadius;
            cornerRadii[7] = bottomLeftRadius;
            drawable.setCornerRadii(cornerRadii);
        } else {
            // Reached only when all four per-corner radii are 0, so one uniform radius applies to
            // every corner.
            drawable.setCornerRadius(cornerRadius);
        }
        // 设置描边 边框线
        drawable.setStroke(strokeWidth, strokeColor);
    }

    /**
     * 根据状态刷新背景
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    //　StateListDrawable 给状态提供Ｄrawable.
    public void refreshBackground() {
        // A fresh StateListDrawable is built on every call, so states added by earlier calls never
        // pile up.
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = bg;
        // The normal drawable is styled first because both branches use it: as the ripple's
        // content, or as the state list's enabled entry.
        applyDrawableStyle(normalDrawable, solidColor, normalStrokeColor);
        // The ripple is used only on API 21 and up, with ripple enabled and the view enabled. A
        // disabled view always gets the state list, even on newer APIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && rippleEnabled && view.isEnabled()) {
            ColorStateList csl = createColorStateList(solidColor, pressedColor,
                    disabledColor == Integer.MAX_VALUE ? solidColor : disabledColor);
            normal = new RippleDrawable(csl, normalDrawable, null);
            view.setBackground(normal);
        } else {
            // state normal
            if (view.isEnabled()) {
                // Added only while the view is enabled; it matches when the view is neither
                // pressed nor selected.
                bg.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_selected}, normalDrawable);
            }
            // A pressed entry exists only if a pressed fill or stroke color was set, and the other
            // one falls back to the normal value. Example: with only a pressed stroke set, the
            // pressed fill stays solidColor.
            if (pressedColor != Integer.MAX_VALUE || pressedStrokeColor != Integer.MAX_VALUE) {
                applyDrawableStyle(pressedDrawable,
                        pressedColor == Integer.MAX_VALUE ? solidColor : pressedColor,
                        pressedStrokeColor == Integer.MAX_VALUE ? normalStrokeColor : pressedStrokeColor);
                bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_pressed}, pressedDrawable);
            }

            // Same fallback rule for the disabled entry, which matches whenever the view is not
            // enabled.
            if (disabledColor != Integer.MAX_VALUE || disabledStrokeColor != Integer.MAX_VALUE) {
                applyDrawableStyle(disabledDrawable,
                        disabledColor == Integer.MAX_VALUE ? solidColor : disabledColor,
                        disabledStrokeColor == Integer.MAX_VALUE ? normalStrokeColor : disabledStrokeColor);
                bg.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
            }
            // setBackground exists only from API 16, so older versions use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(bg);
            } else {
                view.setBackground(bg);
            }
        }

        // Text colors are touched only for TextView instances, and only when a pressed text color
        // was set; otherwise the view keeps its own colors.
        if (view instanceof TextView || view instanceof EditText) {
            TextView tv = (TextView) view;
            if (pressedTextColor != Integer.MAX_VALUE) {
                // An unset normal text color is replaced by the TextView's current default color
                // and stored back, so later refreshes reuse that value.
                textColor = textColor == Integer.MAX_VALUE ? tv.getTextColors().getDefaultColor() : textColor;
                if (textColor != Integer.MAX_VALUE || pressedTextColor != Integer.MAX_VALUE || disabledTextColor != Integer.MAX_VALUE) {
                    tv.setTextColor(createColorStateList(textColor,
                            pressedTextColor == Integer.MAX_VALUE ? textColor : pressedTextColor,
                            disabledTextColor == Integer.MAX_VALUE ? textColor : disabledTextColor));
                }
            }
        }
    }

    /**
     * ColorStateList picks the first entry whose states match, so order matters. Focused,
     * activated and pressed win over disabled, and the empty last set is the default. Example: a
     * view that is both disabled and pressed shows the pressed color.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ColorStateList createColorStateList(int normal, int pressed, int disabled) {
        final int[][] states = new int[5][];
        final int[] colors = new int[5];
        int i = 0;
        states[i] = new int[]{android.R.attr.state_focused};
        colors[i] = pressed;
        i++;
        states[i] = new int[]{android.R.attr.state_activated};
        colors[i] = pressed;
        i++;
        states[i] = new int[]{android.R.attr.state_pressed};
        colors[i] = pressed;
        i++;
        states[i] = new int[]{-android.R.attr.state_enabled};
        colors[i] = disabled;
        i++;
        states[i] = new int[]{};
        colors[i] = normal;
        return new ColorStateList(states, colors);
    }
}

/*
 * Offers a fixed list of four document types on a wheel picker in a full-screen popup and reports
 * the chosen one through OnValueChangedListener. initView configures the window, recolors the
 * picker's divider and text through reflection and fills the wheel. onValueChange keeps result in
 * step with the wheel. onClick closes the popup for any tapped view and passes result to the
 * listener only for the confirm button.
 */
package com.app.view.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovia.agent.R;

import java.lang.reflect.Field;

/**
 * 证件类型选择
 */
public class SimplePickerPopup extends PopupWindow implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    View contentView;
    Context context;
    NumberPicker picker;
    String[] types = new String[]{"身份证", "驾驶证", "行驶证", "工牌"};
    // 选中项对应的 id 和name
    String[] result = new String[]{"1", "身份证"};

    private OnValueChangedListener valueListener;

    public SimplePickerPopup(Context context){
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_simplepicker, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // A translucent black background dims the screen behind the full-screen window.
        setBackgroundDrawable(new ColorDrawable(0x70000000));
        setAnimationStyle(R.style.popupwindow_company_animation);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tvSure);
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        picker = (NumberPicker) contentView.findViewById(R.id.np_simplepicke_type);
        picker.setOnValueChangedListener(this);
        setDividerColor(picker);
        setWheelTextColor(picker, context.getResources().getColor(R.color.primary_blue));
        // With descendant focus blocked, the picker's inner text field cannot take focus, so the
        // wheel value cannot be typed.
        blockDescendantFocus(picker);

        // Displayed values are set before the range, because NumberPicker requires the array to
        // cover min to max when the max is set.
        picker.setDisplayedValues(types);
        picker.setMinValue(0);
        picker.setMaxValue(types.length - 1);

        LinearLayout ll_blankcontent = (LinearLayout) contentView.findViewById(R.id.llayout_blankcontent);
        ll_blankcontent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        // Dismissing first closes the popup on every click, so the cases only decide whether to
        // report.
        dismiss();
        switch (v.getId()){
            case R.id.llayout_blankcontent:
                dismiss();
                break;
            case R.id.tvSure:
                // 回调选中项对应的id和name
                if (valueListener != null){
                    valueListener.onValuesSelected(result);
                }
                break;
            case R.id.tvCancel:
                break;

            default:
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Log.d("SimplePickerPopup","onValueChange: newVal = " + newVal + " getValue= " + this.picker.getValue());
        // Position 2, for example, gives id "3" and name types[2].
        result[0] = String.valueOf(newVal + 1);//身份证是1
        result[1] = types[newVal];
    }

    private void blockDescendantFocus(NumberPicker picker){
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    // 设置分割线颜色
    private void setDividerColor(NumberPicker picker) {
        // Looks up the private divider field by name and swaps in a colored drawable. If no field
        // has that name, the divider keeps its default.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class
                .getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(context.getResources()
                            .getColor(R.color.line_color));
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    // 设置滚动字体颜色
    public static boolean setWheelTextColor(NumberPicker numberPicker, int color) {
        final int childCount = numberPicker.getChildCount();
        boolean applied = false;
        for (int i = 0; i < childCount; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    // invalidate makes the wheel redraw with the new paint color.
                    numberPicker.invalidate();
                    applied = true;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return applied;
    }

    public void show(){
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    public void setValueListener(SimplePickerPopup.OnValueChangedListener valueListener) {
        this.valueListener = valueListener;
    }

    public interface OnValueChangedListener{
        void onValuesSelected(String[] result);
    }
}

/*
 * Touch listener that lets a scrollable EditText inside a scrolling parent keep vertical drags for
 * itself. While the touched view is that EditText and its text overflows, the parent is told not
 * to intercept touches until the finger lifts.
 */
package com.app.view.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText嵌套在有滑动的控件中使用的一个类，EditText内容可滚动时，上下拉时滑动EditText不让scrollview联动了
 */
public class EditTextForScrollViewListener implements View.OnTouchListener {

    private EditText editText;

    /**
     * 构造方法，需传入一个EditText控件
     *
     * @param editText
     */
    public EditTextForScrollViewListener(EditText editText) {
        super();
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //如果当前触摸的是EditText
        if (v.getId() == editText.getId()) {
            //内容可以滚动
            if (canScroll(editText)) {
                //上下拉时,EditText滚动响应
                v.getParent().requestDisallowInterceptTouchEvent(true);
                //抬起时恢复父控件拦截
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false leaves the event to the EditText itself, so cursor placement and text
        // scrolling still work.
        return false;
    }


    private boolean canScroll(EditText textView) {
        int scrollY = textView.getScrollY();
        // Text height beyond the visible text area. For example, layout 600, view 300 and padding
        // 20+20 give 600-(300-40)=340.
        int scrollRange = textView.getLayout().getHeight() - (textView.getHeight() - textView.getCompoundPaddingTop() - textView.getCompoundPaddingBottom());
        // With a range of 340, any scrollY from 0 to 338 counts as scrollable. A negative range,
        // from short text, also gives false.
        if (scrollRange == 0) {
            return false;
        } else return (scrollY > 0 || scrollY < scrollRange - 1);
    }
}

/*
 * Touch listener that shows a KeyboardPopup for the touched EditText, building the popup on the
 * first touch and reusing it afterwards.
 */
package com.pelrovia.agent.Listener;

import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.app.view.popup.KeyboardPopup;

import java.lang.ref.WeakReference;

/**
 * 触摸时弹出自定义的键盘
 */

public class KeyboardTouchListener implements View.OnTouchListener {

    private WeakReference<KeyboardPopup> popupRef;
    /**
     * Strong reference that keeps the popup alive, so the weak reference does not empty while this
     * field holds it.
     */
    private KeyboardPopup popup;

    private EditText editText;
    private Context context;

    private boolean keepFocus;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first touched view is kept; it must be an EditText, and later touches from any view
        // still act on this one.
        if (editText == null) {
            editText = (EditText) v;
            context = v.getContext();
        }
        int inputType = editText.getInputType();
        editText.setInputType(InputType.TYPE_NULL);

        if (popupRef == null || popupRef.get() == null) {
            if (popup == null) {
                popup = new KeyboardPopup(context, editText);
            }

            popupRef = new WeakReference<>(popup);
        }

        if (!popupRef.get().isShowing()) {
            popupRef.get().show(keepFocus);
        }

        editText.setInputType(inputType);

        // Returning false lets the EditText go on handling the touch itself.
        return false;
    }


}

/*
 * Clamps the number typed into an EditText to a float range and reports each resulting value
 * through onValueChanged, a hook with an empty body that subclasses override.
 */
package com.pelrovia.agent.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class RatioTextWatcher implements TextWatcher {
    private float maxValue;
    private float minValue;
    private EditText editText;

    /** Keeps the value typed into editText between minValue and maxValue. */
    public RatioTextWatcher(EditText editText, float minValue, float maxValue) {
        this.editText = editText;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        float value = StringUtils.toFloat(s.toString());
        try
        {
            // Out-of-range input is replaced by the bound, which fires this watcher again with the
            // bound itself. That pass is in range, so it stops there. Typing 150 with a max of 100
            // sets the text to "100.0", and onValueChanged receives 100 twice.
            if(value > maxValue) {
                editText.setText(maxValue + "");
                value = maxValue;
            }
            else if(value<minValue)
            {
                editText.setText(minValue+"");
                value = minValue;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            // Falls back to minValue when setText throws.
            value = minValue;
        }
        onValueChanged(value);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the cursor at the end, including after a clamped value has replaced the text.
        Selection.setSelection(s, s.length());
    }

    public void onValueChanged(float value)
    {

    }
}

/*
 * Adapter that gives the beforeTextChanged and afterTextChanged callbacks of TextWatcher empty
 * bodies, leaving only onTextChanged for subclasses to implement.
 */
package com.pelrovia.agent.utils;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

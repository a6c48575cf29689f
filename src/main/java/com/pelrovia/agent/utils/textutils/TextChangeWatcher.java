/*
 * Makes the two TextWatcher callbacks other than afterTextChanged do nothing, so a subclass writes
 * only afterTextChanged.
 */
package com.pelrovia.agent.utils.textutils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Leaves only afterTextChanged for subclasses to implement.
 */
public abstract class TextChangeWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

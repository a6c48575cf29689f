/*
 * An InputFilter for an EditText that caps the number of digits after the decimal point and turns
 * a "." typed into an empty field into "0.". Returning null accepts the edit unchanged, and
 * returning "" rejects it.
 */
package com.pelrovia.agent.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 过滤EditText录入  小数的长度
 */
public class DecimalLengthInputFilter implements InputFilter {

    /**
     * Per-instance limit; the one-argument constructor sets it for that instance only.
     */
    private int maxDecimalLength = 6;

    public DecimalLengthInputFilter() {
    }

    public DecimalLengthInputFilter(int maxDecimalLength) {
        this.maxDecimalLength = maxDecimalLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        //验证删除等按键
        if ("".equals(sourceText)) {
            // Deletions arrive as empty source text and are always accepted.
            return null;
        }
        String destText = dest.toString();
        if (source.equals(".") && destText.length() == 0) {
            return "0.";
        }
        if (destText.contains(".")) {
            int index = destText.indexOf(".");
            // len counts the characters from the point to the edit's end. Example: with a limit of
            // 6 and "1.123456" in the field, typing at the end gives dend 8 and len 7, so the edit
            // is rejected. Edits before the point are never limited.
            int len = dend - index;
            if (len > maxDecimalLength) {
                return "";
            }
        }
        return null;
    }
}

/*
 * Robolectric tests that build an InputView from an attribute set, as layout inflation would, and
 * type into its EditText one key at a time at the cursor. Each test checks the text the view's
 * input limits leave behind.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.pelrovia.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputViewFiltersTest {

    /** The edit field of an InputView laid out with the given mode and limits, as a layout gives them. */
    private static EditText input(String mode, int attr, String value) {
        // Every view gets editView true and maxLength 8. The one extra attribute is decimalPlaces
        // or strLength, depending on the test.
        InputView view = new InputView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.editView, "true").addAttribute(R.attr.mode, mode)
                .addAttribute(R.attr.maxLength, "8").addAttribute(attr, value).build());
        return view.getEditView();
    }

    private static String type(EditText editText, String keys) {
        for (char key : keys.toCharArray()) {
            // Inserting at the cursor runs the EditText's input filters on every key, as a
            // keyboard would.
            editText.getText().insert(editText.getSelectionEnd(), String.valueOf(key));
        }
        return editText.getText().toString();
    }

    @Test
    public void decimalModeLimitsPlacesAndLength() {
        EditText price = input("3", R.attr.decimalPlaces, "2");
        // The final 5 would be a third decimal place and is rejected, so typing 3.145 leaves 3.14.
        assertEquals("3.14", type(price, "3.145"));
        price.setSelection(0);
        // With the cursor at the start, 12 goes in front of the integer part, which gives 123.14.
        assertEquals("123.14", type(price, "12"));
        // Decimal places don't matter here: maxLength 8 stops at eight digits.
        assertEquals("12345678", type(input("3", R.attr.decimalPlaces, "2"), "123456789"));
    }

    @Test
    public void textModesTrimToTheStringLength() {
        assertEquals("abcde", type(input("8", R.attr.strLength, "5"), "abcdefg"));
        EditText remark = input("6", R.attr.strLength, "5");
        // Text set in one go is cut as well: strLength 5 keeps the first five characters.
        remark.setText("备注文字太长了");
        assertEquals("备注文字太", remark.getText().toString());
        assertEquals("1234567890", type(input("2", R.attr.strLength, "10"), "1234567890123"));
    }
}

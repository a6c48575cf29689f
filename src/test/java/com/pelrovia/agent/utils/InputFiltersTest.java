/*
 * Types text key by key into a Robolectric EditText to check the decimal and range filters that
 * limit amount fields, and the watcher that groups bank account digits by four. Each key goes
 * through the filters alone, as on a device, so rejected keys simply vanish from the result.
 */
package com.pelrovia.agent.utils;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import com.pelrovia.agent.Listener.BankTextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputFiltersTest {

    /** A field with the filters a screen gives it, typed into key by key. */
    static EditText field(InputFilter... filters) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(filters);
        return editText;
    }

    static String type(EditText editText, String keys) {
        for (char key : keys.toCharArray()) {
            // Inserting at the cursor lets a test type into the middle after moving the selection.
            editText.getText().insert(editText.getSelectionEnd(), String.valueOf(key));
        }
        return editText.getText().toString();
    }

    @Test
    public void decimalLengthFilterKeepsTwoDecimalsAsTheRepaymentInputs() {
        InputFilter[] filters = {new DecimalLengthInputFilter(2), new InputFilter.LengthFilter(12)};
        // A leading dot is completed to 0. and the third decimal is refused.
        assertEquals("0.56", type(field(filters), ".567"));
        EditText amount = field(filters);
        assertEquals("123.45", type(amount, "123.456"));
        amount.setSelection(0);
        // With two decimals already there, digits are still accepted in the integer part.
        assertEquals("9123.45", type(amount, "9"));
        assertEquals("123456789012", type(field(filters), "1234567890123"));
    }

    @Test
    public void decimalFiltersTakeDigitsMinimumAndPrecision() {
        assertEquals("12.345", type(field(InputFilterUtils.createDecimalFilter(3, 0)), "1a2.3456"));
        assertEquals("5", type(field(InputFilterUtils.createDecimalFilter(3, 0)), ".5"));
        // With no decimals allowed, the leading 0 and the dot are both refused, leaving 15.
        assertEquals("15", type(field(InputFilterUtils.createDecimalFilter(0, 1)), "0.15"));
        assertEquals("3.123456", type(field(InputFilterUtils.createNumberRangeFilter(6, 0, 20)), "3.1234567"));
        assertEquals("12", type(field(InputFilterUtils.createNumberRangeFilter(0, 0, 6)), "1.2"));
    }

    @Test
    public void bankAccountIsGroupedByFour() {
        EditText account = field();
        account.addTextChangedListener(new BankTextWatcher(account));
        assertEquals("6222 0202 0011 2233", type(account, "6222020200112233"));
        // Sixteen digits plus three spaces put the cursor at 19, the end of the text.
        assertEquals(19, account.getSelectionEnd());
        account.setText("62220202001");
        assertEquals("6222 0202 001", account.getText().toString());
    }
}

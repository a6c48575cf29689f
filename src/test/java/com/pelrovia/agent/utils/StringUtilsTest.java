/*
 * Checks the text helpers that format, parse and compute on numbers typed with thousands
 * separators. The cases cover rounding, grouping, blank and null input, and finding the first
 * blank entry of a form. Each assertion is one input and the exact text or number expected.
 */
package com.pelrovia.agent.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class StringUtilsTest {

    @Test
    public void formatsAmountsSpecsCountsAndAccounts() {
        // Formatting gives two decimals with comma grouping: 1234.5 becomes 1,234.50, and input
        // that already has commas is read back first.
        assertEquals("1,234.50", StringUtils.formatAmount("1234.5"));
        // Three decimals are rounded to two: .567 becomes .57.
        assertEquals("1,234.57", StringUtils.formatAmount("1,234.567"));
        // Half a cent rounds up, so 0.005 becomes 0.01.
        assertEquals("0.01", StringUtils.formatMoney("0.005"));
        assertEquals("-1,234.50", StringUtils.formatNumber(-1234.5));
        // The placeholder for no value passes through unchanged rather than becoming a number.
        assertEquals("- - -", StringUtils.formatAmount("- - -"));
        assertEquals("", StringUtils.formatDecimal(null));
        // A spec value keeps only the decimals it needs, so the trailing zero of 2.50 is dropped.
        assertEquals("2.5", StringUtils.formatSpec("2.50"));
        // Quantities round to whole numbers after the separators are stripped: 1,200.6 becomes
        // 1,201.
        assertEquals("1,201", StringUtils.formatQuantity("1,200.6"));
        // The spaces in the input are ignored and the digits are regrouped in fours, which leaves
        // a lone final digit.
        assertEquals("6222 0202 0011 2233 5", StringUtils.formatBankAccount("6222 02020011 22335"));
        // Currency code 2 gives the US dollar unit and code 1 gives yuan.
        assertEquals("美元", StringUtils.getCurrencyUnit(2));
        assertEquals("元", StringUtils.getCurrencyUnit(1));
        // Blank-only text shows the same placeholder that empty amounts use.
        assertEquals("- - -", StringUtils.displayText(" "));
    }

    @Test
    public void parsesNumbersWithThousandsSeparators() {
        // A leading minus sign and comma grouping are both accepted as a number, and so is a bare
        // leading decimal point.
        assertTrue(StringUtils.isNumber("-1,234.5"));
        assertTrue(StringUtils.isNumber(".5"));
        // A second decimal point, or an empty string, is not a number.
        assertFalse(StringUtils.isNumber("1.2.3"));
        assertFalse(StringUtils.isNumber(""));
        // isNumeric accepts digits only, so a decimal point makes it false.
        assertFalse(StringUtils.isNumeric("12.3"));
        assertEquals(1234.5, StringUtils.toDouble("1,234.5"), 0);
        // Text that cannot be parsed, and null, both give 0 instead of throwing.
        assertEquals(0, StringUtils.toDouble("abc"), 0);
        assertEquals(0, StringUtils.toDouble(null), 0);
        // The fraction is cut off, not rounded: 12.9 gives 12.
        assertEquals(12, StringUtils.toInt("12.9"));
        // The two-argument form returns the given default when parsing fails.
        assertEquals(-1, StringUtils.toInt("x", -1));
        assertEquals(1000L, StringUtils.toLong("1,000"));
        // Normalizing trims the spaces and removes the separators.
        assertEquals("1000", StringUtils.normalize(" 1,000 "));
        assertEquals("1234", StringUtils.integerPart("1,234.5"));
        // A whole double is printed without the .0.
        assertEquals("100", StringUtils.toPlainString(100.0));
    }

    @Test
    public void calculatesOnFormattedText() {
        // The product comes back as plain text with no trailing zeros: 10 times 25.5 is 255.
        assertEquals("255", StringUtils.multiply("10", "25.5"));
        // Separators in the input are removed before multiplying: 1000 times 0.001 is exactly 1.
        assertEquals("1", StringUtils.multiply("1,000", "0.001"));
        // An empty operand gives 0.
        assertEquals("0", StringUtils.multiply("", "3"));
        // Rounding is done on the exact decimal 2.675, so it gives 2.68; a plain double would hold
        // a value just below 2.675 and round down to 2.67.
        assertEquals(2.68, StringUtils.multiply("2.675", "1", 2), 0);
        // 2/3 rounded to two places is 0.67.
        assertEquals(0.67, StringUtils.divide("2", "3", 2), 0);
        // Dividing by zero gives 0 rather than an exception.
        assertEquals(0, StringUtils.divide("1", "0", 2), 0);
        assertEquals("1012.5", StringUtils.addAmounts("1,000", "12.5"));
        // The sum is exactly 0.3, not the 0.30000000000000004 that adding the two doubles gives.
        assertEquals(0.3, StringUtils.add(0.1, 0.2), 0);

        // LinkedHashMap keeps the order the entries were put in, so the check meets the keys in
        // that order.
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("请输入金额", "12");
        form.put("请选择日期", " ");
        // The result is false together with the key whose value is blank; the entry holding 12
        // passes.
        assertArrayEquals(new Object[]{false, "请选择日期"}, StringUtils.validateNotEmpty(form));
    }
}

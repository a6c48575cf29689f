/*
 * Checks Arith's decimal helpers on doubles and numeric text. It covers exact sums, differences
 * and products, half-up rounding, division that yields 0 instead of failing, comparison by value,
 * and money text with grouping and two decimals. It also checks that CapitalInfo.getTotal adds the
 * two paid amounts with the same formatting and falls back to a dash.
 */
package com.pelrovia.agent.utils;

import static org.junit.Assert.assertEquals;

import com.pelrovia.agent.model.bill.ConfirmPendingList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArithTest {

    @Test
    public void sumsAndDifferencesAreExact() {
        // Plain double addition gives 0.30000000000000004, so a zero delta shows the sum goes
        // through decimal arithmetic.
        assertEquals(0.3, Arith.sum(0.1, 0.2), 0);
        // Commas are stripped and the empty string counts as zero: 1000.1 + 0 + 2000.2.
        assertEquals(3000.3, Arith.sumStrings("1,000.1", "", "2,000.2"), 0);
        assertEquals("12.34", Arith.sumToPlainString("0.00", "12.34"));
        assertEquals(0.2, Arith.subtractStrings("0.3", "0.1"), 0);
        assertEquals(3.3, Arith.multiplyStrings("1.1", "3"), 0);
        assertEquals(0, Arith.multiplyStrings("abc", "3"), 0);
        assertEquals(0, Arith.compare("" + Arith.sum(1000.1, 2000.2), "3,000.30"));
    }

    @Test
    public void roundsHalfUpAndDividesSafely() {
        // The double nearest 2.675 lies just below it, so 2.68 shows half-up rounding on the
        // decimal value.
        assertEquals(2.68, Arith.round(2.675, 2), 0);
        assertEquals(2.35, Arith.divideByScale("2.345", 2), 0);
        assertEquals(1.01, Arith.divideSafe("1.005", "1", 2), 0);
        assertEquals(0.0435, Arith.divideSafe("4.35", "100", 6), 0);
        assertEquals(0, Arith.divideSafe("1", "0", 2), 0);
        assertEquals(0, Arith.divideSafe("", "3", 2), 0);
        assertEquals(66.67, Arith.subtractRounded("100", "33.333", 2), 0);
        assertEquals(-1, Arith.compare("", "0.01"));
        assertEquals(1, Arith.compare("2", "1.99"));
    }

    @Test
    public void moneyTextHasTwoDecimals() {
        assertEquals("1,234.50", Arith.ensureTwoDecimals("1234.5"));
        assertEquals("1,234.50", Arith.formatMoney("1234.5"));
        assertEquals("---", Arith.ensureTwoDecimals("abc"));
        assertEquals("---", Arith.ensureTwoDecimals(null));

        ConfirmPendingList.Bills.CapitalInfo info = new ConfirmPendingList.Bills.CapitalInfo();
        info.paidInterest = "1,200.5";
        info.paidPrincipal = "100";
        assertEquals("1,300.50", info.getTotal());
        info.paidInterest = "- - -";
        // A dash text counts as zero beside a number, but two dashes, or any unparseable amount,
        // give the dash result.
        assertEquals("100.00", info.getTotal());
        info.paidPrincipal = "---";
        assertEquals("---", info.getTotal());
        info.paidInterest = "1";
        info.paidPrincipal = "x";
        assertEquals("---", info.getTotal());
    }
}

/*
 * Checks DateUtil's conversion of day strings to second timestamps and back, and formatting with a
 * chosen separator. It also covers fallback text for missing or malformed input, and day
 * comparisons that ignore the time of day.
 */
package com.pelrovia.agent.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void formatsSecondTimestampsOnly() throws Exception {
        String sec = DateUtil.toTimestampSeconds("2024-03-05");
        assertEquals(DateUtil.parseDateToMillis("2024-03-05") / 1000, Long.parseLong(sec));
        assertEquals("2024-03-05", DateUtil.formatDay(sec));
        assertEquals("2024/03/05", DateUtil.formatDateWithSeparator(sec, "/", ""));
        // A null separator falls back to the dash.
        assertEquals("2024-03-05", DateUtil.formatDateWithSeparator(sec, null, ""));
        assertEquals("2024.03.05 00:00:00", DateUtil.formatDateTime(sec, ".", ""));
        assertEquals("2024-03-05 00:00", DateUtil.formatDateMinute(sec, "-", ""));
        // Appending three zeros makes a millisecond value, which formatDay rejects with an empty
        // string.
        assertEquals("", DateUtil.formatDay(sec + "000"));
        assertEquals("无", DateUtil.formatDayOr(null, "无"));
        assertEquals("无", DateUtil.formatDayOr("17x9596800", "无"));
    }

    @Test
    public void comparesDaysIgnoringTimeOfDay() throws Exception {
        long hour = 3600 * 1000L;
        Date lateEvening = new Date(DateUtil.parseDateToMillis("2024-02-28") + 23 * hour);
        Date earlyMorning = new Date(DateUtil.parseDateToMillis("2024-03-01") + hour);
        // Feb 28 23:00 to Mar 1 01:00 is 26 hours, yet counts as 2 days because 2024 has Feb 29
        // and only calendar days matter.
        assertEquals(2, DateUtil.daysBetween(lateEvening, earlyMorning));
        assertEquals(-2, DateUtil.daysBetween(earlyMorning, lateEvening));

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(DateUtil.isNotBeforeToday(today));
        assertFalse(DateUtil.isBeforeToday(today));
        assertTrue(DateUtil.isBeforeToday("2000-01-01"));
        assertTrue(DateUtil.compareWithToday("2999-01-01") > 0);
        assertTrue(DateUtil.isDateAfter("2024-03-05", "2024-03-06"));
        assertFalse(DateUtil.isDateAfter("2024-03-05", "2024-03-05"));
        // An empty or null second date raises no error; the result then turns on the first date,
        // true for today and false for a past day.
        assertTrue(DateUtil.isDateAfter(today, ""));
        assertFalse(DateUtil.isDateAfter("2000-01-01", null));
    }
}

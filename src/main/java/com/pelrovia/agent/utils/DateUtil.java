/*
 * Formats Unix timestamps given in seconds as date text and compares "yyyy-MM-dd" date strings.
 * Every formatter wrapper goes through formatTimestamp, which returns the caller's default for
 * anything that is not a 10-character number. The "today" checks format the current date and
 * compare strings lexicographically, which matches date order only for zero-padded yyyy-MM-dd
 * text. Each call creates its own SimpleDateFormat, which uses the default time zone and locale.
 */
package com.pelrovia.agent.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 关于日期格式化的工具类
 */
public class DateUtil {

    /**
     * 时间戳转化为yyyy-MM-dd
     */
    public static String formatDay(String sec) {
        return formatTimestamp(sec, "yyyy-MM-dd", "");
    }

    /**
     * 时间戳转化为yyyy-MM-dd 如果时间戳不合法，则返回指定日期
     */
    public static String formatDayOr(String sec, String defaultTime) {
        return formatTimestamp(sec, "yyyy-MM-dd", defaultTime);
    }

    /**
     * 按照指定连接符转换时间戳
     */
    public static String formatDateWithSeparator(String timeStamp, String separator, String defaultDate) {
        // Only this wrapper defaults a null separator to "-". The next two wrappers pass the
        // separator straight into the pattern.
        if (separator == null) separator = "-";
        return formatTimestamp(timeStamp, "yyyy" + separator + "MM" + separator + "dd", defaultDate);
    }

    /**
     * 按照指定连接符转换时间戳
     */
    public static String formatDateTime(String timeStamp, String separator, String defaultDate) {
        return formatTimestamp(timeStamp, "yyyy" + separator + "MM" + separator + "dd HH:mm:ss", defaultDate);
    }

    /**
     * 按照指定连接符转换时间戳
     */
    public static String formatDateMinute(String timeStamp, String separator, String defaultDate) {
        return formatTimestamp(timeStamp, "yyyy" + separator + "MM" + separator + "dd HH:mm", defaultDate);
    }

    /**
     * 按照指定格式格式化时间戳
     * sec 字符串时间戳（秒）
     * patt 时间格式
     * defaultTime 如果时间戳不合法，则返回指定日期
     */
    public static String formatTimestamp(String sec, String patt, String defaultTime) {
        String timestr = defaultTime;
        // Only 10-character strings are accepted, so a 13-digit millisecond timestamp returns the
        // default.
        if (sec == null || sec.length() != 10) return timestr;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(patt);
            long seconds = Long.valueOf(sec);
            // Multiplies by 1000 to turn seconds into the milliseconds Date expects. A parse
            // failure is ignored, and the default is kept.
            timestr = formatter.format(new Date(seconds * 1000));
        } catch (Exception ignored) {
        }
        return timestr;
    }

    /**
     * 相差天数
     */
    public static int daysBetween(Date earlyDate, Date latelyDate) {
        Calendar early = Calendar.getInstance();
        early.setTime(earlyDate);
        // 将时间至0
        early.set(Calendar.HOUR_OF_DAY, 0);
        early.set(Calendar.MINUTE, 0);
        early.set(Calendar.SECOND, 0);
        early.set(Calendar.MILLISECOND, 0);
        Calendar late = Calendar.getInstance();
        late.setTime(latelyDate);
        // 将时间至0
        late.set(Calendar.HOUR_OF_DAY, 0);
        late.set(Calendar.MINUTE, 0);
        late.set(Calendar.SECOND, 0);
        late.set(Calendar.MILLISECOND, 0);
        // Both times are set to midnight. Dividing by the day length and rounding still counts a
        // 23- or 25-hour daylight-saving day as one day. Example: a 15:00 start and an 08:00 end
        // two calendar days later gives 2.
        return (int) Math.round((late.getTime().getTime() - early.getTime().getTime()) / 24.0 / 60 / 60 / 1000);
    }

    public static long parseDateToMillis(String dateString) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // A ParseException goes to the caller.
        return simpleDateFormat.parse(dateString).getTime();
    }

    /**
     * 根据日期，返回对应时间戳
     */
    public static String toTimestampSeconds(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dateTime = null;
        try {
            dateTime = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Divides the millisecond value by 1000 to give seconds.
        // An unparsable date leaves dateTime null, which throws NullPointerException.
        return String.valueOf(dateTime.getTime() / 1000);
    }

    /**
     * 日期是否不早于今天
     */
    public static boolean isNotBeforeToday(String dateStr) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String curDate = df.format(new Date());
        // Returns true for today's date, because equal strings compare as 0.
        return dateStr.compareTo(curDate) >= 0;
    }

    /**
     * 某一天是否早于今天
     */
    public static boolean isBeforeToday(String dateStr) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String curDate = df.format(new Date());
        return dateStr.compareTo(curDate) < 0;
    }

    /**
     * 与今天比较日期大小
     */
    public static int compareWithToday(String dateStr) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String curDate = df.format(new Date());
        return dateStr.compareTo(curDate);
    }

    /**
     * With no end date, falls back to checking oldDate against today. Otherwise returns true only
     * when advanceEndDate is strictly later as a string.
     */
    public static boolean isDateAfter(String oldDate, String advanceEndDate) {
        if (TextUtils.isEmpty(advanceEndDate)) {
            return isNotBeforeToday(oldDate);
        }
        return advanceEndDate.compareTo(oldDate) > 0;
    }
}

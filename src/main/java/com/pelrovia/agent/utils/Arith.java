/*
 * Provides decimal arithmetic on amounts given as doubles or strings. Each operation converts its
 * operands to BigDecimal, computes, and converts back to double, which avoids the usual binary
 * floating-point error in sums and products. The string variants treat empty input as zero and
 * strip commas (some also strip spaces) before parsing. All rounding goes through divideByScale,
 * which divides by 1 with HALF_UP. ensureTwoDecimals and formatMoney rely on
 * StringUtils.formatDecimal and return "---" on any exception.
 */
package com.pelrovia.agent.utils;

import android.support.annotation.IntRange;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 由于Java的简单类型不能够精确的对浮点数进行运算，这个工具类提供精 确的浮点数运算，包括加减乘除和四舍五入。
 */
public class Arith {

    // 提供精确的加法运算
    public static double sum(double... v) {
        // With no arguments the loop is skipped and the result is 0.0.
        BigDecimal result = new BigDecimal(0);
        for (double value : v) {
            // BigDecimal.valueOf takes the double's shortest decimal text, so 0.1 + 0.2 gives 0.3.
            BigDecimal b2 = BigDecimal.valueOf(value);
            result = result.add(b2);
        }
        return result.doubleValue();
    }


    /**
     * Null or empty entries are replaced with "0" inside the caller's array itself. "1,234.5"
     * parses as 1234.5, while non-numeric text throws NumberFormatException to the caller.
     */
    public static double sumStrings(String...v) {
        BigDecimal bSum = new BigDecimal(0);
        for (int i = 0; i < v.length; i++) {
            if (TextUtils.isEmpty(v[i])) v[i] = "0";
            double x = Double.valueOf(v[i].replaceAll(",", "").replaceAll(" ", ""));
            BigDecimal b2 = BigDecimal.valueOf(x);
            bSum = bSum.add(b2);
        }
        return bSum.doubleValue();
    }

    /**
     * 求和，以不带指数的字符串返回
     * @param v
     */
    public static String sumToPlainString(String... v) {
        // Uses the same parsing and zero-for-empty rule as sumStrings, including writing "0" back
        // into the caller's array.
        BigDecimal bSum = new BigDecimal(0);
        for (int i = 0; i < v.length; i++) {
            if (TextUtils.isEmpty(v[i])) v[i] = "0";
            double x = Double.valueOf(v[i].replaceAll(",", "").replaceAll(" ", ""));
            BigDecimal b2 = BigDecimal.valueOf(x);
            bSum = bSum.add(b2);
        }
        // toPlainString avoids exponent notation. For example, "0.1" and "0.2" give "0.3".
        return bSum.toPlainString();
    }

    // 提供精确的减法运算
    public static double subtractStrings(String s1, String s2) {
        // Only null or empty input becomes 0. Commas are not stripped here, so "1,000" throws
        // NumberFormatException.
        if (TextUtils.isEmpty(s1)) {
            s1 = "0";
        }
        if (TextUtils.isEmpty(s2)) {
            s2 = "0";
        }
        double v1 = Double.valueOf(s1);
        double v2 = Double.valueOf(s2);
        return subtract(v1, v2);
    }

    // 提供精确的减法运算
    public static double subtract(double v1, double v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算
     */
    public static double subtractRounded(String s1, String s2, @IntRange int scale) {
        // Example: ("10.005", "0", 2) gives 10.005, which round turns into BigDecimal "10.005" and
        // then 10.01 with HALF_UP.
        return round(subtractStrings(s1, s2), scale);
    }

    // 提供精确的乘法运算
    public static double multiply(double v1, double v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.multiply(b2).doubleValue();
    }

    public static double multiplyStrings(String s1, String s2) {
        double v1;
        double v2;
        try {
            // A null argument throws NullPointerException, which this catch does not handle. Only
            // a parse failure returns 0.
            v1 = Double.valueOf(s1.replaceAll(",", ""));
            v2 = Double.valueOf(s2.replaceAll(",", ""));
            return multiply(v1, v2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 提供精确的乘法运算并四舍五入
     *
     */
    public static double multiplyRounded(String s1, String s2, @IntRange int scale) {
        return round(multiplyStrings(s1, s2), scale);
    }

    // 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
    public static double divide(double v1, double v2, @IntRange int scale) {
        double result = 0;
        try {
            BigDecimal b1 = BigDecimal.valueOf(v1);
            BigDecimal b2 = BigDecimal.valueOf(v2);
            // Division by zero throws ArithmeticException, which is caught, and the method returns
            // 0. Example: (1, 3, 2) gives 0.33.
            result = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        return result;
    }

    // 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
    public static double divideSafe(String s1, String s2, @IntRange int scale) {
        // Empty input returns 0 before any parsing is tried, and a zero divisor is handled by
        // divide.
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {
            return 0;
        }
        double v1;
        double v2;
        try {
            v1 = Double.valueOf(s1.replaceAll(",", ""));
            v2 = Double.valueOf(s2.replaceAll(",", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
        return divide(v1, v2, scale);
    }

    /**
     * 提供精确的小数位四舍五入处理。
     *
     * @param v     需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double divideByScale(String v, @IntRange int scale) {
        // Dividing by 1 changes only the scale. For example, "2.345" with scale 2 gives 2.35. A
        // non-numeric or null v is caught, and the method returns 0.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        double res = 0;
        try {
            BigDecimal b1 = new BigDecimal(v);
            BigDecimal b2 = new BigDecimal("1");
            res = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;

    }

    public static double round(double v, @IntRange int scale) {
        // Double.toString can produce exponent text such as "1.0E-5", which the BigDecimal(String)
        // constructor accepts.
        return divideByScale(Double.toString(v), scale);
    }




    /**
     *
     * @param value 确保保留两位小数
     */
    public static String ensureTwoDecimals(String value) {
        String result;
        try {
            result = StringUtils.formatDecimal(value);
            // Text with no "." makes lastIndexOf return -1, so substring throws and the catch
            // returns "---". Example: "12.5" has one decimal and becomes "12.50".
            String substring = result.substring(result.lastIndexOf("."));
            int n = substring.length() - 1; //小数位数
            if (n < 2) {
                return result + "0";
            }

        } catch (Exception e) {
            result = "---";
        }
        return result;
    }

    public static String formatMoney(String value) {
        String result;
        try {
            // The padded text is passed through formatDecimal a second time.
            result = StringUtils.formatDecimal(ensureTwoDecimals(value));
        } catch (Exception e) {
            result = "---";
        }
        return result;
    }



    /**
     * 比较两个金额的大小
     * 大于返回1，等于返回0，小于返回-1
     */
    public static int compare(String s1, String s2) {
        if (TextUtils.isEmpty(s1)) {
            s1 = "0";
        }
        if (TextUtils.isEmpty(s2)) {
            s2 = "0";
        }
        // Commas are stripped but spaces are not, and non-numeric text throws
        // NumberFormatException. compareTo ignores scale, so "1.0" and "1" compare as 0.
        BigDecimal b1 = new BigDecimal(s1.replaceAll(",", ""));
        BigDecimal b2 = new BigDecimal(s2.replaceAll(",", ""));
        return b1.compareTo(b2);
    }

}

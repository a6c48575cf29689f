/*
 * Converts decimal strings to Chinese uppercase numerals and adds thousands separators.
 * convertToChinese splits the text at the point and normalizes the integer part through Long. It
 * then turns each part into a digit array, and buildChineseDigits walks the integer digits from
 * the highest place, taking each unit by its distance from the end. hasMiddleGroup decides whether
 * the 万 unit is still written when its own digit is zero. getInstance hands out one lazily created
 * instance.
 */
package com.pelrovia.agent.utils;

import java.text.DecimalFormat;

public class ChineseUtil {
    private static ChineseUtil instance;

    private ChineseUtil() {
    }

    /**
     * The second check, made under the class lock, keeps two threads that both saw null from each
     * creating an instance.
     */
    public static ChineseUtil getInstance() {
        if (null == instance) {
            synchronized (ChineseUtil.class) {
                if (null == instance)
                    instance = new ChineseUtil();
            }
        }
        return instance;
    }

    // 汉字的数字
    private static final String[] digits = {"零", "壹", "贰", "叁", "肆",
            "伍", "陆", "柒", "捌", "玖"};
    // 基本单位
    private static final String[] units = {"", "拾", "佰", "仟", "万", "拾", "佰",
            "仟", "亿", "拾", "佰", "仟", "万", "拾", "佰", "仟"};

    /**
     * 转换为中文
     */
    public String convertToChinese(String s) {

        s = s.replaceAll(",","");

        // 整数部分和小数部分
        String integerStr;
        String decimalStr;
        // 初始化：分离整数部分和小数部分
        if ((s.indexOf(".") > 0)) {
            integerStr = s.substring(0, s.indexOf("."));
            decimalStr = s.substring(s.indexOf(".") + 1);
        } else if ((s.indexOf(".") == 0)) {
            integerStr = "";
            decimalStr = s.substring(1);
        } else {
            integerStr = s;
            decimalStr = "";
        }
        // integerStr去掉首0，不然超过4位判断转换成int型时会出问题
        if (!integerStr.equals("")) {
            // Long.parseLong drops leading zeros ("007" becomes "7") and throws
            // NumberFormatException for non-digit text or more than 19 digits. "0" becomes empty,
            // so only the fraction is written.
            integerStr = Long.toString(Long.parseLong(integerStr));
            if (integerStr.equals("0")) {
                integerStr = "";
            }
        }
        // overflow超出处理能力
        if (integerStr.length() > units.length) {
            System.out.println(s + ":超出处理能力");
            return s;
        }
        int[] integers = toDigitArray(integerStr);
        boolean isMust5 = hasMiddleGroup(integerStr);
        int[] decimals = toDigitArray(decimalStr);
        // Example: "1005.2" gives integer digits [1,0,0,5] and decimal digits [2], and the result
        // is "壹仟零伍贰". The fraction digits carry no unit.
        return buildChineseDigits(integers, isMust5) + buildDecimalDigits(decimals);
    }

    /** 整数部分和小数部分转换为数组，从高位至低位*/
    private int[] toDigitArray(String s) {
        int[] ret = new int[s.length()];
        for (int i = 0; i < s.length(); i++) {
            ret[i] = Integer.parseInt(s.substring(i, i + 1));
        }
        return ret;
    }

    /** 整数部分转换 */
    private String buildChineseDigits(int[] ints, boolean isMust5) {
        String num = "";
        int numLen = ints.length;
        for (int i = 0; i < numLen; i++) {
            String g = "";
            if (ints[i] == 0) {
                // kd is the place counted from the right, starting at 1. At places 13 and 9 the 万
                // and 亿 units are written even when the digit is zero.
                int kd = numLen - i;
                // 亿万之间必须有零 如 二百零六万
                if (kd == 13) g = units[4];
                else if (kd == 9) g = units[8];
                else if (kd == 5 && isMust5) g = units[4];
                else if (kd == 1) g = units[0];
                // Adds 零 only before a nonzero digit, so runs of zeros collapse into one. The kd >
                // 1 check keeps i + 1 within the array.
                if (kd > 1 && ints[i + 1] != 0) g += digits[0];
            }
            if (ints[i] != 0)
                g = digits[ints[i]] + units[(numLen - i - 1)];
            num = num + g;
        }
        return num;
    }

    /** 小数部分转换，最多取三位 */
    private String buildDecimalDigits(int[] decimals) {
        String decimalsStr = "";
        for (int i = 0; i < decimals.length; i++) {
            // Reads at most three fraction digits, and zero digits add nothing.
            if (i == 3) break;
            decimalsStr += decimals[i] == 0 ? "" : "" + digits[decimals[i]];
        }
        return decimalsStr;
    }

    /**
     * 判断万级（倒数第5至8位）是否不为零
     */
    private boolean hasMiddleGroup(String cnstr) {
        boolean ret = false;
        int strLen = cnstr.length();
        // Example: "1200345" (7 digits) checks "120", which is above 0, so the result is true. For
        // more than 8 digits, the 5th to 8th digits from the right are checked.
        if (!(strLen <= 4)) {
            if (strLen > 8) {
                cnstr = cnstr.substring(strLen - 8, strLen - 4);
                ret = Integer.parseInt(cnstr) > 0;
            } else {
                cnstr = cnstr.substring(0, strLen - 4);
                ret = Integer.parseInt(cnstr) > 0;
            }
        }
        return ret;
    }

    public String formatWithCommas(String s) {
        s = s.replaceAll(",", "");
        if (s.length() == 0) return "";
        if (s.substring(s.length() - 1).equals(".")) {
            return s;
        }
        if (s.contains(".")) {
            int pointIndex = s.indexOf(".");
            String subString = s.substring(pointIndex);
            // subString includes the point, so two or more decimals return the input as typed.
            // Text ending in "." is also kept, which lets partial input stay untouched.
            if (subString.length() > 2) return s;
        }
        double d = StringUtils.toDouble(s);
        DecimalFormat df = new DecimalFormat();
        df.applyPattern("#,###.###");// 将格式应用于格式化器
        // Example: "1234567.8" gives "1,234,567.8". The pattern keeps up to three decimals and
        // drops trailing zeros.
        return df.format(d);
    }

}

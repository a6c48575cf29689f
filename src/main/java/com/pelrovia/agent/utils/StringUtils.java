/*
 * Static helpers built around one parse path. removeComma strips display commas, decimal builds a
 * BigDecimal from the trimmed rest, and decimalOrZero or toInt turn a NumberFormatException into a
 * fallback. Arithmetic runs on these BigDecimals and goes back to double or text only at the end,
 * so "0.1" plus "0.2" gives exactly 0.3. Formatting goes the other way, through a DecimalFormat
 * with US symbols and half-up rounding. Many public methods are aliases that forward unchanged to
 * one of these.
 */
package com.pelrovia.agent.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 字符串与数字的转换、校验和显示格式。
 * <p>
 * 数字字符串可带千分位逗号（界面上显示的格式），解析时先去掉逗号。
 * 显示格式：金额、重量、价格为千分位加两位小数（1,234.50），件数为千分位整数（1,234）。
 * 不是数字的文字（如 "---"）原样返回，null 返回空串。
 */
public class StringUtils {

    /**
     * Always two decimals, e.g. 5 gives "5.00".
     */
    private static final String PATTERN_AMOUNT = "#,##0.00";
    /**
     * At most two decimals with trailing zeros dropped, e.g. 3 gives "3" and 1234.567 gives
     * "1,234.57".
     */
    private static final String PATTERN_SPEC = "#,##0.##";
    /**
     * No decimals; fractions round half up, e.g. 2.5 gives "3".
     */
    private static final String PATTERN_INTEGER = "#,##0";

    /**
     * Optional minus, then digits with an optional point and fraction ("12", "12.", "12.5") or a
     * bare fraction (".5"). No plus sign, exponent or spaces.
     */
    private static final Pattern NUMBER = Pattern.compile("^-?(\\d+\\.?\\d*|\\.\\d+)$");
    /**
     * One or more digits with no sign or point; the empty string fails.
     */
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    /**
     * The * allows an empty string, and several points such as "1.2.3" also pass.
     */
    private static final Pattern DECIMAL_INPUT = Pattern.compile("^[0-9.]*$");
    private static final Pattern INTEGER_INPUT = Pattern.compile("^[0-9]*$");

    private static final Random RANDOM = new Random();

    // ---------------- 空值判断 ----------------

    /**
     * null、空串或只有空白字符
     */
    public static boolean isEmpty(String input) {
        // trim drops spaces and control characters, so "  " counts as empty.
        return input == null || input.trim().length() == 0;
    }

    public static boolean isEmptyValue(String input) {
        return isEmpty(input);
    }

    public static boolean hasValue(String input) {
        return !isEmpty(input);
    }

    public static String defaultIfEmpty(String input, String defaultValue) {
        return isEmpty(input) ? defaultValue : input;
    }

    /**
     * 空值显示为 "- - -"
     */
    public static String displayText(String input) {
        return defaultIfEmpty(input, "- - -");
    }

    /**
     * 依次检查 map 中的值（键为提示文字），返回 {true, null}，或第一个空值对应的 {false, 提示文字}。
     */
    public static Object[] validateNotEmpty(Map<String, Object> values) {
        // Entries are checked in the map's own iteration order, so which message comes back first
        // depends on the Map type. A value is tested through toString, so a number 0 counts as
        // filled.
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value == null || isEmpty(value.toString())) {
                return new Object[]{false, entry.getKey()};
            }
        }
        return new Object[]{true, null};
    }

    // ---------------- 数字校验 ----------------

    /**
     * 整数或小数（可带负号和千分位逗号）
     */
    public static boolean isNumber(String input) {
        // Commas are stripped first, so "1,234.5" passes while "-" and "" fail.
        return input != null && NUMBER.matcher(removeComma(input)).matches();
    }

    /**
     * 全部是数字字符
     */
    public static boolean isNumeric(String input) {
        // Commas are not stripped here, so "1,000" fails.
        return input != null && DIGITS.matcher(input).matches();
    }

    /**
     * 输入框的一段输入只含数字和小数点（可为空）
     */
    public static boolean isDecimalNumber(String input) {
        // Pattern.matcher throws NullPointerException on null input.
        return DECIMAL_INPUT.matcher(input).matches();
    }

    /**
     * 输入框的一段输入只含数字（可为空）
     */
    public static boolean isIntegerNumber(String input) {
        return INTEGER_INPUT.matcher(input).matches();
    }

    // ---------------- 去掉格式 ----------------

    /**
     * 去掉千分位逗号，null 返回空串。
     */
    public static String removeComma(String input) {
        // Only commas are removed; spaces and other separators stay.
        return input == null ? "" : input.replace(",", "");
    }

    public static String toPlainNumber(String input) {
        return removeComma(input);
    }

    public static String toPlainAmount(String input) {
        return removeComma(input);
    }

    public static String toRequestAmount(String input) {
        return removeComma(input);
    }

    public static String toNumberString(String input) {
        return removeComma(input);
    }

    public static String toDecimalString(String input) {
        return removeComma(input);
    }

    public static String normalize(String input) {
        // Trimming happens after the commas are removed, so " 1,200 " gives "1200".
        return removeComma(input).trim();
    }

    public static String normalizeNumber(String input) {
        return removeComma(input).trim();
    }

    public static String normalizeAmount(String input) {
        return removeComma(input).trim();
    }

    public static String cleanNumber(String input) {
        return removeComma(input).trim();
    }

    /**
     * 整数部分，例如 "12.5" 得 "12"。
     */
    public static String integerPart(String input) {
        // No rounding is done: "-3.9" gives "-3" and "1,234.5" gives "1234".
        String plain = removeComma(input);
        int dot = plain.indexOf('.');
        return dot < 0 ? plain : plain.substring(0, dot);
    }

    /**
     * 不带指数、去掉末尾 0 的数字文字，例如 100.0 得 "100"。
     */
    public static String toPlainString(double value) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 0.1 gives "0.1"
        // and 1e20 prints all of its digits.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    // ---------------- 解析 ----------------

    /**
     * 不是数字时抛出 NumberFormatException。
     */
    private static BigDecimal decimal(String input) {
        // Null becomes "", which the BigDecimal constructor rejects with NumberFormatException
        // just like "---".
        return new BigDecimal(removeComma(input).trim());
    }

    /**
     * 空值或不是数字时为 0。
     */
    private static BigDecimal decimalOrZero(String input) {
        try {
            return decimal(input);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static double toDouble(String input) {
        // Example: "1,234.5" gives 1234.5 and "abc" gives 0.0.
        return decimalOrZero(input).doubleValue();
    }

    public static double parseNumber(String input) {
        return toDouble(input);
    }

    public static double parseCount(String input) {
        return toDouble(input);
    }

    public static float toFloat(String input) {
        // Narrowing to float can lose digits that the BigDecimal held.
        return decimalOrZero(input).floatValue();
    }

    public static float parseFloat(String input) {
        return toFloat(input);
    }

    /**
     * 小数部分直接舍去；空值或不是数字时为 defValue。
     */
    public static int toInt(String input, int defValue) {
        try {
            // intValue drops the fraction toward zero, so "-2.7" gives -2. Values beyond the int
            // range keep only their low 32 bits and throw nothing.
            return decimal(input).intValue();
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int toInt(String input) {
        return toInt(input, 0);
    }

    public static int toInt(Integer input) {
        // Guards the unboxing, which would throw on null.
        return input == null ? 0 : input;
    }

    public static int toIntOrDefault(String input, int defValue) {
        return toInt(input, defValue);
    }

    public static int parseInt(String input) {
        return toInt(input, 0);
    }

    public static int toInteger(String input) {
        return toInt(input, 0);
    }

    public static long toLong(String input) {
        // The fraction is dropped; input that fails to parse gives 0.
        return decimalOrZero(input).longValue();
    }

    // ---------------- 计算 ----------------

    public static double add(double v1, double v2) {
        // Going through valueOf makes 0.1 + 0.2 give 0.3 instead of 0.30000000000000004.
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double add(String v1, String v2) {
        // A side that fails to parse counts as 0, e.g. "5" plus "x" gives 5.0.
        return decimalOrZero(v1).add(decimalOrZero(v2)).doubleValue();
    }

    /**
     * 两个金额之和的数字文字，例如 "1,000" 与 "12.5" 得 "1012.5"。
     */
    public static String addAmounts(String v1, String v2) {
        // toPlainString keeps the larger scale, so "1.50" plus "1" gives "2.50".
        return decimalOrZero(v1).add(decimalOrZero(v2)).toPlainString();
    }

    /**
     * 乘积的数字文字，例如 "10" × "25.5" 得 "255"。
     */
    public static String multiply(String v1, String v2) {
        BigDecimal product = decimalOrZero(v1).multiply(decimalOrZero(v2));
        // The signum check returns "0" for any zero product, whatever its scale; other products
        // drop trailing zeros, e.g. "1.5" × "2" gives "3".
        return product.signum() == 0 ? "0" : product.stripTrailingZeros().toPlainString();
    }

    /**
     * 乘积四舍五入到 scale 位小数
     */
    public static double multiply(String v1, String v2, int scale) {
        // Example: "2.345" × "1" at scale 2 gives 2.35 by half-up rounding.
        return decimalOrZero(v1).multiply(decimalOrZero(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double multiply(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double multiplyToDouble(String v1, String v2) {
        return decimalOrZero(v1).multiply(decimalOrZero(v2)).doubleValue();
    }

    public static double multiplyQuantity(long quantity, Double spec) {
        // A null spec throws NullPointerException when it is unboxed.
        return BigDecimal.valueOf(quantity).multiply(BigDecimal.valueOf(spec)).doubleValue();
    }

    /**
     * v1 ÷ v2，四舍五入到 scale 位小数；除数为空或为 0 时得 0。
     */
    public static double divide(String v1, String v2, int scale) {
        // Example: "10" ÷ "3" at scale 2 gives 3.33, and "10" ÷ "" gives 0.
        return divide(decimalOrZero(v1), decimalOrZero(v2), scale);
    }

    public static double divide(double v1, double v2, int scale) {
        return divide(BigDecimal.valueOf(v1), BigDecimal.valueOf(v2), scale);
    }

    private static double divide(BigDecimal v1, BigDecimal v2, int scale) {
        if (v2.signum() == 0) {
            return 0;
        }
        // Giving divide a scale avoids the ArithmeticException that a non-terminating quotient
        // such as 1/3 would throw without one.
        return v1.divide(v2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static int randomInt(int min, int max) {
        // The result lies in [min, max), so max itself is never returned; max ≤ min makes nextInt
        // throw IllegalArgumentException. Example: randomInt(1, 4) gives 1, 2 or 3.
        return min + RANDOM.nextInt(max - min);
    }

    // ---------------- 显示格式 ----------------

    private static String format(BigDecimal value, String pattern) {
        // 千分位固定用逗号、小数点固定用点，与 removeComma 对应
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        // DecimalFormat would otherwise round half-even; with half up, 1.125 shows as "1.13"
        // instead of "1.12".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    private static String format(String input, String pattern) {
        if (input == null) {
            return "";
        }
        try {
            // Commas are stripped and the text is trimmed first, so an already formatted "1,234.5"
            // reformats to "1,234.50".
            return format(decimal(input), pattern);
        } catch (NumberFormatException e) {
            // Non-numeric text, "" included, comes back unchanged.
            return input;
        }
    }

    private static String format(double value, String pattern) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            // NaN and the infinities have no BigDecimal form, so they print as "NaN" or
            // "Infinity".
            return String.valueOf(value);
        }
        // valueOf uses the double's shortest text, so 0.1 formats as "0.10" without binary noise.
        return format(BigDecimal.valueOf(value), pattern);
    }

    /**
     * 金额：千分位加两位小数，例如 "1234.5" 得 "1,234.50"。
     */
    public static String formatAmount(String input) {
        return format(input, PATTERN_AMOUNT);
    }

    public static String formatAmount(double value) {
        return format(value, PATTERN_AMOUNT);
    }

    public static String format(double value) {
        return format(value, PATTERN_AMOUNT);
    }

    public static String formatMoney(String input) {
        return format(input, PATTERN_AMOUNT);
    }

    public static String formatMoney(double value) {
        return format(value, PATTERN_AMOUNT);
    }

    public static String formatNumber(String input) {
        return format(input, PATTERN_AMOUNT);
    }

    public static String formatNumber(double value) {
        return format(value, PATTERN_AMOUNT);
    }

    public static String formatDecimal(String input) {
        return format(input, PATTERN_AMOUNT);
    }

    public static String formatDecimal(double value) {
        return format(value, PATTERN_AMOUNT);
    }

    public static String formatDouble(double value) {
        return format(value, PATTERN_AMOUNT);
    }

    public static String formatFloat(float value) {
        // The float widens to double first, so 0.1f becomes 0.10000000149011612, though the
        // two-decimal output still reads "0.10".
        return format(value, PATTERN_AMOUNT);
    }

    public static String formatPrice(String input) {
        return format(input, PATTERN_AMOUNT);
    }

    public static String formatPrice(double value) {
        return format(value, PATTERN_AMOUNT);
    }

    public static String formatValue(String input) {
        return format(input, PATTERN_AMOUNT);
    }

    public static String formatWeight(String input) {
        return format(input, PATTERN_AMOUNT);
    }

    public static String g(String input) {
        // Same pattern and path as formatAmount.
        return format(input, PATTERN_AMOUNT);
    }

    /**
     * 规格：千分位，最多两位小数，例如 "2.50" 得 "2.5"。
     */
    public static String formatSpec(String input) {
        // Non-numeric text comes back unchanged here as well.
        return format(input, PATTERN_SPEC);
    }

    /**
     * 件数：千分位整数，例如 "1200" 得 "1,200"。
     */
    public static String formatQuantity(String input) {
        // Fractions round half up, e.g. "2.5" gives "3".
        return format(input, PATTERN_INTEGER);
    }

    public static String formatCount(String input) {
        return format(input, PATTERN_INTEGER);
    }

    public static String formatInteger(String input) {
        return format(input, PATTERN_INTEGER);
    }

    /**
     * 银行账号每 4 位加一个空格，例如 "6222020200112233" 得 "6222 0202 0011 2233"。
     */
    public static String formatBankAccount(String account) {
        if (account == null) {
            return "";
        }
        // Existing spaces are removed first, so formatting an already grouped number again gives
        // the same text.
        String plain = account.replace(" ", "");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            // A space goes before indexes 4, 8, 12 and so on, never at the start; the last group
            // may be shorter, e.g. "123456" gives "1234 56".
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(plain.charAt(i));
        }
        return builder.toString();
    }

    /**
     * 币种的金额单位：1 人民币为 "元"，2 美元为 "美元"。
     */
    public static String getCurrencyUnit(int currency) {
        // Any code other than 2, unknown codes included, falls back to the first unit.
        return currency == 2 ? "美元" : "元";
    }

    /**
     * 用逗号连接，例如 ["x", "z"] 得 "x,z"；null 得空串。
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String item : list) {
            // The comma depends on the builder already holding text, so leading empty items add
            // nothing: ["", "a"] gives "a".
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(item);
        }
        return builder.toString();
    }
}

/*
 * Builds EditText input filters that limit numeric input to a number of decimal places and refuse
 * a first value below a minimum. Each filter sees only the inserted text and the current content;
 * returning "" drops the insertion and returning null keeps it as typed. Both factories run the
 * same checks and differ in how the first inserted value is parsed.
 */
package com.pelrovia.agent.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * editText input过滤
 *
 */

public class InputFilterUtils {

    /**
     * 自定义的Editext的输出的数字的范围
     *
     * @param decimalDigits 保留的小数位数
     * @param minValue      编辑框中表达的最小的值
     */
    public static InputFilter createDecimalFilter(final int decimalDigits, final int minValue) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Validity is decided by StringUtils on the inserted text alone; decimalDigits 0
                // switches to the integer check.
                if (decimalDigits != 0) {
                    //先判断输入是否合法
                    if (!StringUtils.isDecimalNumber(source.toString())) {
                        return "";
                    }
                } else {
                    if (!StringUtils.isIntegerNumber(source.toString())) {
                        return "";
                    }
                }
                //手动删除
                if ("".equals(source.toString())) {
                    return null;
                }
                //第一位为.的情况
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "";
                }
                //不输入小数
                if (decimalDigits == 0 && source.equals(".")) {
                    return "";
                }
                //输入框为空时，首个输入值小于设置的最小值，就不能进行输入了
                if (dest.toString().length() == 0) {
                    if (StringUtils.parseNumber(String.valueOf(source)) < minValue) {
                        return "";
                    }
                }

                //控制小数位数
                if (dest.toString().contains(".")) {
                    int dot = dest.toString().indexOf(".");
                    String last = dest.toString().substring(dot);
                    //小数点后已有decimalDigits位时不再接受输入
                    if (dstart > dot && last.length() == decimalDigits + 1) {
                        return "";
                    }
                }
                return null;
            }
        };
    }

    /**
     * 自定义的Editext的输出的数字的范围
     *
     * @param decimalDigits 保留的小数位数
     * @param minValue      编辑框中表达的最小的值
     */
    public static InputFilter createNumberRangeFilter(final int decimalDigits, final int minValue, final int maxInt) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (decimalDigits != 0) {
                    //先判断输入是否合法
                    if (!StringUtils.isDecimalNumber(source.toString())) {
                        return "";
                    }
                } else {
                    if (!StringUtils.isIntegerNumber(source.toString())) {
                        return "";
                    }
                }
                //手动删除
                if ("".equals(source.toString())) {
                    return null;
                }
                //第一位为.的情况
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "";
                }
                //不输入小数
                if (decimalDigits == 0 && source.equals(".")) {
                    return "";
                }
                //输入框为空时，首个输入值小于设置的最小值，就不能进行输入了
                if (dest.toString().length() == 0) {
                    // Commas are removed before Double.parseDouble, which throws
                    // NumberFormatException on text it cannot parse.
                    String plainSource = String.valueOf(source).replaceAll(",", "");
                    double value = Double.parseDouble(plainSource);
                    if (value < minValue) {
                        return "";
                    }
                }

                //控制小数位数
                if (dest.toString().contains(".")) {
                    int dot = dest.toString().indexOf(".");
                    String last = dest.toString().substring(dot);
                    //小数点后已有decimalDigits位时不再接受输入
                    if (dstart > dot && last.length() == decimalDigits + 1) {
                        return "";
                    }
                }
                return null;
            }
        };
    }
}

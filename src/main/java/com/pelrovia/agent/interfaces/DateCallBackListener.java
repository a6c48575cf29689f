/*
 * Listener that receives the chosen time as a formatted string.
 */
package com.pelrovia.agent.interfaces;

/**
 * 用于pickerView选择时间的回调
 */

public interface DateCallBackListener {
    void onDateSelected(String time);
}

/*
 * Writes info-level log lines only while the public enabled flag is true, and the flag starts
 * false.
 */
package com.pelrovia.agent.utils;

import android.util.Log;

public class TLog {

    public static boolean enabled = false;

    public static void logInfo(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

}

/*
 * Writes debug-level log lines under one fixed tag.
 */
package com.gallebex.myzx.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "myzx";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}

/*
 * Writes debug messages to Android's log under one fixed tag.
 */
package com.seltevel.tools.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "Seltevel";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}

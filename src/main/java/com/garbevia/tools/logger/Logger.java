/*
 * Writes debug messages and exceptions to Android's log under one shared tag.
 */
package com.garbevia.tools.logger;

import android.util.Log;

/**
 * Log for the device code.
 */
public class Logger {

    private static final String TAG = "FCSDevices";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    /**
     * Passing the throwable makes the log entry carry its stack trace too.
     */
    public static void error(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }
}

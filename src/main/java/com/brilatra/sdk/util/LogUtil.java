/*
 * Writes info and debug lines to the Android log under one fixed tag.
 */
package com.brilatra.sdk.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "MLWSdk";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}

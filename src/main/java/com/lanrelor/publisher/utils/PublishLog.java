/*
 * Logs under one tag, printing a message only when its Android priority is at least the current
 * level.
 */
package com.lanrelor.publisher.utils;

import android.util.Log;

/** Drops messages below the level that ReunionSDK.init sets from the log mode. */
public class PublishLog {
    private static final String TAG = "PublishSDK";
    /**
     * WARN by default, so error and warn messages print, but debug messages wait for
     * setLevel(Log.DEBUG).
     */
    private static int level = Log.WARN;

    public static void setLevel(int logLevel) {
        level = logLevel;
    }

    public static void error(String msg) {
        if (level <= Log.ERROR) Log.e(TAG, msg);
    }

    public static void warn(String msg) {
        if (level <= Log.WARN) Log.w(TAG, msg);
    }

    public static void debug(String msg) {
        if (level <= Log.DEBUG) Log.d(TAG, msg);
    }

    public static void printStackTrace(Throwable e) {
        if (level <= Log.ERROR) Log.e(TAG, e.getMessage(), e);
    }
}

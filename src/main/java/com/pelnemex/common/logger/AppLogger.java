package com.pelnemex.common.logger;

import android.util.Log;

/**
 * The app's log front: every level goes to logcat under the caller's tag.
 */
public final class AppLogger {

    private static final String DEFAULT_TAG = "AppLogger";

    private AppLogger() {
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(Throwable throwable, String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg), throwable);
    }

    public static void e(Throwable throwable, String msg) {
        error(throwable, msg);
    }

    public static void logException(Throwable throwable, String msg) {
        error(throwable, msg);
    }
}

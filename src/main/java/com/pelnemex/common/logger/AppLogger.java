/*
 * Funnels every level of the app's loggers into two sinks: logcat through android.util.Log, and
 * lines appended to app.log. Each public method picks a logcat priority and a one-letter level,
 * then calls the synchronized write. write does nothing until the business SDK holds a context, so
 * messages logged before that reach logcat only and are never written later. A file error is
 * reported to logcat and swallowed, so logging never throws to its caller.
 */
package com.pelnemex.common.logger;

import android.util.Log;

import com.pelnemex.common.business.BusinessSdk;
import com.pelnemex.common.business.utils.LogPathUtil;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log front: every level goes to logcat under the caller's tag, and to app.log under
 * {@link LogPathUtil#LOG_DIR}, which Send log uploads.
 */
public final class AppLogger {

    private static final String DEFAULT_TAG = "AppLogger";
    /**
     * SimpleDateFormat keeps mutable state; it is used only inside the synchronized write, one
     * thread at a time.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    private AppLogger() {
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into "null" for logcat; write's string concatenation
        // prints it the same way.
        Log.d(tag, String.valueOf(msg));
        write("D", tag, msg, null);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg, null);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg, null);
    }

    public static void error(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg, null);
    }

    public static void error(Throwable throwable, String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg), throwable);
        write("E", DEFAULT_TAG, msg, throwable);
    }

    public static void e(Throwable throwable, String msg) {
        error(throwable, msg);
    }

    public static void logException(Throwable throwable, String msg) {
        error(throwable, msg);
    }

    /** Appends one line; skipped until the business SDK has the context that LOG_DIR is made from. */
    private static synchronized void write(String level, String tag, String msg, Throwable throwable) {
        if (BusinessSdk.getInstance().getContext() == null) {
            return;
        }
        File dir = new File(LogPathUtil.LOG_DIR);
        // The result of mkdirs is ignored (it is false when the directory exists); a real failure
        // surfaces as the FileWriter exception below.
        dir.mkdirs();
        // true opens app.log in append mode, and try-with-resources closes it after each line.
        try (FileWriter out = new FileWriter(new File(dir, "app.log"), true)) {
            out.write(TIME.format(new Date()) + " " + level + "/" + tag + ": " + msg + "\n");
            if (throwable != null) {
                out.write(Log.getStackTraceString(throwable));
            }
        } catch (Exception e) {
            Log.w(DEFAULT_TAG, "log file not written", e);
        }
    }
}

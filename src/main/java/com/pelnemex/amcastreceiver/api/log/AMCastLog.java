/*
 * Static log facade that forwards to an ILog installed by setiLog. Until one is set, or after it
 * is set to null, every call is a no-op. Each level method (e, i, d, w, v) forwards its tag and
 * message to the logger's e method.
 */
package com.pelnemex.amcastreceiver.api.log;

import com.pelnemex.amcastreceiver.api.callback.ILog;

public class AMCastLog {

    /**
     * Static, so a single logger serves the whole process and each set replaces the previous one.
     */
    private static ILog iLog;

    public static void setiLog(ILog iLog) {
        AMCastLog.iLog = iLog;
    }

    public static void e(String TAG, String msg) {
        if (iLog != null) {
            iLog.e(TAG, msg);
        }
    }

    public static void i(String TAG, String msg) {
        if (iLog != null) {
            iLog.e(TAG, msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (iLog != null) {
            iLog.e(TAG, msg);
        }

    }

    public static void w(String TAG, String msg) {
        if (iLog != null) {
            iLog.e(TAG, msg);
        }
    }

    public static void v(String TAG, String msg) {
        if (iLog != null) {
            iLog.e(TAG, msg);
        }
    }
}

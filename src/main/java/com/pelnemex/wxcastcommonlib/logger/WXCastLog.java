/*
 * Gives the cast modules short d and e calls that forward their arguments unchanged to AppLogger's
 * debug and error methods.
 */
package com.pelnemex.wxcastcommonlib.logger;

import com.pelnemex.common.logger.AppLogger;

/**
 * Logger of the cast modules; writes through {@link AppLogger}.
 */
public final class WXCastLog {

    /**
     * Private, so the class is used only through its static methods.
     */
    private WXCastLog() {
    }

    public static void d(String tag, String msg) {
        AppLogger.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        AppLogger.error(tag, msg);
    }

    public static void e(Throwable throwable, String msg) {
        AppLogger.error(throwable, msg);
    }
}

package com.pelnemex.common.logger;

/**
 * Logger of the mirror modules; writes through {@link AppLogger}.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String tag, String msg) {
        AppLogger.log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        AppLogger.debug(tag, msg);
    }

    public static void log(Throwable throwable, String msg) {
        AppLogger.error(throwable, msg);
    }
}

/*
 * Forwards short-form calls to AppLogger, with log at info level and d at debug. The one-argument
 * forms use the tag "Logger", while e(Throwable, msg) logs under AppLogger's own default tag.
 */
package com.pelnemex.common.logger;

/**
 * Short-form logger of the receiver modules; writes through {@link AppLogger}.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Logger";

    private Logger() {
    }

    public static void d(String msg) {
        AppLogger.debug(DEFAULT_TAG, msg);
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

    public static void log(String msg) {
        AppLogger.log(DEFAULT_TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        AppLogger.log(tag, msg);
    }
}

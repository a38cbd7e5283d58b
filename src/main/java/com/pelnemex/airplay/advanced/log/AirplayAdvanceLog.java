package com.pelnemex.airplay.advanced.log;

import com.pelnemex.common.logger.AppLogger;

/**
 * Logger of the AirPlay receiver SDK; writes through AppLogger.
 */
public final class AirplayAdvanceLog {

    private AirplayAdvanceLog() {
    }

    public static void d(String tag, String msg) {
        AppLogger.debug(tag, msg);
    }

    public static void e(Throwable throwable, String msg) {
        AppLogger.error(throwable, msg);
    }
}

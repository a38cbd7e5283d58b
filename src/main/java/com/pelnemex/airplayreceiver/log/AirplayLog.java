package com.pelnemex.airplayreceiver.log;

import com.pelnemex.common.logger.AppLogger;

/**
 * Logger of the AirPlay receiver service; writes through AppLogger.
 */
public final class AirplayLog {

    private AirplayLog() {
    }

    public static void d(String tag, String msg) {
        AppLogger.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        AppLogger.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        AppLogger.error(tag, msg);
    }
}

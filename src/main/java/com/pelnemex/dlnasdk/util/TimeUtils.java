package com.pelnemex.dlnasdk.util;

public class TimeUtils {

    /**
     * Seconds as "MM:SS", or "HH:MM:SS" from one hour on.
     */
    public static String formatTime(long seconds) {
        return TimeFormatUtil.formatSeconds((int) seconds);
    }
}

/*
 * Converts between second or millisecond counts and the clock strings used in the player UI and in
 * UPnP time fields.
 */
package com.pelnemex.dlnasdk.util;

import java.util.Locale;

public class TimeFormatUtil {

    /**
     * 75 gives "01:15", 3725 gives "01:02:05".
     */
    public static String formatSeconds(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        // The hours field appears only from one hour on; a value over 99 hours simply prints
        // wider.
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * UPnP time "H+:MM:SS[.F]" to milliseconds; -1 when it does not parse.
     */
    public static long parseUpnpTime(String time) {
        try {
            String[] parts = time.trim().split(":");
            double total = 0;
            for (String part : parts) {
                // Each part multiplies the running total by 60 and then adds itself. For example,
                // "1:02:05.5" gives (1×60+2)×60+5.5 = 3725.5, or 3725500 ms. A lone "5" gives
                // 5000. Null or non-numeric input is caught and returns -1.
                total = total * 60 + Double.parseDouble(part);
            }
            return (long) (total * 1000);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * Milliseconds to UPnP time "H:MM:SS".
     */
    public static String toUpnpTime(long ms) {
        // Negative input is clamped to 0, and fractions of a second are dropped. For example,
        // 3725999 ms gives 3725 s, shown as "1:02:05".
        long seconds = Math.max(0, ms / 1000);
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}

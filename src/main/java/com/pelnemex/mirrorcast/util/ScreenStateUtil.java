/*
 * Treats a non-interactive device as screen off; a missing PowerManager counts as screen on.
 */
package com.pelnemex.mirrorcast.util;

import android.content.Context;
import android.os.PowerManager;

public class ScreenStateUtil {

    public static boolean isScreenOff(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && !pm.isInteractive();
    }
}

package com.pelnemex.mirrorcast.manager;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the screen when a screen-cast peer leaves while it is off.
 */
public class DeviceStateManager {
    private static final DeviceStateManager INSTANCE = new DeviceStateManager();

    public static DeviceStateManager getInstance() {
        return INSTANCE;
    }

    public boolean needsWake(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && !pm.isInteractive();
    }

    @SuppressWarnings("deprecation")
    public void wakeUp(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return;
        }
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "mirrorcast:wake");
        lock.acquire(3000);
    }
}

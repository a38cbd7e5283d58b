/*
 * Lazily creates one shared Handler on the main looper; the synchronized getter stops two first
 * callers from each creating one.
 */
package com.pelnemex.mirrorcast.util;

import android.os.Handler;
import android.os.Looper;

public class MsgNotifyUtil {
    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}

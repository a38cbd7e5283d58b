package com.pelnemex.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Handlers shared by the app: one on the main thread and one on a background thread.
 */
public final class HandlerUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static Handler workHandler;

    private HandlerUtil() {
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public static synchronized Handler getHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("HandlerUtil");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }
}

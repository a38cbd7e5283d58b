/*
 * Keeps the Application handed to init in a process-wide singleton, so library code can reach an
 * application Context without being passed one.
 */
package com.pelnemex.wxcastcommonlib;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application for the common cast library.
 */
public class WxCastCommonApplication {
    private static final WxCastCommonApplication INSTANCE = new WxCastCommonApplication();
    private Application application;

    public static WxCastCommonApplication getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Context getContext() {
        // Before init runs, this returns null instead of throwing, so callers must check.
        return application == null ? null : application.getApplicationContext();
    }
}

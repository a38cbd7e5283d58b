package com.pelnemex.mirrorcast.screencast.mgr;

import android.app.Application;

/**
 * Holds the application for the screen-cast part of the SDK.
 */
public class ScreenCastManager {
    private static final ScreenCastManager INSTANCE = new ScreenCastManager();
    private Application application;

    public static ScreenCastManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}

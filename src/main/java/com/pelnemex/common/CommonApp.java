package com.pelnemex.common;

import android.app.Application;

import com.pelnemex.common.logger.AppLogger;

/**
 * The common module's hold on the application, set up by {@link CommonInitializer} at start.
 */
public final class CommonApp {

    private static final CommonApp INSTANCE = new CommonApp();

    private Application application;

    private CommonApp() {
    }

    public static CommonApp getInstance() {
        return INSTANCE;
    }

    public CommonApp applicationCreate(Application application) {
        this.application = application;
        return this;
    }

    public CommonApp init() {
        AppLogger.debug("CommonApp", "init over, application=" + application);
        return this;
    }
}

package com.pelnemex.tracker;

import android.app.Application;
import android.content.Context;

import com.pelnemex.common.logger.AppLogger;

/**
 * The tracker module's hold on the application, set up by {@link TrackerInitializer} at start;
 * FirebaseTracker reads its context.
 */
public final class TrackerManager {

    private static final TrackerManager INSTANCE = new TrackerManager();

    private static Context context;

    private TrackerManager() {
    }

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return context;
    }

    public TrackerManager applicationOnCreate(Application application) {
        context = application.getApplicationContext();
        return this;
    }

    public TrackerManager init() {
        AppLogger.debug("TrackerManager", "init over");
        return this;
    }
}

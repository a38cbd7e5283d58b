package com.pelnemex.dlnasdk.manager;

import android.content.Context;

public class DlnaManager {
    private static final DlnaManager INSTANCE = new DlnaManager();
    private static final String PREFS = "dlna_setting";

    public static DlnaManager getInstance() {
        return INSTANCE;
    }

    public boolean isStarted() {
        return DlnaServiceManager.getInstance().isStarted();
    }

    /**
     * Seconds between slides of a pushed photo set, from the DLNA settings (default 5).
     */
    public int getSlideInterval(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("slide_interval", 5);
    }
}

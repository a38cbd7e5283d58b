package com.pelnemex.common.storage;

import android.content.Context;

/**
 * The common module's preferences; a receiver module attaches its application on init.
 */
public final class PreferenceUtil {

    private static final PreferenceUtil INSTANCE = new PreferenceUtil();

    private Context context;

    private PreferenceUtil() {
    }

    public static PreferenceUtil getInstance() {
        return INSTANCE;
    }

    public void attachContext(Context context) {
        this.context = context.getApplicationContext();
    }
}

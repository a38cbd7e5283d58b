package com.pelnemex.mirror.tv.cloudcast.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cloud-cast settings (e.g. the RTC profile index "pref_profile_index").
 */
public class PreferenceUtils {
    private static final String PREFERENCES_NAME = "cloud_cast";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}

package com.pelnemex.airplayreceiver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The receiver's device id: made once and kept in the app's preferences.
 */
public final class AirplayDeviceUtil {

    private static final String PREFS = "airplay_receiver";
    private static final String KEY_DEVICE_ID = "device_id";

    private AirplayDeviceUtil() {
    }

    public static String getNewDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}

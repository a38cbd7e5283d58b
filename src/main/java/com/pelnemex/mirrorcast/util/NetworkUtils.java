/*
 * Answers network questions for the mirror-cast code: whether an active connection exists, the
 * local IP, and whether a port is taken. The last two pass straight to the common library's class
 * of the same simple name, hence the full names.
 */
package com.pelnemex.mirrorcast.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network helpers of the mirror-cast SDK.
 */
public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getIpAddress(Context context) {
        return com.pelnemex.common.net.NetworkUtils.getLocalIp(context);
    }

    public static boolean isPortInUse(int port) {
        return com.pelnemex.common.net.NetworkUtils.isPortInUse(port);
    }
}

package com.pelnemex.wxcastcommonlib.utils;

import android.content.Context;

import com.pelnemex.common.net.NetworkUtils;

/**
 * Network helper of the common cast library.
 */
public class NetWorkUtil {

    public static String getIpAddress(Context context) {
        return NetworkUtils.getLocalIp(context);
    }
}

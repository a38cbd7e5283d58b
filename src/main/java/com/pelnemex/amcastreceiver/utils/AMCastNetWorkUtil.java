package com.pelnemex.amcastreceiver.utils;

import android.content.Context;

import com.pelnemex.common.net.NetworkUtils;


/**
 * The TV's own address, so the channel client does not connect to itself.
 */
public class AMCastNetWorkUtil {

    /**
     * The device's own address (common.net.NetworkUtils.getLocalIp), or "" when it has none.
     */
    public static String getIpAddress(Context context) {
        return NetworkUtils.getLocalIp(context);
    }
}

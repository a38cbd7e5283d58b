package com.pelnemex.dlnasdk.util;

import android.content.Context;

import com.pelnemex.common.net.NetworkUtils;

import java.net.InetAddress;

public class NetworkUtil {

    /**
     * The device's own address (common.net.NetworkUtils.getLocalIp); the loopback address when
     * it has none.
     */
    public static String getLocalIpAddress(Context context) {
        String ip = NetworkUtils.getLocalIp(context);
        return ip.isEmpty() ? InetAddress.getLoopbackAddress().getHostAddress() : ip;
    }
}

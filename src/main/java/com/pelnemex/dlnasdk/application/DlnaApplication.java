/*
 * Keeps one process-wide application context, along with the host name, address and InetAddress
 * that setHostInfo stores together for the renderer to announce itself on. The volatile fields let
 * other threads read values written elsewhere.
 */
package com.pelnemex.dlnasdk.application;

import android.content.Context;

import java.net.InetAddress;

/**
 * Process-wide holder of the DLNA SDK: the application context and the host the renderer
 * announces itself on.
 */
public class DlnaApplication {
    private static final DlnaApplication INSTANCE = new DlnaApplication();

    private Context context;
    private volatile String hostName;
    private volatile String hostAddress;
    private volatile InetAddress inetAddress;

    public static DlnaApplication getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Stores the application context rather than the one passed in, so a short-lived component
        // is not retained.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setHostInfo(String name, String ip, InetAddress address) {
        hostName = name;
        hostAddress = ip;
        inetAddress = address;
    }

    public String getHostName() {
        return hostName;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }
}

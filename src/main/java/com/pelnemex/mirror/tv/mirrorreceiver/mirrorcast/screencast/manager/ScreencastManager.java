package com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.screencast.manager;

import com.pelnemex.mirrorcast.screencast.servlet.ChannelSocketServlet;

/**
 * Releases what the mirror web service's sessions hold when the service goes away: the channel
 * clients are closed.
 */
public class ScreencastManager {

    public static void release() {
        ChannelSocketServlet.closeClients();
    }
}

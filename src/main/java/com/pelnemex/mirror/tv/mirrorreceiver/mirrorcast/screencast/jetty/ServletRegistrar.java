package com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.screencast.jetty;

import com.pelnemex.mirrorcast.screencast.servlet.ChannelSocketServlet;

import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Puts the channel service's servlets on the web service's context: the control channel at
 * /channel.do (the path a channel client opens, with ?Key=<JSON>).
 */
public class ServletRegistrar {

    public static void register(ServletContextHandler context) {
        context.addServlet(new ServletHolder(new ChannelSocketServlet()), "/channel.do");
    }
}

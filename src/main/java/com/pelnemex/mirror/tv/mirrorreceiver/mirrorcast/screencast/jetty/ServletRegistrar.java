package com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.screencast.jetty;

import com.pelnemex.mirrorcast.screencast.servlet.ChannelSocketServlet;
import com.pelnemex.mirrorcast.screencast.servlet.MirrorSocketServlet;
import com.pelnemex.mirrorcast.screencast.servlet.PPTSocketServlet;

import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Puts the channel service's servlets on the web service's context: the control channel at
 * /channel.do (the path a channel client opens, with ?Key=<JSON>), the screen cast to a peer at
 * /mirror.do (the path a mirror client opens) and the PPT remote at /ppt.do.
 */
public class ServletRegistrar {

    public static void register(ServletContextHandler context) {
        context.addServlet(new ServletHolder(new ChannelSocketServlet()), "/channel.do");
        context.addServlet(new ServletHolder(new MirrorSocketServlet()), "/mirror.do");
        context.addServlet(new ServletHolder(new PPTSocketServlet()), "/ppt.do");
    }
}

/*
 * Starts and stops the HTTP and SSDP servers together, under the object lock. startDmr builds a
 * UDN and starts HTTP, then SSDP advertising that server's description URL. Only after both have
 * started does it keep them and tell the listener. stopDmr stops SSDP before HTTP, so the byebye
 * goes out while the description is still served. Each call returns early when the renderer is
 * already in the target state.
 */
package com.pelnemex.dlnasdk.manager;

import com.pelnemex.common.logger.AppLogger;
import com.pelnemex.dlnareceiver.DlnaReceiver;
import com.pelnemex.dlnasdk.application.DlnaApplication;
import com.pelnemex.dlnasdk.dmr.DmrHttpServer;
import com.pelnemex.dlnasdk.dmr.SsdpServer;
import com.pelnemex.dlnasdk.inter.DmrStateListener;

import java.util.UUID;

/**
 * Starts and stops the media renderer: its HTTP server (description, SOAP control) and its SSDP
 * presence.
 */
public class DlnaServiceManager {
    private static final String TAG = "DlnaServiceManager";
    private static final DlnaServiceManager INSTANCE = new DlnaServiceManager();

    private DmrHttpServer httpServer;
    private SsdpServer ssdpServer;
    private volatile DmrStateListener dmrStateListener;

    public static DlnaServiceManager getInstance() {
        return INSTANCE;
    }

    public void setDmrStateListener(DmrStateListener listener) {
        dmrStateListener = listener;
    }

    /**
     * The HTTP server field serves as the started flag; both fields are always set, or cleared,
     * together.
     */
    public synchronized boolean isStarted() {
        return httpServer != null;
    }

    public synchronized void startDmr() {
        if (httpServer != null) {
            return;
        }
        String ip = DlnaApplication.getInstance().getHostAddress();
        // A name-based UUID from the package name gives the same UDN on every start of the same
        // app. getBytes uses the platform default charset.
        String udn = "uuid:" + UUID.nameUUIDFromBytes(("dmr-" + DlnaReceiver.getInstance().getContext().getPackageName())
                .getBytes());
        try {
            DmrHttpServer http = new DmrHttpServer(udn, DlnaReceiver.getInstance().getName());
            http.start();
            SsdpServer ssdp;
            try {
                ssdp = new SsdpServer(udn, "http://" + ip + ":" + http.getPort() + "/description.xml");
                ssdp.start();
            } catch (Exception e) {
                // If SSDP fails, the HTTP server already running is stopped, so no half-started
                // renderer is left, and the error goes on to the outer catch.
                http.stop();
                throw e;
            }
            httpServer = http;
            ssdpServer = ssdp;
        } catch (Exception e) {
            // A failure is only logged: the listener is not called and isStarted stays false.
            AppLogger.error(e, "DMR start failed");
            return;
        }
        AppLogger.info(TAG, "DMR started at " + ip + ":" + httpServer.getPort());
        DmrStateListener listener = dmrStateListener;
        if (listener != null) {
            listener.onDmrStarted();
        }
    }

    public synchronized void stopDmr() {
        if (httpServer == null) {
            return;
        }
        ssdpServer.stop();
        httpServer.stop();
        ssdpServer = null;
        httpServer = null;
        DmrStateListener listener = dmrStateListener;
        if (listener != null) {
            listener.onDmrStopped();
        }
    }
}

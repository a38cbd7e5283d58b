package com.pelnemex.airplayservice;

/**
 * Keeps the port of the mirror web service once it has started.
 */
public class AirPlayServiceManager {
    private static final AirPlayServiceManager INSTANCE = new AirPlayServiceManager();
    private volatile int port;

    public static AirPlayServiceManager getInstance() {
        return INSTANCE;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }
}

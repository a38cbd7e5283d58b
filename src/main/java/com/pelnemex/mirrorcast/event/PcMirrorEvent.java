package com.pelnemex.mirrorcast.event;

/**
 * Posted on EventBus when the PC at ip changes its mirror state (0 = the PC stopped).
 */
public class PcMirrorEvent {
    private final String ip;
    private final int state;

    public PcMirrorEvent(String ip, int state) {
        this.ip = ip;
        this.state = state;
    }

    public String getIp() {
        return ip;
    }

    public int getState() {
        return state;
    }
}

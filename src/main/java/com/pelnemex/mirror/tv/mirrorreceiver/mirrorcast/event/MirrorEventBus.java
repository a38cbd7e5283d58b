package com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.event;

import com.pelnemex.mirrorcast.screencast.mgr.EventDispatcher;

/**
 * Running state of the mirror web service, and its state changes ("SERVER_STARTED",
 * "SERVER_STOP") posted on EventBus as the channel service's EventDispatcher events.
 */
public class MirrorEventBus {
    private static final MirrorEventBus INSTANCE = new MirrorEventBus();
    private volatile boolean running;

    public static MirrorEventBus getInstance() {
        return INSTANCE;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    public void post(String name, Object value) {
        EventDispatcher.getInstance().post(name, value);
    }
}

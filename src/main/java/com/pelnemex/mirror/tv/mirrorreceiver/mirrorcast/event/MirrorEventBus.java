package com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Running state of the mirror web service, and its state changes ("SERVER_STARTED",
 * "SERVER_STOP") posted on EventBus as Event objects.
 */
public class MirrorEventBus {
    private static final MirrorEventBus INSTANCE = new MirrorEventBus();
    private volatile boolean running;

    public static class Event {
        private final String name;
        private final Object value;

        public Event(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public Object getValue() {
            return value;
        }
    }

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
        EventBus.getDefault().post(new Event(name, value));
    }
}

package com.pelnemex.mirrorcast.screencast.mgr;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen-cast session events ("DEVICE_CONNECT", "DEVICE_DISCONNECT", "ALL_DEVICE_DISCONNECT",
 * "MEDIA_PROJECTION_STOP"), posted on EventBus as Event objects.
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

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

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(String name, Object value) {
        EventBus.getDefault().post(new Event(name, value));
    }
}

/*
 * Process-wide publish/subscribe hub: dispatch hands each (code, data) pair synchronously, in
 * registration order and under the list's lock, to every registered listener. Null and equal
 * duplicate listeners are never added. Data is passed untyped, so listeners must check the code,
 * e.g. 4664 carries a ScrollEvent.
 */
package com.pelnemex.mirrorreceiver.vnc.mgr;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
    private List<Callback> listeners = new ArrayList<>();

    private EventDispatcher() {
    }

    private static class InstanceHolder {
        public static final EventDispatcher INSTANCE = new EventDispatcher();
    }

    public static EventDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public interface Callback<Data> {
        public void onEvent(int code, Data data);
    }

    /**
     * A callback that registers or unregisters on the same thread during dispatch changes the list
     * mid-iteration and gets ConcurrentModificationException.
     */
    public <T> void dispatch(int code, T data) {
        synchronized (listeners) {
            for (Callback callback : listeners) {
                if (callback != null)
                    callback.onEvent(code, data);
            }
        }
    }

    public void register(Callback<?> listener) {
        if (listener == null)
            // invalid parameter
            return;
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregister(Callback<?> listener) {
        if (listener == null)
            // invalid parameter
            return;
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }
}

/*
 * Holds process-wide session flags in a lazily created singleton; only enabled has accessors, and
 * it stays false until setEnabled is called.
 */
package com.pelnemex.mirrorreceiver.vnc.mgr;

public class SessionState {

    private boolean running = false;
    private boolean closed = false;
    private boolean enabled = false;
    private boolean ready = false;

    private static class InstanceHolder {
        private static final SessionState INSTANCE = new SessionState();
    }

    private SessionState() {
    }

    public static SessionState getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

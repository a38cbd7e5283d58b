package com.pelnemex.mirrorcast.manager;

/**
 * Cast state of the mirror-cast SDK: whether this device may cast its own screen.
 */
public class CastManager {
    private static final CastManager INSTANCE = new CastManager();
    private volatile boolean enabled = true;

    public static CastManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

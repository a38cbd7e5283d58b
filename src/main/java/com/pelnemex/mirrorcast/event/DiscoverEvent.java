package com.pelnemex.mirrorcast.event;

/**
 * Posted on EventBus when a search for sender devices starts (true) and when it ends (false).
 */
public class DiscoverEvent {
    private final boolean discovering;

    public DiscoverEvent(boolean discovering) {
        this.discovering = discovering;
    }

    public boolean isDiscovering() {
        return discovering;
    }
}

package com.pelnemex.mirrorcast.event;

/**
 * Posted on EventBus when a peer asks over the channel to act on an Android cast ("Cancel").
 */
public class AmcastActionEvent {
    private final String action;

    public AmcastActionEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}

package com.pelnemex.mirrorcast.event;

/**
 * Posted on EventBus with the PC's answer to a PPT connect request (State).
 */
public class PPTStartEvent {
    private final int state;

    public PPTStartEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}

package com.pelnemex.mirrorcast.event;

/**
 * Posted on EventBus when the cast state changes: 1 = casting, 0 = not casting (the boolean
 * form), 3 = the peer could not start the cast, 4 = the Mac stopped mirroring.
 */
public class CastStateEvent {
    private final int state;

    public CastStateEvent(int state) {
        this.state = state;
    }

    public CastStateEvent(boolean casting) {
        this(casting ? 1 : 0);
    }

    public int getState() {
        return state;
    }
}

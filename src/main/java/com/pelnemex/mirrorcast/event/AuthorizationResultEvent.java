package com.pelnemex.mirrorcast.event;

/**
 * Posted on EventBus when a peer answers a cast request: Accept (true) or Refuse (false).
 */
public class AuthorizationResultEvent {
    private final boolean accepted;

    public AuthorizationResultEvent(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isAccepted() {
        return accepted;
    }
}

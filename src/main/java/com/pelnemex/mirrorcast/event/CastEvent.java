package com.pelnemex.mirrorcast.event;

/**
 * Posted on EventBus when a PC reports the state of its cast server (NotifyCastServer).
 */
public class CastEvent {
}

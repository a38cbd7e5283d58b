package com.pelnemex.mirrorcast.castinterface;

/**
 * Told each time an encoded chunk has gone to the peers, with the time it took in ms.
 */
public interface FrameListener {
    void onFrameSent(long handleTime);
}

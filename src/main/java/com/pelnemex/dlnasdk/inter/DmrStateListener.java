package com.pelnemex.dlnasdk.inter;

/**
 * Told when the media renderer has started or stopped serving.
 */
public interface DmrStateListener {
    void onDmrStarted();

    void onDmrStopped();
}

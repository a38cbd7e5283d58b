package com.pelnemex.airplay.advanced.api.callback;

import com.pelnemex.airplay.advanced.receiver.AirplayMirrorLayout;

/**
 * Hands the player's activity each session's view: addView when a session's video starts,
 * removeView when it ends. Both run on the main thread.
 */
public interface AirplayViewCallback {
    void addView(AirplayMirrorLayout airplayMirrorLayout, String ip);

    void removeView(AirplayMirrorLayout airplayMirrorLayout, String ip);
}

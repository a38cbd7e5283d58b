package com.pelnemex.amcast.advanced.api.callback;

/**
 * The name the mirror screen gives the player's view callback.
 */
public interface MirrorLayoutCallback extends AmcastViewCallback {
}

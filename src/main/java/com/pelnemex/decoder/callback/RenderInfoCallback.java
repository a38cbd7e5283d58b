package com.pelnemex.decoder.callback;

import com.pelnemex.decoder.video.RenderStatus;

/**
 * Told the receive and render rates of a mirror decoder.
 */
public interface RenderInfoCallback {
    void onRenderStatus(RenderStatus status);
}

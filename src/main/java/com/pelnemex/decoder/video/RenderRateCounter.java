package com.pelnemex.decoder.video;

import android.os.SystemClock;

import com.pelnemex.decoder.callback.RenderInfoCallback;

/**
 * Counts the access units a decoder receives (and their bytes) and the frames it renders, and
 * reports them per second to a RenderInfoCallback once each second has passed.
 */
class RenderRateCounter {
    private volatile RenderInfoCallback callback;
    private long windowStart = SystemClock.elapsedRealtime();
    private int received;
    private int rendered;
    private long bytes;

    void setCallback(RenderInfoCallback callback) {
        this.callback = callback;
    }

    synchronized void onReceived(int length) {
        received++;
        bytes += length;
    }

    synchronized void onRendered() {
        rendered++;
    }

    /** Reports and starts a new window when at least a second has passed since the last one. */
    void reportIfDue() {
        RenderStatus status;
        synchronized (this) {
            long now = SystemClock.elapsedRealtime();
            long elapsed = now - windowStart;
            if (elapsed < 1000) {
                return;
            }
            status = new RenderStatus((int) (received * 1000L / elapsed), (int) (rendered * 1000L / elapsed), bytes * 1000L / elapsed);
            windowStart = now;
            received = 0;
            rendered = 0;
            bytes = 0;
        }
        RenderInfoCallback cb = callback;
        if (cb != null) {
            cb.onRenderStatus(status);
        }
    }
}

package com.pelnemex.decoder.video;

/**
 * Rates of a mirror decoder: frames received and rendered per second, bytes received per second.
 */
public class RenderStatus {
    public final int receiveFrameRate;
    public final int renderFrameRate;
    public final long receiveBiteRate;

    public RenderStatus(int receiveFrameRate, int renderFrameRate, long receiveBiteRate) {
        this.receiveFrameRate = receiveFrameRate;
        this.renderFrameRate = renderFrameRate;
        this.receiveBiteRate = receiveBiteRate;
    }
}

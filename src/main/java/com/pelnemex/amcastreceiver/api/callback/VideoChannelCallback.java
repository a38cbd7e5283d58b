/*
 * Receives reassembled video frames and the start and stop of each sender's cast, keyed by device
 * IP.
 */
package com.pelnemex.amcastreceiver.api.callback;

public interface VideoChannelCallback {
    /**
     * 视频流数据回调
     */
    void onVideoDataReceive(final byte[] data, final String deviceIp);

    /**
     * 投屏开始回调
     */
    void onStart(final String deviceIp, final int width, final int height);

    void onStop(String deviceIp);
}

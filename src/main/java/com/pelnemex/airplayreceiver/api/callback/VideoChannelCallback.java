package com.pelnemex.airplayreceiver.api.callback;

/**
 * Receives a session's mirror video: its size, then H.264 access units, then the end.
 */
public interface VideoChannelCallback {
    void videoInit(int width, int height, String ip);

    void videoInit(byte[] sps, String ip);

    void videoWriteByteBuffer(byte[] buffer, String ip);

    void videoQuit(String ip);
}

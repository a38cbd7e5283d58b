/*
 * Every method carries the session's ip, so one sink can keep several sessions' audio apart, as
 * AirplayMirrorManager does by passing the ip to its decoder.
 */
package com.pelnemex.airplayreceiver.api.callback;

/**
 * Receives a session's PCM audio.
 */
public interface AudioChannelCallback {
    int audioInit(int rate, boolean is16Bit, boolean isStereo, int bufferSize, String ip);

    void audioWriteShortBuffer(short[] data, String ip);

    void audioWriteByteBuffer(byte[] data, String ip);

    void setAudioVolume(float volume, String ip);

    void audioQuit(String ip);
}

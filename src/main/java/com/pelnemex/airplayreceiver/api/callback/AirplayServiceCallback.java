package com.pelnemex.airplayreceiver.api.callback;

/**
 * State of the AirPlay service and of its sessions, as the engine reports it. The ip argument is
 * the engine's session id in decimal.
 */
public interface AirplayServiceCallback {
    void onOpenSuccess();

    void onOpenFail();

    void onWaitTimeOut();

    void onAudioStart(String ip);

    void onAudioQuit(String ip);

    void onMirrorStop(String ip);

    void onMirrorStart(String ip);
}

package com.pelnemex.amcast.advanced.api.callback;

/**
 * Events of the Android cast receiver; override the ones wanted. A cast start is reported as
 * onCastStart, which by default reports it again as onMirrorStart.
 */
public class AmcastCallback {

    public void onCastStart(String ip) {
        onMirrorStart(ip);
    }

    public void onMirrorStart(String ip) {
    }

    public void onCastStop(String ip) {
    }

    public void onVideoSizeChanged(int width, int height, String ip) {
    }

    public void onVideoData(byte[] data, String ip) {
    }

    public void onAudioData(byte[] data, String ip) {
    }

    public void onError(String ip, int code) {
    }

    public void onMessage(String msg, String ip) {
    }
}

package com.pelnemex.airplayreceiver.api.callback;

/**
 * Plays a video (and optionally a separate audio) URL that a sender hands over, and reports the
 * playback position back to it.
 */
public interface OnlineVideoChannelCallback {
    void onlineVideoInit(String url, String ip);

    default void onlineAudioInit(String url, String ip) {
    }

    void onlineVideoSetPlayState(int state, String ip);

    void onlineVideoSeekTo(int position, String ip);

    int getVideoTotalTime(String ip);

    int getVideoCurTime(String ip);

    int isPlaying(String ip);

    void onlineVideoQuit(String ip);
}

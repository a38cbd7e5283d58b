package com.pelnemex.dlnareceiver.api.callback;

/**
 * Sender commands for the open player. Players written against either naming implement only
 * their own set: the onMedia* forms fall through to the short forms.
 */
public interface DlnaCallback {
    default void onVolumeChanged(int volume, double ratio) {
    }

    default void onStop() {
    }

    default void onPlay() {
    }

    default void onSeek(long position) {
    }

    default void onPause() {
    }

    default void onMediaSetVolume(int volume, double ratio) {
        onVolumeChanged(volume, ratio);
    }

    default void onMediaPlay() {
        onPlay();
    }

    default void onMediaSeek(long position) {
        onSeek(position);
    }

    default void onMediaPause() {
        onPause();
    }

    default void onMediaStop() {
        onStop();
    }
}

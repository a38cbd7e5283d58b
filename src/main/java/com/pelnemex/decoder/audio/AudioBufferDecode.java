/*
 * Keeps one streaming AudioTrack per sender address in a concurrent map. addAudio builds and
 * starts the track; the write and volume calls look it up by the same address and do nothing when
 * none is open. removeAudio stops, releases and forgets it. Calling addAudio again for an address
 * replaces the older track and releases it.
 */
package com.pelnemex.decoder.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plays the PCM audio of mirror sessions, one AudioTrack per sender address.
 */
public class AudioBufferDecode {
    private final Map<String, AudioTrack> tracks = new ConcurrentHashMap<>();

    /**
     * Opens the track for ip; returns 0, or -1 when the platform refuses the format.
     */
    public int addAudio(int sampleRate, boolean is16Bit, boolean isStereo, int frameSize, String ip) {
        int channel = isStereo ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int encoding = is16Bit ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channel, encoding);
        AudioTrack track = null;
        try {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channel, encoding,
                    Math.max(minSize, frameSize * (is16Bit ? 2 : 1) * (isStereo ? 2 : 1)), AudioTrack.MODE_STREAM);
            track.play();
            // The new track is put in the map before the old one is released, so writes for this
            // address switch to it.
            AudioTrack old = tracks.put(ip, track);
            if (old != null) {
                old.release();
            }
            return 0;
        } catch (RuntimeException e) {
            if (track != null) {
                track.release();
            }
            return -1;
        }
    }

    public void audioWriteByteBuffer(byte[] pcm, String ip) {
        AudioTrack track = tracks.get(ip);
        if (track != null && pcm != null) {
            track.write(pcm, 0, pcm.length);
        }
    }

    public void audioWriteShortBuffer(short[] pcm, String ip) {
        AudioTrack track = tracks.get(ip);
        if (track != null && pcm != null) {
            track.write(pcm, 0, pcm.length);
        }
    }

    public void setAudioVolume(float volume, String ip) {
        AudioTrack track = tracks.get(ip);
        if (track != null) {
            track.setVolume(volume);
        }
    }

    public void removeAudio(String ip) {
        AudioTrack track = tracks.remove(ip);
        if (track != null) {
            try {
                // stop throws IllegalStateException on a track that was never initialized; release
                // must still run, so the exception is ignored.
                track.stop();
            } catch (IllegalStateException ignored) {
            }
            track.release();
        }
    }

    public void removeAllAudio() {
        // removeAudio changes the map while it is walked, so a copied key list fixes which
        // addresses are removed.
        for (String ip : new ArrayList<>(tracks.keySet())) {
            removeAudio(ip);
        }
    }
}

/*
 * Turns command broadcasts into calls on the player's DlnaCallback. The command name in one extra
 * picks the onMedia* method, and a long in another extra carries the seek position or the volume.
 * A broadcast that arrives while no callback is set, or that has no command, is dropped.
 */
package com.pelnemex.dlnareceiver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.pelnemex.dlnareceiver.DlnaReceiver;
import com.pelnemex.dlnareceiver.api.callback.DlnaCallback;

/**
 * Registered by an open player; hands the renderer's command broadcasts to the DlnaCallback the
 * player set on DlnaReceiver.
 */
public class PlayBroadcastReceiver extends BroadcastReceiver {
    /**
     * These are the action strings of the broadcasts, followed by the extra keys and the command
     * words; onReceive checks only the command extra, never the action.
     */
    public static final String ACTION_DMR = "com.zxt.droiddlna.action.dmr";
    public static final String ACTION_VIDEO_PLAY = "com.zxt.droiddlna.action.video.play";
    public static final String EXTRA_COMMAND = "helpAction";
    public static final String EXTRA_VALUE = "value";
    public static final String CMD_PLAY = "play";
    public static final String CMD_PAUSE = "pause";
    public static final String CMD_STOP = "stop";
    public static final String CMD_SEEK = "seek";
    public static final String CMD_VOLUME = "volume";

    @Override
    public void onReceive(Context context, Intent intent) {
        DlnaCallback callback = DlnaReceiver.getInstance().getCallback();
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (callback == null || command == null) {
            return;
        }
        // A missing value reads as 0, so a seek that has no value goes to the start.
        long value = intent.getLongExtra(EXTRA_VALUE, 0);
        switch (command) {
            case CMD_PLAY:
                callback.onMediaPlay();
                break;
            case CMD_PAUSE:
                callback.onMediaPause();
                break;
            case CMD_STOP:
                callback.onMediaStop();
                break;
            case CMD_SEEK:
                callback.onMediaSeek(value);
                break;
            case CMD_VOLUME:
                // The sender's 0-100 volume as an index of the music stream.
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // The index is rounded: with a value of 50 and a stream maximum of 15, 7.5 becomes
                // 8, and the ratio passed along is 0.5.
                callback.onMediaSetVolume(Math.round(value * max / 100f), value / 100.0);
                break;
            default:
                break;
        }
    }
}

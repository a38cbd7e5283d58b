/*
 * Turns a plain numeric bitrate setting into the MediaCodec encoder bitrate-mode constant, so the
 * setting can be stored as an int and still be handed to the platform.
 */
package com.pelnemex.mirrorcast.util;

import android.media.MediaCodecInfo;

public class EncoderUtils {

    /**
     * 1 = constant bitrate, 2 = constant quality, anything else = variable bitrate.
     */
    public static int toBitrateMode(int mode) {
        switch (mode) {
            case 1:
                return MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR;
            case 2:
                return MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ;
            default:
                return MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR;
        }
    }
}

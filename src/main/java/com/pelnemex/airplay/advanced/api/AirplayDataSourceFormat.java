package com.pelnemex.airplay.advanced.api;

/**
 * Format in which the video sink wants mirror frames; the engine delivers H.264.
 */
public enum AirplayDataSourceFormat {
    H264
}

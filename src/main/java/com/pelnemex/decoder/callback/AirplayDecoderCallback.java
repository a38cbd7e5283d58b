package com.pelnemex.decoder.callback;

/**
 * What AirplayDecoder reports: the picture size the stream turned out to have, a size the
 * hardware cannot decode, a decoding failure.
 */
public interface AirplayDecoderCallback {
    void resetFormat(int width, int height);

    default void pixNotSupport() {
    }

    default void onRenderError() {
    }
}

package com.pelnemex.decoder.callback;

/**
 * Receives a session's frames once converted to the format the video sink wants.
 */
public interface SourceDataCallback {
    void onSourceData(byte[] data);

    void onError();
}

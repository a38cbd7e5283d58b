package com.pelnemex.airplayreceiver.manager;

import com.pelnemex.airplay.advanced.api.AirplayDataSourceFormat;
import com.pelnemex.decoder.callback.SourceDataCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Converts a session's mirror frames to the format its video sink asked for, per session. H.264,
 * the one format there is, is what the engine delivers, so frames pass through as they are.
 */
public final class AirplayDataSourceManager {

    private static final Map<String, SourceDataCallback> SESSIONS = new ConcurrentHashMap<>();

    private AirplayDataSourceManager() {
    }

    public static void start(String ip, int width, int height, AirplayDataSourceFormat format, SourceDataCallback callback) {
        SESSIONS.put(ip, callback);
    }

    public static void write(String ip, byte[] data) {
        SourceDataCallback callback = SESSIONS.get(ip);
        if (callback != null) {
            callback.onSourceData(data);
        }
    }
}

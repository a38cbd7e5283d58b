package com.pelnemex.amcastreceiver.manager;

import com.pelnemex.amcastreceiver.client.AndroidMirrorSocketClient;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The mirror streams being received, one per phone address: a StartCast on a channel opens one,
 * its socket's close removes it.
 */
public class MirrorDisplayManager {
    private final Map<String, AndroidMirrorSocketClient> mirrorDeviceMap = new ConcurrentHashMap<>();

    private MirrorDisplayManager() {
    }

    public static MirrorDisplayManager getInstance() {
        return Instance.INSTANCE;
    }

    private static class Instance {
        static final MirrorDisplayManager INSTANCE = new MirrorDisplayManager();
    }

    public Map<String, AndroidMirrorSocketClient> getMirrorDeviceMap() {
        return mirrorDeviceMap;
    }

    /**
     * Connects to the phone's mirror socket; a stream already open from that address is closed
     * first.
     */
    public void addDevice(String ip, int port, boolean useH265) {
        AndroidMirrorSocketClient old = mirrorDeviceMap.put(ip, new AndroidMirrorSocketClient(ip, port, useH265));
        if (old != null) {
            old.close();
        }
    }

    public void removeDevice(String ip) {
        if (ip == null) {
            return;
        }
        AndroidMirrorSocketClient client = mirrorDeviceMap.remove(ip);
        if (client != null) {
            client.close();
        }
    }

    public void closeAllDevices() {
        for (String ip : new ArrayList<>(mirrorDeviceMap.keySet())) {
            removeDevice(ip);
        }
    }
}

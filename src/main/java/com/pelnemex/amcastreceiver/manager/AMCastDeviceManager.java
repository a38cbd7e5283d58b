/*
 * Keeps at most one channel client per phone address in a concurrent map. addDevice closes any
 * client already held for the address and builds a new one whose callbacks drop it from the map on
 * close or error. It stores the new client unless that client has already failed. closeAllDevices
 * closes every held client and empties the map.
 */
package com.pelnemex.amcastreceiver.manager;

import com.pelnemex.amcastreceiver.client.AndroidChannelSocketClient;
import com.pelnemex.amcastreceiver.model.AndroidDeviceModel;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The channel connections to phones, one per phone address. A connection leaves the map when it
 * closes or fails to open.
 */
public class AMCastDeviceManager {
    private final Map<String, AndroidChannelSocketClient> deviceMap = new ConcurrentHashMap<>();

    private AMCastDeviceManager() {
    }

    public static AMCastDeviceManager getInstance() {
        return Instance.INSTANCE;
    }

    private static class Instance {
        static final AMCastDeviceManager INSTANCE = new AMCastDeviceManager();
    }

    public Map<String, AndroidChannelSocketClient> getDeviceMap() {
        return deviceMap;
    }

    /**
     * Opens the channel to the phone; callback (may be null) hears how it went.
     */
    public AndroidChannelSocketClient addDevice(final AndroidDeviceModel model,
            final AndroidChannelSocketClient.ConnClientCallback callback) {
        final String ip = model.getIp();
        // A null address is never used as a key, so such a client is built and returned but never
        // stored.
        AndroidChannelSocketClient old = ip == null ? null : deviceMap.get(ip);
        if (old != null) {
            old.close();
        }
        // The one-element arrays let the anonymous callback reach the client and the failure flag,
        // both of which are filled in after the callback object exists.
        final AndroidChannelSocketClient[] created = new AndroidChannelSocketClient[1];
        final boolean[] gone = {false};
        created[0] = new AndroidChannelSocketClient(model, new AndroidChannelSocketClient.ConnClientCallback() {
            @Override
            public void onConnectError() {
                synchronized (gone) {
                    gone[0] = true;
                    // created[0] is still null if the client reports failure from inside its own
                    // constructor, and forget then does nothing.
                    forget(ip, created[0]);
                }
                if (callback != null) {
                    callback.onConnectError();
                }
            }

            @Override
            public void onConnectClose() {
                synchronized (gone) {
                    gone[0] = true;
                    forget(ip, created[0]);
                }
                if (callback != null) {
                    callback.onConnectClose();
                }
            }

            @Override
            public void onConnectSuc(AndroidChannelSocketClient client) {
                if (callback != null) {
                    callback.onConnectSuc(client);
                }
            }
        });
        // This takes the same lock as the callbacks, so a client that has already closed or failed
        // is not put back into the map.
        synchronized (gone) {
            if (ip != null && !gone[0]) {
                deviceMap.put(ip, created[0]);
            }
        }
        return created[0];
    }

    private void forget(String ip, AndroidChannelSocketClient client) {
        if (ip != null && client != null) {
            // The two-argument remove drops the entry only while it still maps to this client, so
            // a newer connection to the same address stays.
            deviceMap.remove(ip, client);
        }
    }

    public void closeAllDevices() {
        for (AndroidChannelSocketClient client : new ArrayList<>(deviceMap.values())) {
            client.close();
        }
        deviceMap.clear();
    }
}

package com.pelnemex.amcastreceiver.manager;

import com.pelnemex.amcastreceiver.client.AmcastClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The channel connections opened by AmcastReceiverManager.startCast, by phone address, so the
 * mirror screen can ask the phone to close when it leaves.
 */
public class ReceiverClientManager {
    private final Map<String, AmcastClient> clients = new ConcurrentHashMap<>();

    private ReceiverClientManager() {
    }

    public static ReceiverClientManager getInstance() {
        return Instance.INSTANCE;
    }

    private static class Instance {
        static final ReceiverClientManager INSTANCE = new ReceiverClientManager();
    }

    public Map<String, AmcastClient> getClients() {
        return clients;
    }
}

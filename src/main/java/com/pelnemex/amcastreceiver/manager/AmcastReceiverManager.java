/*
 * Opens a channel from the TV to a phone and keeps it in ReceiverClientManager's map by address,
 * from the moment it is ready until it disconnects. Each event is passed on to the caller's
 * listener, which may be null.
 */
package com.pelnemex.amcastreceiver.manager;

import com.pelnemex.amcastreceiver.client.AmcastClient;
import com.pelnemex.amcastreceiver.model.CastConfig;

/**
 * Starts casts the TV opens itself toward a phone (cast code): connects the channel and keeps the
 * client in ReceiverClientManager while it is open.
 */
public class AmcastReceiverManager {

    private AmcastReceiverManager() {
    }

    public static AmcastReceiverManager getInstance() {
        return Instance.INSTANCE;
    }

    private static class Instance {
        static final AmcastReceiverManager INSTANCE = new AmcastReceiverManager();
    }

    public AmcastClient startCast(final CastConfig castConfig, final AmcastClient.ConnectListener listener) {
        final String ip = castConfig.getIp();
        // Any client already held for this address is closed before the new one is built; a null
        // address skips this lookup and every later map update.
        AmcastClient old = ip == null ? null : ReceiverClientManager.getInstance().getClients().get(ip);
        if (old != null) {
            old.close();
        }
        final AmcastClient[] created = new AmcastClient[1];
        created[0] = new AmcastClient(castConfig, new AmcastClient.ConnectListener() {
            @Override
            public void onConnected() {
                if (listener != null) {
                    listener.onConnected();
                }
            }

            @Override
            public void onDisconnected() {
                if (ip != null) {
                    // This removes the entry only if the map still holds this client, so a
                    // replacement already stored for the address is kept.
                    ReceiverClientManager.getInstance().getClients().remove(ip, created[0]);
                }
                if (listener != null) {
                    listener.onDisconnected();
                }
            }

            @Override
            public void onClientReady(AmcastClient client) {
                if (ip != null) {
                    // The client enters the map only once it is ready, not when it is built, so a
                    // channel that never connects is never stored.
                    ReceiverClientManager.getInstance().getClients().put(ip, client);
                }
                if (listener != null) {
                    listener.onClientReady(client);
                }
            }
        });
        return created[0];
    }
}

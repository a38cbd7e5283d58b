package com.pelnemex.amcastreceiver.client;

import com.pelnemex.amcastreceiver.model.AndroidDeviceModel;
import com.pelnemex.amcastreceiver.model.CastConfig;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A channel connection the TV opened to a phone from a CastConfig; what the phone sends on it
 * (heartbeat, StartCast) is handled as on every channel.
 */
public class AmcastClient extends AndroidChannelSocketClient {
    private final CastConfig castConfig;

    public AmcastClient(CastConfig castConfig, final ConnectListener listener) {
        super(new AndroidDeviceModel(castConfig.getIp(), castConfig.getPort(), castConfig.getConnectMode()),
                new ConnClientCallback() {
                    // A channel that fails to open reports both its close and the error.
                    private final AtomicBoolean disconnected = new AtomicBoolean();

                    @Override
                    public void onConnectError() {
                        if (disconnected.compareAndSet(false, true)) {
                            listener.onDisconnected();
                        }
                    }

                    @Override
                    public void onConnectClose() {
                        if (disconnected.compareAndSet(false, true)) {
                            listener.onDisconnected();
                        }
                    }

                    @Override
                    public void onConnectSuc(AndroidChannelSocketClient client) {
                        listener.onConnected();
                        listener.onClientReady((AmcastClient) client);
                    }
                });
        this.castConfig = castConfig;
    }

    public CastConfig getCastConfig() {
        return castConfig;
    }

    public void sendMessage(String msg) {
        sendMsg(msg);
    }

    public interface ConnectListener {
        void onConnected();

        void onDisconnected();

        void onClientReady(AmcastClient client);
    }
}

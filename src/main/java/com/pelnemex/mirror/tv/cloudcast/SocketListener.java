/*
 * Callbacks given to CloudWebSocketManager.connect for a WebSocket's open, error, text message and
 * close events.
 */
package com.pelnemex.mirror.tv.cloudcast;

import org.java_websocket.handshake.ServerHandshake;

public interface SocketListener {
    void onOpen(ServerHandshake handshakedata);

    void onError(Exception ex);

    void onMessage(String message);

    void onClose(int code, String reason, boolean remote);

}

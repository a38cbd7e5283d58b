package com.pelnemex.mirrorcast.api.callback;

/**
 * Receives an application message that a peer sent over the channel service.
 */
public interface CustomMsgCallback {
    void onCustomMsg(String ip, String msg);
}

package com.pelnemex.amcast.advanced.api.callback;

/**
 * What became of AmcastSender.connectToDevice: the channel to the phone opened (onConnectSuc) or
 * could not (onConnectFail); then the phone started casting (onAccepted) or closed the channel
 * without casting (onRefused). Override the ones wanted.
 */
public interface AuthorizationListener {
    default void onConnectSuc() {
    }

    default void onConnectFail() {
    }

    default void onAccepted() {
    }

    default void onRefused() {
    }
}

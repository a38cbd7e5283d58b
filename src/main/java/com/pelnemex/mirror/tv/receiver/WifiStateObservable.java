/*
 * Holds one connected flag that starts as true. It notifies java.util.Observable observers only
 * when a new value differs from the current one. getInstance returns the shared copy.
 */
package com.pelnemex.mirror.tv.receiver;

import java.util.Observable;

public class WifiStateObservable extends Observable {

    private static final class InstanceHolder {
        /**
         * The holder class is initialised on the first getInstance call, which creates the shared
         * instance lazily.
         */
        public static final WifiStateObservable instance = new WifiStateObservable();
    }

    private boolean connected = true;

    public WifiStateObservable() {
    }

    public void setConnected(boolean bool) {
        // Repeating the current value returns early, so observers see only real transitions.
        if (this.connected == bool) return;
        this.connected = bool;
        // notifyObservers does nothing unless setChanged was called first.
        setChanged();
        notifyObservers();
    }

    public static WifiStateObservable getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isConnected() {
        return connected;
    }
}

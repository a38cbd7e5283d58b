package com.pelnemex.mirrorcast.event;

/**
 * Posted on EventBus (also sticky) when a screen-cast peer connects or disconnects; usb is true
 * for a peer on 127.x (adb forward).
 */
public class ConnectionStateEvent {
    private final boolean usb;
    private final boolean connected;

    public ConnectionStateEvent(boolean usb, boolean connected) {
        this.usb = usb;
        this.connected = connected;
    }

    public boolean isUsb() {
        return usb;
    }

    public boolean isConnected() {
        return connected;
    }
}

package com.pelnemex.mirrorreceiver;

import android.app.Application;

/**
 * Entry of the PC mirror receiver: starts the receiver's holder (MirrorReceiverApplication) and
 * says whether PC mirroring is accepted.
 */
public class MirrorReceiver {
    private static final MirrorReceiver INSTANCE = new MirrorReceiver();

    private volatile boolean enabled;

    public static MirrorReceiver getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String name) {
        MirrorReceiverApplication.getInstance().init(application, name);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

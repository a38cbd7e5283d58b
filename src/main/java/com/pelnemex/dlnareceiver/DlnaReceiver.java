package com.pelnemex.dlnareceiver;

import android.app.Application;
import android.content.Context;

import com.pelnemex.dlnareceiver.api.callback.DlnaCallback;
import com.pelnemex.dlnasdk.application.DlnaApplication;

/**
 * Entry of the DLNA receiver: the context, the name the renderer announces, and the callback of
 * the player now open.
 */
public class DlnaReceiver {
    private static final DlnaReceiver INSTANCE = new DlnaReceiver();

    private Context context;
    private volatile String name;
    private volatile DlnaCallback callback;

    public static DlnaReceiver getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String name) {
        context = application.getApplicationContext();
        this.name = name;
        DlnaApplication.getInstance().init(application);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Takes effect at the renderer's next start (DLNAReceiverManager.restartServer).
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCallback(DlnaCallback callback) {
        this.callback = callback;
    }

    public DlnaCallback getCallback() {
        return callback;
    }
}

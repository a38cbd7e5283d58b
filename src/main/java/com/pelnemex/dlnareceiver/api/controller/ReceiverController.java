package com.pelnemex.dlnareceiver.api.controller;

import com.pelnemex.dlnasdk.manager.DlnaMediaManager;

public class ReceiverController {
    private static final ReceiverController INSTANCE = new ReceiverController();

    public static ReceiverController getInstance() {
        return INSTANCE;
    }

    /**
     * Ends the renderer's record of the previous playback (stopped, at 0) before a new player
     * takes over.
     */
    public void stopPlayback() {
        DlnaMediaManager.getInstance().setPosition(0);
        DlnaMediaManager.getInstance().setTransportState(DlnaMediaManager.STATE_STOPPED);
    }
}

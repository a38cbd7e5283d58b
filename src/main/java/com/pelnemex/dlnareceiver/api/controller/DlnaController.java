package com.pelnemex.dlnareceiver.api.controller;

import com.pelnemex.dlnasdk.manager.DlnaMediaManager;

/**
 * The player's reports to the sender: they set the transport state, position and duration that
 * GetTransportInfo and GetPositionInfo answer with. Two players use two namings of the same
 * reports.
 */
public class DlnaController {
    private static final DlnaController INSTANCE = new DlnaController();

    public static DlnaController getInstance() {
        return INSTANCE;
    }

    private DlnaMediaManager media() {
        return DlnaMediaManager.getInstance();
    }

    public void onStart() {
        media().setTransportState(DlnaMediaManager.STATE_PLAYING);
    }

    public void onPause() {
        media().setTransportState(DlnaMediaManager.STATE_PAUSED);
    }

    public void onStop() {
        media().setTransportState(DlnaMediaManager.STATE_STOPPED);
    }

    public void onCompletion() {
        media().setPosition(media().getDuration());
        media().setTransportState(DlnaMediaManager.STATE_STOPPED);
    }

    public void setPosition(long ms) {
        media().setPosition(ms);
    }

    public void setDuration(int ms) {
        media().setDuration(ms);
    }

    public void notifyPlaying() {
        onStart();
    }

    public void notifyPaused() {
        onPause();
    }

    public void notifyStopped() {
        onStop();
    }

    public void notifyCompleted() {
        onCompletion();
    }

    public void notifyPosition(int ms) {
        setPosition(ms);
    }
}

/*
 * Process-wide holder of four connection-state flags (PC authing, authing, showing PC, showing
 * Mac), all starting false. Callers set and read them through plain accessors. The manager never
 * links one flag to another and adds no synchronization, so a write from one thread has no
 * guaranteed visibility on another.
 */
package com.pelnemex.mirrorreceiver.vnc.mgr;

public class VncStatusManager {
    private static class Instance {
        private static final VncStatusManager INSTANCE = new VncStatusManager();
    }

    public static VncStatusManager getInstance() {
        return Instance.INSTANCE;
    }

    private boolean pcAuthing = false;
    private boolean authing = false;
    private boolean showingPc = false;
    private boolean showingMac = false;


    public boolean isPcAuthing() {
        return pcAuthing;
    }

    public void setPcAuthing(boolean pcAuthing) {
        this.pcAuthing = pcAuthing;
    }

    public boolean isAuthing() {
        return authing;
    }

    public void setAuthing(boolean authing) {
        this.authing = authing;
    }

    public boolean isShowingPc() {
        return showingPc;
    }

    public void setShowingPc(boolean showingPc) {
        this.showingPc = showingPc;
    }

    public boolean isShowingMac() {
        return showingMac;
    }

    public void setShowingMac(boolean showingMac) {
        this.showingMac = showingMac;
    }

    private VncStatusManager() {

    }
}

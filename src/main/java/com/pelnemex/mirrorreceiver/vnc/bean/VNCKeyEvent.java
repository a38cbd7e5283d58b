/*
 * Holds one key change: the key code, the meta key state at that moment, and whether the key went
 * down (true) or up (false). Fields stay mutable through setters after construction.
 */
package com.pelnemex.mirrorreceiver.vnc.bean;

public class VNCKeyEvent {
    private int key,metaState;
    private boolean down;

    public VNCKeyEvent(int key, int metaState, boolean down) {
        this.key = key;
        this.metaState = metaState;
        this.down = down;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getMetaState() {
        return metaState;
    }

    public void setMetaState(int metaState) {
        this.metaState = metaState;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}

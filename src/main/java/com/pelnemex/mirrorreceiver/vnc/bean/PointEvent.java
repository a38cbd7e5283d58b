/*
 * Mutable value object carrying one pointer update: x and y position, meta key state and a pointer
 * button mask, all set together by the constructor and changeable afterwards through setters. It
 * holds data only and does no range checking, so callers must supply coordinates and masks already
 * in the form the consumer expects.
 */
package com.pelnemex.mirrorreceiver.vnc.bean;

public class PointEvent {
    private int mouseX;
    private int mouseY;
    private int metaState;
    private int pointerMask;

    public PointEvent(int mouseX, int mouseY, int metaState, int pointerMask) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.metaState = metaState;
        this.pointerMask = pointerMask;
    }

    public int getMouseX() {
        return mouseX;
    }

    public void setMouseX(int mouseX) {
        this.mouseX = mouseX;
    }

    public int getMouseY() {
        return mouseY;
    }

    public void setMouseY(int mouseY) {
        this.mouseY = mouseY;
    }

    public int getMetaState() {
        return metaState;
    }

    public void setMetaState(int metaState) {
        this.metaState = metaState;
    }

    public int getPointerMask() {
        return pointerMask;
    }

    public void setPointerMask(int pointerMask) {
        this.pointerMask = pointerMask;
    }
}

package com.pelnemex.mirrorcast.screencast.bean;

/**
 * Limits of one screen cast: the peer's screen size bounds the picture (0 = no bound), and
 * whether the peer shows it full screen.
 */
public class MirrorConfigBean {
    public int maxWidth;
    public int maxHeight;
    public boolean full;

    public MirrorConfigBean(int pcWidth, int pcHeight, boolean full) {
        this.maxWidth = pcWidth;
        this.maxHeight = pcHeight;
        this.full = full;
    }
}

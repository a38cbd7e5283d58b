package com.pelnemex.mirrorcast.screencast.mirror;

/**
 * Cast picture sizes: the long side that goes with a short side at 16:9.
 */
public class MirrorResolution {

    public static int getLandscapeWidth(int baseHeight) {
        return baseHeight * 16 / 9;
    }

    public static int getBaseWidth(int baseHeight) {
        return getLandscapeWidth(baseHeight);
    }
}

package com.pelnemex.mirrorreceiver.vnc.config;

import android.graphics.Color;

/**
 * Pen colours of the PC mirror's drawing tool (ARGB).
 */
public class ColorType {
    public static final int RED = Color.RED;
}

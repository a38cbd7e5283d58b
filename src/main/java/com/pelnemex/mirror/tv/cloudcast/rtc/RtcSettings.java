/*
 * Holds one mutable int, starting at 3, changed only through setValue.
 */
package com.pelnemex.mirror.tv.cloudcast.rtc;

public class RtcSettings {
    private int value = 3;


    public void setValue(int value) {
        this.value = value;
    }
}

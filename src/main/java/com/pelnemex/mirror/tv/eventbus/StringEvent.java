/*
 * Immutable event carrying one String, fixed at construction and read back unchanged.
 */
package com.pelnemex.mirror.tv.eventbus;

/**
 * String 类型事件
 */
public class StringEvent {
    private String value;

    public StringEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

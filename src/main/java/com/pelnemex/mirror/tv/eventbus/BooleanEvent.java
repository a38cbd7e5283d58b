/*
 * Immutable event carrying one boolean, fixed at construction and only read afterward.
 */
package com.pelnemex.mirror.tv.eventbus;

/**
 * boolean 类型事件
 */
public class BooleanEvent {
    private boolean value;

    public BooleanEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}

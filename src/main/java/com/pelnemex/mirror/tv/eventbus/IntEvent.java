/*
 * Immutable event carrying one int, fixed at construction and read back through its getter.
 */
package com.pelnemex.mirror.tv.eventbus;

/**
 * Int 类型事件
 */
public class IntEvent {
    private int value;

    public IntEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

package com.pelnemex.sdk.model;

/**
 * One function unlocked by an activation, with its extra value.
 */
public class ActiveFunction {
    private String name;
    private String extra;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}

/*
 * Holds a level, a label and a description, starting at zero and empty strings. Only level and
 * label can be read.
 */
package com.pelnemex.mirror.tv.viewmodel.livedata;

public class DisplayInfo {
    private int level;
    private String label;
    private String description;

    public DisplayInfo() {
        level = 0;
        label = "";
        description = "";
    }

    public int getLevel() {
        return level;
    }

    public String getLabel() {
        return label;
    }
}

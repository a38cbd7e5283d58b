/*
 * Describes a key or mouse button by name; the constructor chosen sets isMouse and isKeyEvent, and
 * with both false only keySym applies. compareTo orders entries alphabetically by name, which
 * every constructor sets.
 */
package com.pelnemex.mirrorreceiver.vnc.bean;

public class MetaKeyBase implements Comparable<MetaKeyBase> {
    String name;
    public int keySym;
    boolean isMouse, isKeyEvent;
    int mouseButtons, keyEvent;

    // Mouse button constructor
    MetaKeyBase(int buttons, String mbutName) {
        mouseButtons = buttons;
        name = mbutName;
        isMouse = true;
        isKeyEvent = false;
    }

    // Keyboard event constructor
    MetaKeyBase(String name, int keySym, int keyEvent) {
        this.name = name;
        this.keySym = keySym;
        this.keyEvent = keyEvent;
        isMouse = false;
        isKeyEvent = true;
    }

    // Keysym constructor
    MetaKeyBase(String name, int keySym) {
        this.name = name;
        this.keySym = keySym;
        isMouse = false;
        isKeyEvent = false;
    }

    /**
     * String comparison is case-sensitive, so upper-case names sort before lower-case ones.
     */
    public int compareTo(MetaKeyBase another) {
        return this.name.compareTo(another.name);
    }
}

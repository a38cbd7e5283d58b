/*
 * Stand-in for com.google.android.gms.cast.tv.media.MediaStatusModifier of the Cast TV receiver SDK
 * (play-services-cast-tv, not served). The app only clears it, and this stand-in offers no
 * overrides to set, so clear() has nothing to drop.
 */
package com.google.android.gms.cast.tv.media;

public class MediaStatusModifier {
    public void clear() {
    }
}

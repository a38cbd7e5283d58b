package com.pelnemex.mirror.tv.viewmodel.livedata;

/**
 * Labels of the device settings page: the AirPlay quality, the mirror (decode) mode and the show
 * orientation, as display strings. SettingsViewModel sets them; the fragment_normal bindings show
 * them. Null until set.
 */
public class DeviceInfo {
    private String quality;
    private String mirrorMode;
    private String orientation;

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getMirrorMode() {
        return mirrorMode;
    }

    public void setMirrorMode(String mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}

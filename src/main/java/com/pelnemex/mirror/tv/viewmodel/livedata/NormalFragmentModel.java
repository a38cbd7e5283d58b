/*
 * Holds three display strings for the normal-function screen: the AirPlay resolution, the
 * mirroring mode and the screen orientation. Each stays null until its setter runs, and values are
 * stored without checks.
 */
package com.pelnemex.mirror.tv.viewmodel.livedata;

/**
 * 功能正常模块
 */

public class NormalFragmentModel {
    private String mAirPlayPix; // Airplay像素
    private String mirrorMode; // 投屏模式
    private String screenOrientation; // 屏幕方向

    public String getAirPlayPix() {
        return mAirPlayPix;
    }

    public void setAirPlayPix(String airPlayPix) {
        mAirPlayPix = airPlayPix;
    }

    public String getMirrorMode() {
        return mirrorMode;
    }

    public void setMirrorMode(String mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    public String getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }
}

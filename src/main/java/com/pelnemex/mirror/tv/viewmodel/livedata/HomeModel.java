/*
 * Holds the home screen's current view state, one of the STATE_ constants 0 to 12, together with a
 * Wi-Fi name.
 */
package com.pelnemex.mirror.tv.viewmodel.livedata;

public class HomeModel {
    public static final int STATE_MAIN = 0;
    public static final int STATE_MOBILE_VIDEO = 1;
    public static final int STATE_MIRROR = 2;
    public static final int STATE_QRCODE = 3;
    public static final int STATE_LINKING = 4;
    public static final int STATE_LINK_FAIL = 5;
    public static final int STATE_LINK_SUC = 6;
    public static final int STATE_LINK_SET = 7;
    public static final int STATE_LINK_NORMAL_SET = 8;
    public static final int STATE_LINK_ABOUT = 9;
    public static final int STATE_LINK_CHECK_NET = 10;
    public static final int STATE_PC_MIRROR = 11;
    public static final int STATE_PC_MIRRORING = 12;

    /**
     * Starts at STATE_MAIN. setViewState stores any int without checking it against the constants.
     */
    private int mViewState = STATE_MAIN;
    /**
     * Defaults to an empty string rather than null, so readers get a non-null name unless a setter
     * passes null.
     */
    private String mWifiName = "";
    private String mTvName = "";

    public void setViewState(int viewState) {
        mViewState = viewState;
    }

    public int getViewState() {
        return mViewState;
    }

    public String getWifiName() {
        return mWifiName;
    }

    public void setWifiName(String wifiName) {
        mWifiName = wifiName;
    }
}

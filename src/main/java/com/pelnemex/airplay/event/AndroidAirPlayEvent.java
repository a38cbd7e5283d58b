/*
 * Holds an integer mirroring state and an optional DeviceInfo, using the same four values as
 * AirPlayEvent. It is an unrelated type, so EventBus subscribers of one never receive the other.
 * The device stays null when the one-argument constructor is used.
 */
package com.pelnemex.airplay.event;

import com.pelnemex.connect.bean.DeviceInfo;

/**
 *  就绪   开始   关闭
 *  0       1     2
 */
public class AndroidAirPlayEvent {

    public static final int AIRPLAY_PREPARE = 0;
    public static final int AIRPLAY_START = 1;
    public static final int AIRPLAY_STOP = 2;
    public static final int AIRPLAY_TIMEOUT = 3;

    private int airplayState;

    private DeviceInfo deviceInfo;

    public AndroidAirPlayEvent(int airplayState) {
        this.airplayState = airplayState;
    }

    public AndroidAirPlayEvent(int airplayState, DeviceInfo deviceInfo) {
        this.airplayState = airplayState;
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public int getAirPlayState(){
        return airplayState;
    }
}

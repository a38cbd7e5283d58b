/*
 * Plain message carrying an integer mirroring state and an optional DeviceInfo, posted on the
 * default EventBus. In the shown code the service posts START and STOP, and the activity acts only
 * on STOP.
 */
package com.pelnemex.airplay.event;

import com.pelnemex.connect.bean.DeviceInfo;

public class AirPlayEvent {

    public static final int AIRPLAY_REGISTER = 0;
    public static final int AIRPLAY_START = 1;
    public static final int AIRPLAY_STOP = 2;
    public static final int AIRPLAY_TIMEOUT = 3;

    /**
     * Meant to hold one of the four constants above, though both constructors accept any int.
     */
    private int airplayState;
    private DeviceInfo deviceInfo;

    public AirPlayEvent(int airplayState) {
        this.airplayState = airplayState;
    }

    public AirPlayEvent(int airplayState, DeviceInfo deviceInfo) {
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

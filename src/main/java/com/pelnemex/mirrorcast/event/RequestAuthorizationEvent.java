package com.pelnemex.mirrorcast.event;

/**
 * Posted on EventBus when a PC asks to mirror to this TV, from the PC control socket or from an
 * "Authority" message on the channel service.
 */
public class RequestAuthorizationEvent {
    private final String ip;
    private final String deviceName;
    private final int deviceType;

    public RequestAuthorizationEvent(String ip, String deviceName, int deviceType) {
        this.ip = ip;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
    }

    public String getIp() {
        return ip;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }
}

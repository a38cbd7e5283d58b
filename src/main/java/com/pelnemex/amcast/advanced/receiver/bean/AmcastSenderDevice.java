/*
 * Immutable record of one connected phone: its name, network address and an integer type code, all
 * set once in the constructor and only read back through the getters.
 */
package com.pelnemex.amcast.advanced.receiver.bean;

/**
 * A phone connected to the Android cast receiver.
 */
public class AmcastSenderDevice {
    private final String deviceName;
    private final String ipAddress;
    private final int deviceType;

    public AmcastSenderDevice(String deviceName, String ipAddress, int deviceType) {
        this.deviceName = deviceName;
        this.ipAddress = ipAddress;
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getDeviceType() {
        return deviceType;
    }
}

/*
 * Plain mutable data holder for a sending device: a name, an IP address kept as a string, an int
 * type code and a flag for whether the device came from the channel server. The device can be
 * built whole through the four-argument constructor, or built empty and filled through setters. No
 * field is validated, so any of the values may be null or arbitrary. toString prints all four
 * fields.
 */
package com.pelnemex.mirror.tv.model;

public class MirrorSenderDevice {
    private String deviceName;
    private String ipAddress;
    private int deviceType;

    /**
     * With the no-arg constructor this stays false until setFromChannelServer is called.
     */
    private boolean fromChannelServer;

    public MirrorSenderDevice() {
    }

    public MirrorSenderDevice(String deviceName, String ipAddress,int deviceType,boolean fromChannelServer) {
        this.deviceName = deviceName;
        this.ipAddress = ipAddress;
        this.deviceType = deviceType;
        this.fromChannelServer = fromChannelServer;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public boolean isFromChannelServer() {
        return fromChannelServer;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setFromChannelServer(boolean fromChannelServer) {
        this.fromChannelServer = fromChannelServer;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    public String toString() {
        return "MirrorSenderDevice{" +
                "deviceName='" + deviceName + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", deviceType=" + deviceType +
                ", fromChannelServer=" + fromChannelServer +
                '}';
    }
}

package com.pelnemex.mirrorcast.api;

/**
 * Told about sender devices on the channel service: a connection opening or closing, and a
 * device coming up or going down.
 */
public interface OnDeviceListener {
    void onDeviceConnect(String deviceName, String ipAddress, int deviceType);

    void onDeviceDisconnect(String deviceName, String ipAddress, int deviceType, int disconnectCode);

    void onDeviceUp(String deviceName, String ipAddress, int deviceType);

    void onDeviceDown(String deviceName, String ipAddress, int deviceType);

    void onAllDeviceDisconnect();
}

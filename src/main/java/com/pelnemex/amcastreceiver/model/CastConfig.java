package com.pelnemex.amcastreceiver.model;

/**
 * What the TV needs to connect to a phone that asked for a cast (for example by cast code): the
 * phone's address and channel port, and how the link came about (connectMode). castType, id,
 * resolution, deviceName and platform describe the request.
 */
public class CastConfig {
    private int castType;
    private String id;
    private String ip;
    private int connectMode;
    private int port;
    private String resolution;
    private String deviceName;
    private String platform;

    public int getCastType() {
        return castType;
    }

    public void setCastType(int castType) {
        this.castType = castType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getConnectMode() {
        return connectMode;
    }

    public void setConnectMode(int connectMode) {
        this.connectMode = connectMode;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}

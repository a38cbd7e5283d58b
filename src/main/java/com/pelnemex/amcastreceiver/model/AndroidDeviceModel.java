package com.pelnemex.amcastreceiver.model;

/**
 * A phone the TV connects to: the address and port of its channel WebSocket, and how the link
 * came about (sent to the phone as "linkType").
 */
public class AndroidDeviceModel {
    private String ip;
    private int port;
    private int linkType;

    public AndroidDeviceModel(String ip, int port, int linkType) {
        this.ip = ip;
        this.port = port;
        this.linkType = linkType;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getLinkType() {
        return linkType;
    }
}

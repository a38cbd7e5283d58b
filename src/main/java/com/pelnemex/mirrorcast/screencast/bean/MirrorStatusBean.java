package com.pelnemex.mirrorcast.screencast.bean;

/**
 * The outcome of a screen cast for the peer at ip.
 */
public class MirrorStatusBean {
    private final String ip;
    private final String msg;

    public MirrorStatusBean(String ip, String msg) {
        this.ip = ip;
        this.msg = msg;
    }

    public String getIp() {
        return ip;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Holds the state of one mirroring session as numeric codes plus the device name, IP, title,
 * message and error code. MirrorStateViewModel wraps one instance in LiveData. Setters change that
 * object in place, so observers are notified only when the LiveData value is set again. reset
 * returns the object to its initial values so it can be reused.
 */
package com.pelnemex.mirror.tv.viewmodel.livedata;

public class MirrorState {
    private int state = 0;
    private int orientation = 0;
    private int audioMode = 0;
    private int mirrorMode = 0;
    private int resolution = 0;
    private int quality = 0;
    private int bitrate = 0;
    /**
     * Has no initializer but starts at 0 like the other int fields, so reset matches the initial
     * state.
     */
    private int linkType;
    private int fps = 0;
    private int sampleRate = 0;
    /**
     * The string fields start as null, so the getters can return null before they are set.
     */
    private String deviceName;
    private String ip;
    private String extra;
    private String title;
    private String message;
    private int errorCode;


    /**
     * Covers all sixteen fields, including fps and extra: every int goes to 0 and every string to
     * null, the same values a new instance has.
     */
    public void reset() {
        mirrorMode = 0;
        quality = 0;
        orientation = 0;
        fps = 0;
        audioMode = 0;
        resolution = 0;
        bitrate = 0;
        sampleRate = 0;
        state = 0;
        deviceName = null;
        ip = null;
        extra = null;
        title = null;
        message = null;
        errorCode = 0;
        linkType = 0;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getState() {
        return state;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getAudioMode() {
        return audioMode;
    }

    public int getMirrorMode() {
        return mirrorMode;
    }

    public int getResolution() {
        return resolution;
    }

    public int getQuality() {
        return quality;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getLinkType() {
        return linkType;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getIp() {
        return ip;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setAudioMode(int audioMode) {
        this.audioMode = audioMode;
    }

    public void setMirrorMode(int mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

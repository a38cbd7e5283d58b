/*
 * Holds the progress of a network diagnostic run: a status for each check, the text that checks
 * produce, a port number and an overall progress value. Callers set each check's state and result
 * through the setters and read them back through the getters. reset sets every state back to
 * CHECKING, every text to null and both numbers to 0, so a new run starts from the initial values.
 */
package com.pelnemex.mirror.tv.viewmodel.livedata;

/**
 * 网络检测模块
 */

public class NetFragmentModel {

    /**
     * Status codes for the state fields below. The setters store any int without checking it, so
     * only callers keep the fields within these four values.
     */
    public static final int CHECKING = 0;
    public static final int NORMAL = 1;
    public static final int ERROR = -1;
    public static final int FINISH = 2;

    private int mCheckNetState = CHECKING;  // 检测网络（CHECKING、NORMAL、ERROR）
    private int mCheckPixState = CHECKING;  // 检测屏幕像素（CHECKING、NORMAL、ERROR）
    private int mCheckDeviceInfoState = CHECKING;   // 获取设备信息（CHECKING、NORMAL、ERROR）
    private int mCheckAndroidVersionState = CHECKING;   // 检测设备系统版本（CHECKING、NORMAL、ERROR）
    private int mCheckMacAddressState = CHECKING;   // 检测mac地址（CHECKING、NORMAL、ERROR）
    private int mCheckPingState = CHECKING; // 检测局域网('获取网络连接状态') Ping（CHECKING、NORMAL、ERROR）
    private int mCheckPortState = CHECKING; // 检测端口状态（CHECKING、NORMAL、ERROR）
    private int mCheckServerState = CHECKING;   // 检测投屏服务状态（CHECKING、NORMAL、ERROR）
    /**
     * The summary state is stored on its own. Nothing here derives it from the individual check
     * states, so callers must set it themselves.
     */
    private int mAllCheckState = CHECKING;  // 校验完成（CHECKING、NORMAL、ERROR）

    /**
     * The result texts stay null until a check stores them. Readers must handle null both before a
     * check finishes and after reset.
     */
    private String mScreenPix;
    private String mDeviceInfo;
    private String mSdkVersion;
    private String mMacAddressAndIp;
    private String mPingText;
    /**
     * The port is 0 after construction and after reset.
     */
    private int mPort;
    /**
     * No range is enforced on the progress value here. reset returns it to 0.
     */
    private int mCheckProgress = 0; // 校验进度

    /**
     * Call this before reusing the object for another run, because no setter clears other fields.
     * It restores the same values the field declarations give.
     */
    public void reset(){
        mCheckNetState = CHECKING;
        mCheckPixState = CHECKING;
        mCheckDeviceInfoState = CHECKING;
        mCheckAndroidVersionState = CHECKING;
        mCheckMacAddressState = CHECKING;
        mCheckPingState = CHECKING;
        mCheckPortState = CHECKING;
        mCheckServerState = CHECKING;
        mAllCheckState = CHECKING;
        mScreenPix = null;
        mDeviceInfo = null;
        mSdkVersion = null;
        mMacAddressAndIp = null;
        mPingText = null;
        mPort = 0;
        mCheckProgress = 0;
    }

    public int getCheckNetState() {
        return mCheckNetState;
    }

    public void setCheckNetState(int checkNetState) {
        this.mCheckNetState = checkNetState;
    }

    public int getCheckPixState() {
        return mCheckPixState;
    }

    public void setCheckPixState(int checkPixState) {
        this.mCheckPixState = checkPixState;
    }

    public int getCheckDeviceInfoState() {
        return mCheckDeviceInfoState;
    }

    public void setCheckDeviceInfoState(int checkDeviceInfoState) {
        this.mCheckDeviceInfoState = checkDeviceInfoState;
    }

    public int getCheckAndroidVersionState() {
        return mCheckAndroidVersionState;
    }

    public void setCheckAndroidVersionState(int checkAndroidVersionState) {
        this.mCheckAndroidVersionState = checkAndroidVersionState;
    }

    public int getCheckMacAddressState() {
        return mCheckMacAddressState;
    }

    public void setCheckMacAddressState(int checkMacAddressState) {
        this.mCheckMacAddressState = checkMacAddressState;
    }

    public int getCheckPingState() {
        return mCheckPingState;
    }

    public void setCheckPingState(int checkPingState) {
        this.mCheckPingState = checkPingState;
    }

    public int getCheckPortState() {
        return mCheckPortState;
    }

    public void setCheckPortState(int checkPortState) {
        this.mCheckPortState = checkPortState;
    }

    public int getCheckServerState() {
        return mCheckServerState;
    }

    public void setCheckServerState(int checkServerState) {
        this.mCheckServerState = checkServerState;
    }

    public String getScreenPix() {
        return mScreenPix;
    }

    public void setScreenPix(String screenPix) {

        this.mScreenPix = screenPix;
    }

    public String getDeviceInfo() {
        return mDeviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.mSdkVersion = sdkVersion;
    }

    public String getMacAddressAndIp() {
        return mMacAddressAndIp;
    }

    public void setMacAddressAndIp(String macAddressAndIp) {
        this.mMacAddressAndIp = macAddressAndIp;
    }

    public String getPingText() {
        return mPingText;
    }

    public void setPingText(String pingText) {
        this.mPingText = pingText;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int port) {
        this.mPort = port;
    }

    public int getCheckProgress() {
        return mCheckProgress;
    }

    public void setCheckProgress(int checkProgress) {
        this.mCheckProgress = checkProgress;
    }

    public int getAllCheckState() {
        return mAllCheckState;
    }

    public void setAllCheckState(int allCheckState) {
        this.mAllCheckState = allCheckState;
    }
}

package com.pelnemex.amcastreceiver;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.pelnemex.amcastreceiver.api.DeviceType;
import com.pelnemex.amcastreceiver.api.callback.AMCastMsgCallback;
import com.pelnemex.amcastreceiver.api.callback.VideoChannelCallback;

/**
 * Process-wide holder of the Android cast receiver's settings and of the callbacks its socket
 * clients report to. initWithName must run first; until then getContext is null.
 */
public class AMCastReceiverApplication {
    private Context mContext;
    private String deviceName;
    private String mDeviceId;
    private int deviceType = DeviceType.TV;
    private boolean portrait;
    private boolean bMultiple = false;
    private volatile VideoChannelCallback videoChannelCallback;
    private volatile AMCastMsgCallback amCastMsgCallback;

    private AMCastReceiverApplication() {
    }

    public static AMCastReceiverApplication getInstance() {
        return Instance.INSTANCE;
    }

    private static class Instance {
        static final AMCastReceiverApplication INSTANCE = new AMCastReceiverApplication();
    }

    /**
     * The name is what the phone shows for this TV; the device id is the platform's Android id.
     */
    public void initWithName(Application application, String name) {
        mContext = application.getApplicationContext();
        deviceName = name;
        mDeviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public Context getContext() {
        return mContext;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getmDeviceId() {
        return mDeviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    /**
     * Whether more than one phone may mirror at once; when false a second StartCast is answered
     * with StartCastError.
     */
    public boolean isbMultiple() {
        return bMultiple;
    }

    public void setbMultiple(boolean bMultiple) {
        this.bMultiple = bMultiple;
    }

    public VideoChannelCallback getVideoChannelCallback() {
        return videoChannelCallback;
    }

    public void setVideoChannelCallback(VideoChannelCallback videoChannelCallback) {
        this.videoChannelCallback = videoChannelCallback;
    }

    public AMCastMsgCallback getAmCastMsgCallback() {
        return amCastMsgCallback;
    }

    public void setAmCastMsgCallback(AMCastMsgCallback amCastMsgCallback) {
        this.amCastMsgCallback = amCastMsgCallback;
    }
}

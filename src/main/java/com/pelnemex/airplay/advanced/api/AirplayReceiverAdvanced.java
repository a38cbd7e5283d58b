package com.pelnemex.airplay.advanced.api;

import android.app.Activity;
import android.app.Application;

import com.pelnemex.airplay.AirplayDisplay;
import com.pelnemex.airplay.advanced.api.callback.AirplayCallBack;
import com.pelnemex.airplay.advanced.api.callback.AirplayViewCallback;
import com.pelnemex.airplay.advanced.receiver.AirPlayManager;
import com.pelnemex.airplay.advanced.receiver.AirplayMirrorManager;
import com.pelnemex.airplayreceiver.AirplayConfig;
import com.pelnemex.wxcastcommonlib.utils.WxCastStorageUtil;

/**
 * The AirPlay receiver SDK's entry: init once with the advertised name, then start and stop the
 * service, listen to its events and give the player activity its mirror views.
 */
public class AirplayReceiverAdvanced {

    private static final AirplayReceiverAdvanced INSTANCE = new AirplayReceiverAdvanced();

    public static AirplayReceiverAdvanced getInstance() {
        return INSTANCE;
    }

    private AirplayReceiverAdvanced() {
    }

    /**
     * Sets the advertised name and routes the engine's events: the service callback to
     * AirPlayManager (which hands them to the added AirplayCallBacks), video, audio and online video
     * to AirplayMirrorManager. appId, appKey and the last argument are not used by this receiver.
     */
    public static void init(Application application, String deviceName, String appId, String appKey, Object extra) {
        WxCastStorageUtil.init(application);
        AirplayConfig config = AirplayConfig.getInstance();
        config.init(application, deviceName);
        config.setCallback(AirPlayManager.getInstance());
        config.setVideoSink(AirplayMirrorManager.getInstance());
        config.setAudioSink(AirplayMirrorManager.getInstance());
        config.setOnlineVideoPlayer(AirplayMirrorManager.getInstance());
        config.setMirrorListener(AirplayMirrorManager.getInstance());
    }

    /**
     * Starts the engine; once it listens it is advertised, and onOpenSuccess or onOpenFail follows.
     */
    public void startAirplayReceiver() {
        AirplayDisplay.getInstance().startNDSService();
    }

    public void stopAirplay() {
        AirPlayManager.getInstance().stopAirplay();
    }

    public void addAirplayCallBack(AirplayCallBack callBack) {
        AirPlayManager.getInstance().addAirplayCallBack(callBack);
    }

    public void clearAirplayCallBack() {
        AirPlayManager.getInstance().clearAirplayCallBack();
    }

    public void initPlayer(Activity activity, AirplayViewCallback callback) {
        AirPlayManager.getInstance().init(activity);
        AirplayMirrorManager.getInstance().init(activity, callback);
    }

    public void releasePlayer() {
        AirplayMirrorManager.getInstance().release();
        AirPlayManager.getInstance().initialize();
    }

    public void setAirplayResolution(int resolution) {
        AirplayConfig.getInstance().setResolutionType(resolution);
        AirplayDisplay.setResolution(resolution);
    }

    public void setSoftDecode(boolean softDecode) {
        AirPlayManager.getInstance().setSoftDecode(softDecode);
    }

    public void muteAudio(String ip, boolean mute) {
        AirplayMirrorManager.getInstance().muteAudio(ip, mute);
    }

    /**
     * Ends the session with this id, or every session when ip is null.
     */
    public void closeAirplayConnection(String ip) {
        if (ip == null) {
            AirplayDisplay.disconnectAirplay();
            return;
        }
        AirplayDisplay.DisconnectAirplayMirror(Long.parseLong(ip));
    }
}

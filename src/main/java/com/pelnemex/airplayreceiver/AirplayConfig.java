package com.pelnemex.airplayreceiver;

import android.app.Application;

import com.pelnemex.airplayreceiver.api.callback.AirplayServiceCallback;
import com.pelnemex.airplayreceiver.api.callback.AudioChannelCallback;
import com.pelnemex.airplayreceiver.api.callback.OnlineVideoChannelCallback;
import com.pelnemex.airplayreceiver.api.callback.VideoChannelCallback;

/**
 * Settings and sinks the AirPlay engine reads. Name, device id, foreground state, resolution and
 * the service, video, audio and online-video callbacks are those AirplayReceiverApplication holds;
 * the mirror listener is an optional extra consumer. This receiver installs no second renderer,
 * mute audio sink or local player, so those getters answer null.
 */
public class AirplayConfig {

    /**
     * Told when a session's mirror starts and stops, besides the service callback.
     */
    public interface MirrorListener {
        void onMirrorStart(String ip);

        void onMirrorStop(String ip);
    }

    private static final AirplayConfig INSTANCE = new AirplayConfig();

    private volatile String interfaceName;
    private volatile MirrorListener mirrorListener;

    public static AirplayConfig getInstance() {
        return INSTANCE;
    }

    private AirplayConfig() {
    }

    private static AirplayReceiverApplication app() {
        return AirplayReceiverApplication.getInstance();
    }

    public void init(Application application, String deviceName) {
        app().initWithName(application, deviceName);
    }

    public String getDeviceName() {
        return app().getDeviceName();
    }

    public void setDeviceName(String deviceName) {
        app().setDeviceName(deviceName);
    }

    public String getDeviceId() {
        return app().getmDeviceId();
    }

    /**
     * Network interface the service runs on; null means the first active one.
     */
    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public boolean isForeground() {
        return app().isAppForeground();
    }

    public int getResolutionType() {
        return app().getAirplayResolution();
    }

    public void setResolutionType(int resolutionType) {
        app().setAirplayResolution(resolutionType);
    }

    public AirplayServiceCallback getCallback() {
        return app().getAirplayServiceCallback();
    }

    public void setCallback(AirplayServiceCallback callback) {
        app().setAirplayServiceCallback(callback);
    }

    public VideoChannelCallback getVideoSink() {
        return app().getVideoChannelCallback();
    }

    public void setVideoSink(VideoChannelCallback videoSink) {
        app().setVideoChannelCallback(videoSink);
    }

    public AudioChannelCallback getAudioSink() {
        return app().getAudioChannelCallback();
    }

    public void setAudioSink(AudioChannelCallback audioSink) {
        app().setAudioChannelCallback(audioSink);
    }

    public OnlineVideoChannelCallback getOnlineVideoPlayer() {
        return app().getOnlineVideoChannelCallback();
    }

    public void setOnlineVideoPlayer(OnlineVideoChannelCallback player) {
        app().setOnlineVideoChannelCallback(player);
    }

    public VideoChannelCallback getRenderer() {
        return null;
    }

    public AudioChannelCallback getMuteAudioSink() {
        return null;
    }

    public OnlineVideoChannelCallback getLocalVideoPlayer() {
        return null;
    }

    public MirrorListener getMirrorListener() {
        return mirrorListener;
    }

    public void setMirrorListener(MirrorListener mirrorListener) {
        this.mirrorListener = mirrorListener;
    }
}

package com.pelnemex.airplay.advanced.receiver;

import android.app.Activity;

import com.pelnemex.airplay.AirplayDisplay;
import com.pelnemex.airplay.advanced.api.callback.AirplayCallBack;
import com.pelnemex.airplayreceiver.api.callback.AirplayServiceCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The receiver's state (player activity, decode mode, orientation, mute) and the service
 * callback the engine reports to, handed on to every added AirplayCallBack in order.
 */
public class AirPlayManager implements AirplayServiceCallback {

    private static final AirPlayManager INSTANCE = new AirPlayManager();

    private final List<AirplayCallBack> airplayCallBacks = new CopyOnWriteArrayList<>();
    private volatile Activity activity;
    private volatile boolean softDecode;
    private volatile boolean portrait;
    private volatile boolean muteAudio;

    public static AirPlayManager getInstance() {
        return INSTANCE;
    }

    private AirPlayManager() {
    }

    public void init(Activity activity) {
        initialize();
        this.activity = activity;
    }

    /**
     * Forgets the player activity.
     */
    public void initialize() {
        activity = null;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addAirplayCallBack(AirplayCallBack callBack) {
        airplayCallBacks.add(callBack);
    }

    public void removeAirplayCallBack(AirplayCallBack callBack) {
        airplayCallBacks.remove(callBack);
    }

    public void clearAirplayCallBack() {
        airplayCallBacks.clear();
    }

    public List<AirplayCallBack> getAirplayCallBacks() {
        return airplayCallBacks;
    }

    /**
     * Stops the service: the engine, its sessions and the advertisement.
     */
    public void stopAirplay() {
        AirplayDisplay.exitAirplayService();
    }

    /**
     * Whether a second renderer gets the mirror frames besides the video sink; none here.
     */
    public boolean isRender() {
        return false;
    }

    public boolean isSoftDecode() {
        return softDecode;
    }

    public void setSoftDecode(boolean softDecode) {
        this.softDecode = softDecode;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    /**
     * Mute of all sessions at once; a session is muted on its own through its layout.
     */
    public boolean isMuteAudio() {
        return muteAudio;
    }

    @Override
    public void onOpenSuccess() {
        for (AirplayCallBack callBack : airplayCallBacks) {
            callBack.onOpenSuccess();
        }
    }

    @Override
    public void onOpenFail() {
        for (AirplayCallBack callBack : airplayCallBacks) {
            callBack.onOpenFail();
        }
    }

    @Override
    public void onWaitTimeOut() {
        for (AirplayCallBack callBack : airplayCallBacks) {
            callBack.onWaitTimeOut();
        }
    }

    @Override
    public void onAudioStart(String ip) {
        for (AirplayCallBack callBack : airplayCallBacks) {
            callBack.onAudioStart(ip);
        }
    }

    @Override
    public void onAudioQuit(String ip) {
        for (AirplayCallBack callBack : airplayCallBacks) {
            callBack.onAudioQuit(ip);
        }
    }

    @Override
    public void onMirrorStop(String ip) {
        for (AirplayCallBack callBack : airplayCallBacks) {
            callBack.onMirrorStop(ip);
        }
    }

    @Override
    public void onMirrorStart(String ip) {
        for (AirplayCallBack callBack : airplayCallBacks) {
            callBack.onMirrorStart(ip);
        }
    }
}

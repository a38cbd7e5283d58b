/*
 * Gives RtcEventDispatcher's listeners an empty default for each callback it forwards, so a
 * subclass overrides only the events it needs. The signatures match the dispatcher's overrides one
 * for one and use the engine handler's nested stats types. Because the class is abstract,
 * listeners are written as subclasses, often anonymous ones.
 */
package com.pelnemex.mirror.tv.cloudcast.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * A callback left unoverridden is simply ignored when the dispatcher calls it.
 */
public abstract class RtcEventListener {
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult lastmileProbeResult) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }

    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
    }

    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
    }
}

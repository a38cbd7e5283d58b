/*
 * Receives callbacks from the RTC engine as its event handler and forwards each overridden
 * callback to every registered RtcEventListener. Calls go out in registration order with the
 * arguments unchanged. Engine callbacks that are not overridden here use the base class's handling
 * and never reach listeners. The list is a plain ArrayList with no duplicate check, so a listener
 * added twice is called twice, and removeListener drops only its first entry.
 */
package com.pelnemex.mirror.tv.cloudcast.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;

public class RtcEventDispatcher extends IRtcEngineEventHandler {

    /**
     * Iterated directly by every callback; changing it from another thread during a dispatch is
     * not guarded.
     */
    private ArrayList<RtcEventListener> listeners = new ArrayList<>();

    /**
     * Each forwarding method follows the same pattern: loop over the current listeners and pass
     * every argument on untouched.
     */
    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        for (RtcEventListener listener : listeners) {
            listener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (RtcEventListener listener : listeners) {
            listener.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onLastmileProbeResult(LastmileProbeResult lastmileProbeResult) {
        for (RtcEventListener listener : listeners) {
            listener.onLastmileProbeResult(lastmileProbeResult);
        }
    }

    @Override
    public void onLastmileQuality(int quality) {
        for (RtcEventListener listener : listeners) {
            listener.onLastmileQuality(quality);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        for (RtcEventListener listener : listeners) {
            listener.onLeaveChannel(stats);
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        for (RtcEventListener listener : listeners) {
            listener.onLocalVideoStats(stats);
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        for (RtcEventListener listener : listeners) {
            listener.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        for (RtcEventListener listener : listeners) {
            listener.onRemoteAudioStats(stats);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        for (RtcEventListener listener : listeners) {
            listener.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        }
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        for (RtcEventListener listener : listeners) {
            listener.onRemoteVideoStats(stats);
        }
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        for (RtcEventListener listener : listeners) {
            listener.onRtcStats(stats);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (RtcEventListener listener : listeners) {
            listener.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (RtcEventListener listener : listeners) {
            listener.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
        for (RtcEventListener listener : listeners) {
            listener.onVideoSizeChanged(uid, width, height, rotation);
        }
    }

    /**
     * No null or duplicate check; a null entry would throw when the next callback loops over the
     * list.
     */
    public void addListener(RtcEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Relies on equals, and does nothing if the listener was never added.
     */
    public void removeListener(RtcEventListener listener) {
        listeners.remove(listener);
    }
}

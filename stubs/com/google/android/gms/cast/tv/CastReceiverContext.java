/*
 * Stand-in for com.google.android.gms.cast.tv.CastReceiverContext of the Cast TV receiver SDK
 * (com.google.android.gms:play-services-cast-tv, served by no registry here; on a device Google
 * Play services routes Cast senders to the app). Plain: one receiver context per process with its
 * MediaManager. A sender counts as connected from its first LOAD (see media/MediaManager) until
 * the receiver is stopped; registered callbacks hear of both, on the caller's thread.
 */
package com.google.android.gms.cast.tv;

import android.content.Context;

import com.google.android.gms.cast.tv.media.MediaManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CastReceiverContext {

    public abstract static class EventCallback {
        public void onSenderConnected(SenderInfo senderInfo) {
        }

        public void onSenderDisconnected(SenderDisconnectedEventInfo eventInfo) {
        }
    }

    private static CastReceiverContext instance;

    private final MediaManager mediaManager;
    private final List<EventCallback> callbacks = new ArrayList<>();
    private final Map<String, SenderInfo> senders = new LinkedHashMap<>();
    private CastReceiverContext() {
        this.mediaManager = new MediaManager(this);
    }

    public static synchronized void initInstance(Context context) {
        if (instance == null) {
            instance = new CastReceiverContext();
        }
    }

    /** Throws, as the SDK does, when initInstance has not run. */
    public static CastReceiverContext getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CastReceiverContext.initInstance() has not been called");
        }
        return instance;
    }

    public void registerEventCallback(EventCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterEventCallback(EventCallback callback) {
        callbacks.remove(callback);
    }

    /** Nothing to open here: requests reach the app through MediaManager.onNewIntent. */
    public void start() {
    }

    /** Stopping the receiver ends every sender's connection. */
    public void stop() {
        List<SenderInfo> gone = new ArrayList<>(senders.values());
        senders.clear();
        for (SenderInfo sender : gone) {
            for (EventCallback callback : new ArrayList<>(callbacks)) {
                callback.onSenderDisconnected(new SenderDisconnectedEventInfo(sender));
            }
        }
    }

    public MediaManager getMediaManager() {
        return mediaManager;
    }

    /** Called by the MediaManager when a sender's request arrives. */
    public void onSenderRequest(String senderId) {
        if (senders.containsKey(senderId)) {
            return;
        }
        SenderInfo sender = new SenderInfo(senderId);
        senders.put(senderId, sender);
        for (EventCallback callback : new ArrayList<>(callbacks)) {
            callback.onSenderConnected(sender);
        }
    }
}

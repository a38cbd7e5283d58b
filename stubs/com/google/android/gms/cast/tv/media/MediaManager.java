/*
 * Stand-in for com.google.android.gms.cast.tv.media.MediaManager of the Cast TV receiver SDK
 * (com.google.android.gms:play-services-cast-tv, served by no registry here). On a device Google
 * Play services starts the app with a LOAD intent (action ACTION_LOAD) when a sender casts; here
 * the intent carries the sender's id in the extra "senderId" and its request, as the JSON of
 * MediaLoadRequestData.toJson(), in the extra "loadRequestData". onNewIntent hands such a request
 * to the app's MediaLoadCommandCallback. Media status goes through the app's interceptor, but no
 * sender is there to receive it.
 */
package com.google.android.gms.cast.tv.media;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.tv.CastReceiverContext;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaManager {
    public static final String ACTION_LOAD = "com.google.android.gms.cast.tv.action.LOAD";

    public interface MediaStatusInterceptor {
        void intercept(MediaStatusWriter mediaStatusWriter);
    }

    private final CastReceiverContext receiverContext;
    private final MediaStatusModifier mediaStatusModifier = new MediaStatusModifier();
    private MediaLoadCommandCallback loadCommandCallback;
    private MediaStatusInterceptor statusInterceptor;
    private MediaLoadRequestData loadedData;

    public MediaManager(CastReceiverContext receiverContext) {
        this.receiverContext = receiverContext;
    }

    /** The app's media session; senders would follow its playback state. Nothing reads it here. */
    public void setSessionCompatToken(MediaSessionCompat.Token token) {
    }

    public void setMediaLoadCommandCallback(MediaLoadCommandCallback callback) {
        this.loadCommandCallback = callback;
    }

    public void setMediaStatusInterceptor(MediaStatusInterceptor interceptor) {
        this.statusInterceptor = interceptor;
    }

    public MediaStatusModifier getMediaStatusModifier() {
        return mediaStatusModifier;
    }

    /** True when the intent was a sender's LOAD and went to the load callback. */
    public boolean onNewIntent(Intent intent) {
        if (intent == null || !ACTION_LOAD.equals(intent.getAction()) || loadCommandCallback == null) {
            return false;
        }
        String json = intent.getStringExtra("loadRequestData");
        String senderId = intent.getStringExtra("senderId");
        MediaLoadRequestData request = null;
        if (json != null) {
            try {
                request = MediaLoadRequestData.fromJson(new JSONObject(json));
            } catch (JSONException e) {
                request = null;
            }
        }
        receiverContext.onSenderRequest(senderId);
        loadCommandCallback.onLoad(senderId, request);
        return true;
    }

    public void setDataFromLoad(MediaLoadRequestData loadRequestData) {
        this.loadedData = loadRequestData;
    }

    /** Builds the status of what is loaded and runs the app's interceptor over it. */
    public void broadcastMediaStatus() {
        JSONObject status = new JSONObject();
        try {
            if (loadedData != null) {
                status.put("media", loadedData.toJson().opt("media"));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (statusInterceptor != null) {
            statusInterceptor.intercept(new MediaStatusWriter(status));
        }
    }
}

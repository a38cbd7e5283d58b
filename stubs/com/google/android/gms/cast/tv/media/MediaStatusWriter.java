/*
 * Stand-in for com.google.android.gms.cast.tv.media.MediaStatusWriter of the Cast TV receiver SDK
 * (play-services-cast-tv, not served): lets an interceptor change the status before it is sent.
 */
package com.google.android.gms.cast.tv.media;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaStatusWriter {
    private final JSONObject status;

    MediaStatusWriter(JSONObject status) {
        this.status = status;
    }

    public MediaStatusWriter setCustomData(JSONObject customData) {
        try {
            status.put("customData", customData);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}

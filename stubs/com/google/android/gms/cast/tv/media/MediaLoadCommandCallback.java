/*
 * Stand-in for com.google.android.gms.cast.tv.media.MediaLoadCommandCallback of the Cast TV
 * receiver SDK (play-services-cast-tv, not served): the app's handler of a sender's LOAD.
 */
package com.google.android.gms.cast.tv.media;

import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.tasks.Task;

public abstract class MediaLoadCommandCallback {
    public abstract Task<MediaLoadRequestData> onLoad(String senderId, MediaLoadRequestData loadRequestData);
}

/*
 * Stand-in for com.google.android.gms.cast.tv.media.MediaException of the Cast TV receiver SDK
 * (play-services-cast-tv, not served): a failed media command and the error the sender gets.
 */
package com.google.android.gms.cast.tv.media;

import com.google.android.gms.cast.MediaError;

public class MediaException extends Exception {
    private final MediaError mediaError;

    public MediaException(MediaError mediaError) {
        super(mediaError.getReason());
        this.mediaError = mediaError;
    }

    public MediaError getMediaError() {
        return mediaError;
    }
}

package com.pelnemex.dlnasdk.model;

import java.io.Serializable;

/**
 * A pushed video item. The HLS key and IV are set only when the sender's metadata carries them.
 */
public class VideoInfo implements Serializable {
    private final String playUri;
    private final String title;
    private final String hlsKey;
    private final String hlsIv;

    public VideoInfo(String playUri, String title, String hlsKey, String hlsIv) {
        this.playUri = playUri;
        this.title = title;
        this.hlsKey = hlsKey;
        this.hlsIv = hlsIv;
    }

    public String getPlayUri() {
        return playUri;
    }

    public String getTitle() {
        return title;
    }

    public String getHlsKey() {
        return hlsKey;
    }

    public String getHlsIv() {
        return hlsIv;
    }
}

/*
 * Immutable holder of a pushed audio item: its URL, plus the title, album, cover URL and singer
 * taken from the sender's DIDL-Lite. Any field but the URL is null when the metadata lacks it. The
 * class is Serializable, so it can be passed in an Intent extra.
 */
package com.pelnemex.dlnasdk.model;

import java.io.Serializable;

/**
 * A pushed audio item: its URL and the DIDL-Lite metadata the sender gave with it.
 */
public class MusicInfo implements Serializable {
    private final String url;
    private final String title;
    private final String album;
    private final String coverUrl;
    private final String singer;

    public MusicInfo(String url, String title, String album, String coverUrl, String singer) {
        this.url = url;
        this.title = title;
        this.album = album;
        this.coverUrl = coverUrl;
        this.singer = singer;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getSinger() {
        return singer;
    }
}

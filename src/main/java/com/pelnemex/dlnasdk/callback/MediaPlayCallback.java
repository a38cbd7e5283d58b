package com.pelnemex.dlnasdk.callback;

import com.pelnemex.dlnasdk.model.MusicInfo;
import com.pelnemex.dlnasdk.model.VideoInfo;

import java.util.List;

/**
 * Told by the renderer when a sender starts new media (SetAVTransportURI followed by Play).
 */
public interface MediaPlayCallback {
    void onPlayMusic(MusicInfo musicInfo);

    void onShowImages(String url, List<String> list, int indexPosition);

    void onPlayVideo(VideoInfo videoInfo);
}

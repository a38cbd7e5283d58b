package com.pelnemex.mirrorcast.screencast.mgr;

import com.pelnemex.mirrorcast.screencast.bean.MirrorStatusBean;

/**
 * Screen-cast outcomes ("MIRROR_SUCCESS", "MIRROR_FAIL") for a peer, posted like the other
 * session events.
 */
public class MirrorEventManager {
    private static final MirrorEventManager INSTANCE = new MirrorEventManager();

    public static MirrorEventManager getInstance() {
        return INSTANCE;
    }

    public void post(String name, MirrorStatusBean status) {
        EventDispatcher.getInstance().post(name, status);
    }
}

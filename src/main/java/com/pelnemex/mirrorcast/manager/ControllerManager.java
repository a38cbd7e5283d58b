package com.pelnemex.mirrorcast.manager;

import com.pelnemex.mirrorcast.event.ActionBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands reverse-control gestures from a peer to whatever performs them, through EventBus.
 */
public class ControllerManager {
    private static final ControllerManager INSTANCE = new ControllerManager();

    public static ControllerManager getInstance() {
        return INSTANCE;
    }

    public void notifyOperate(ActionBean actionBean) {
        EventBus.getDefault().post(actionBean);
    }
}

package com.pelnemex.mirrorcast.screencast.mirror;

import android.content.Intent;

import com.pelnemex.mirrorcast.screencast.bean.MirrorConfigBean;
import com.pelnemex.mirrorcast.service.CastScreenService;

/**
 * The size and limits of the next screen cast, and starting and stopping the encoder service
 * with them.
 */
public class MirrorConfigManager {
    private static final MirrorConfigManager INSTANCE = new MirrorConfigManager();
    private int width;
    private int height;
    private int dpi;
    private MirrorConfigBean config;

    public static MirrorConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void configure(int width, int height, MirrorConfigBean config, int dpi) {
        this.width = width;
        this.height = height;
        this.config = config;
        this.dpi = dpi;
    }

    public synchronized MirrorConfigBean getConfig() {
        return config;
    }

    public synchronized void startCapture(int resultCode, Intent data, int deviceType, boolean onlyCastSystemAudio) {
        CastScreenService.startCastService(resultCode, data, width, height, 0, deviceType, onlyCastSystemAudio);
    }

    public void stopMirror() {
        if (CastScreenService.running) {
            CastScreenService.stopCastService();
        }
    }
}

package com.pelnemex.airplayreceiver.callback;

/**
 * 投屏状态回调
 *
 */

public interface AirplayStateCallback {
    /**
     * 开始镜像
     */
    void startMirror();

    /**
     * 结束镜像
     */
    void stopMirror();
}

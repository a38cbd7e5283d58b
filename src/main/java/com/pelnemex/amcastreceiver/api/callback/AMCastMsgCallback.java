/*
 * Callbacks for the stages of setting up a mirror session.
 */
package com.pelnemex.amcastreceiver.api.callback;

public interface AMCastMsgCallback {
    /**
     * 创建连接
     */
    void onPrepareCast();

    /**
     * 启动镜像成功
     */
    void onPrepareSuccess();

    /**
     * 启动镜像失败
     */
    void onFail();
}

/*
 * Adapts the Amcast SDK for this receiver. The manager is both the cast-event callback given to
 * startReceiver and the device callback, and it relays events to two listener lists. init
 * configures the SDK and must come first. register starts the receiver on fixed ports and
 * subscribes to device events; unregister empties both lists, unsubscribes and stops the receiver.
 * Each cast event goes first to the superclass handler and then to every added AmcastCallback in
 * order. Sender up and down events are turned into MirrorSenderDevice values and handed to
 * senderDeviceListeners. The other methods forward player, connection and setting calls to the
 * SDK.
 */
package com.pelnemex.mirror.tv.mgr

import android.app.Activity
import android.app.Application
import com.pelnemex.amcast.advanced.api.AmcastSender
import com.pelnemex.amcast.advanced.api.callback.AmcastCallback
import com.pelnemex.amcast.advanced.api.callback.AmcastDeviceCallback
import com.pelnemex.amcast.advanced.api.callback.AmcastViewCallback
import com.pelnemex.amcast.advanced.api.callback.AuthorizationListener
import com.pelnemex.amcast.advanced.receiver.bean.AmcastSenderDevice
import com.pelnemex.mirror.tv.model.MirrorSenderDevice
import com.pelnemex.mirror.tv.mgr.callback.MirrorSenderCallback
import com.pelnemex.mirrorcast.screencast.mgr.TaskDispatcher

class AmcastManager : AmcastCallback(), AmcastDeviceCallback {

    /**
     * Each entry receives onDeviceConnected or onDeviceDisconnected with a MirrorSenderDevice
     * built from the SDK's sender device. The list is emptied by clearSenderListeners and by
     * unregister.
     */
    private val senderDeviceListeners: MutableList<MirrorSenderCallback> =
        ArrayList()

    companion object {
        val instance: AmcastManager
            @JvmStatic
            get() = Holder.getInstance()
    }

    private object Holder {
        private val instance = AmcastManager()

        fun getInstance(): AmcastManager {
            return instance
        }
    }

    /**
     * 初始化
     */
    fun init(application: Application, name: String) {
        AmcastSender.init(
            application,
            name,
            "",
            "",
            null
        )
        // Sets the same type value, 4, that SenderManager.init sets on MirrorCastSender.
        AmcastSender.getInstance().setDeviceType(4)
    }

    fun setSoftDecode(softDecode: Boolean) {
        // Maps the flag to the SDK decode mode: true passes 2 and false passes 1. For example,
        // setSoftDecode(false) calls setDecodeMode(1).
        AmcastSender.getInstance().setDecodeMode(if (softDecode) 2 else 1)
    }


    /**
     * 注册
     */
    fun register() {
        // Ports 4486 and 14486 are the same pair that SenderManager.startDiscovery passes to
        // discoverReceiver. Passing this object as the last argument makes it receive the cast
        // events that are forwarded below.
        AmcastSender.getInstance().startReceiver(4486, 14486, 25432, this)
        AmcastSender.getInstance().addDeviceCallback(this)
    }

    /**
     * 取消注册
     */
    fun unregister() {
        // Both lists are emptied before the SDK callback is removed and the receiver stopped, so
        // events raised while shutting down reach no listener. A later register does not restore
        // them.
        clearSenderListeners()
        clearCallbacks()
        AmcastSender.getInstance().removeDeviceCallback(this)
        AmcastSender.getInstance().stopReceiver()
    }

    /**
     * 停止服务
     */
    private fun stopService() {
        AmcastSender.getInstance().stopService()
    }

    /**
     * 在后台线程中关闭服务
     */
    fun stopServiceInBackground() {
        // Uses the default dispatcher and returns at once. stopService is separate from the
        // stopReceiver call in unregister, and neither method calls the other.
        TaskDispatcher.getInstance().execute {
            stopService()
        }
    }


    /**
     * Filled by addCallback; every cast event below is passed to each entry in insertion order,
     * and a callback added twice receives each event twice.
     */
    private val amcastCallbacks: MutableList<AmcastCallback> = ArrayList()

    fun addCallback(callback: AmcastCallback) {
        amcastCallbacks.add(callback)
    }

    fun removeCallback(callback: AmcastCallback) {
        amcastCallbacks.remove(callback)
    }

    fun clearCallbacks() {
        amcastCallbacks.clear()
    }

    fun clearSenderListeners() {
        senderDeviceListeners.clear()
    }

    override fun onSenderDeviceUp(senderDevice: AmcastSenderDevice) {
        // The fourth argument is true here and in onSenderDeviceDown alike, so listeners tell the
        // two events apart only by which method is called.
        val device = MirrorSenderDevice(
            senderDevice.deviceName,
            senderDevice.ipAddress,
            senderDevice.deviceType,
            true
        )
        senderDeviceListeners.forEach {
            it.onDeviceConnected(device)
        }
    }

    override fun onSenderDeviceDown(senderDevice: AmcastSenderDevice) {
        val device = MirrorSenderDevice(
            senderDevice.deviceName,
            senderDevice.ipAddress,
            senderDevice.deviceType,
            true
        )
        senderDeviceListeners.forEach {
            it.onDeviceDisconnected(device)
        }
    }


    override fun onAudioData(data: ByteArray?, ip: String?) {
        // In this and each override below, the superclass handler runs before the listeners, with
        // the same arguments.
        super.onAudioData(data, ip)
        amcastCallbacks.forEach {
            it.onAudioData(data, ip)
        }
    }

    override fun onCastStart(ip: String?) {
        super.onCastStart(ip)
        amcastCallbacks.forEach {
            it.onCastStart(ip)
        }
    }

    override fun onCastStop(ip: String?) {
        super.onCastStop(ip)
        amcastCallbacks.forEach {
            it.onCastStop(ip)
        }
    }

    override fun onError(ip: String?, code: Int) {
        super.onError(ip, code)
        amcastCallbacks.forEach {
            it.onError(ip, code)
        }
    }

    override fun onMessage(msg: String?, ip: String?) {
        super.onMessage(msg, ip)
        amcastCallbacks.forEach {
            it.onMessage(msg, ip)
        }
    }

    override fun onVideoData(data: ByteArray?, ip: String?) {
        super.onVideoData(data, ip)
        amcastCallbacks.forEach {
            it.onVideoData(data, ip)
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int, ip: String?) {
        super.onVideoSizeChanged(width, height, ip)
        amcastCallbacks.forEach {
            it.onVideoSizeChanged(width, height, ip)
        }
    }

    /**
     * 初始化播放器
     * @param activity       调用页面
     */
    fun initPlayer(activity: Activity, amcastViewCallback: AmcastViewCallback) {
        AmcastSender.getInstance().initPlayer(activity, amcastViewCallback)
    }

    fun disconnectDevice(ip:String) {
        // disconnectDevice and connectDevice differ only in the flag they pass to setDeviceEnabled
        // for the given ip.
        AmcastSender.getInstance().setDeviceEnabled(ip, false)
    }

    fun connectDevice(ip:String) {
        AmcastSender.getInstance().setDeviceEnabled(ip, true)
    }

    /**
     * 停止
     */
    fun stopCasting() {
        AmcastSender.getInstance().stopCasting()
    }

    /**
     * 设置设备名称
     * @param deviceName
     */
    fun setDeviceName(deviceName: String) {
        AmcastSender.getInstance().setDeviceName(deviceName)
    }

    /**
     * 主动连接发送端
     * @param ip        发送端ip地址
     * @param port      连接端口 默认为15333
     * @param castConnectCallback 连接回调
     */
    fun connectToDevice(
        ip: String,
        port: Int = 15333,
        castConnectCallback: AuthorizationListener
    ) {
        // The default port matches the one SenderManager.startService opens with
        // startMirrorService.
        AmcastSender.getInstance().connectToDevice(ip, port, castConnectCallback)
    }

    /**
     * 设置接收端支持方向
     * @param portrait  true竖屏 false横屏
     */
    fun setPortrait(portrait: Boolean) {
        AmcastSender.getInstance().setPortrait(portrait)
    }

}

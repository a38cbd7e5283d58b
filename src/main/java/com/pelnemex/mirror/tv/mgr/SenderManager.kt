/*
 * Wraps the MirrorCastSender SDK as one shared instance that listens for device events and relays
 * sender up and down events to registered MirrorSenderCallback listeners. init must run before the
 * other calls. startService opens the mirror service on port 15333 and subscribes this object.
 * stopService stops discovery, empties the listener list, stops the service and unsubscribes.
 * Discovery is started separately and uses the port pair the Amcast receiver listens on.
 * senderDevices builds a new snapshot from the SDK's discovered devices each time it is read.
 */
package com.pelnemex.mirror.tv.mgr

import android.app.Application
import android.content.Intent
import android.util.Log
import com.pelnemex.mirror.tv.model.MirrorSenderDevice
import com.pelnemex.mirror.tv.mgr.callback.MirrorSenderCallback
import com.pelnemex.mirrorcast.MirrorCastApplication
import com.pelnemex.mirrorcast.api.MirrorCastSender
import com.pelnemex.mirrorcast.api.OnDeviceListener
import com.pelnemex.mirrorcast.api.callback.CustomMsgCallback
import com.pelnemex.mirrorcast.screencast.servlet.ChannelSocketServlet
import com.pelnemex.common.logger.AppLogger
import org.json.JSONObject

class SenderManager : OnDeviceListener {

    private val senderDeviceListeners: MutableList<MirrorSenderCallback> =
        ArrayList()

    private object Holder {
        private val instance = SenderManager()

        fun getInstance(): SenderManager {
            return instance
        }
    }

    companion object {
        val instance: SenderManager
            @JvmStatic
            get() = Holder.getInstance()
    }

    /**
     * 初始化
     */
    fun init(application: Application, name: String, notificationIntent: Intent) {
        MirrorCastSender.init(
            application,
            notificationIntent,
            name,
            "",
            "",
            null
        )
        MirrorCastSender.getInstance().setDeviceType(4)
    }


    /**
     * 开启服务
     */
    fun startService() {
        // The service is started before this object subscribes, so device events raised in between
        // are not relayed.
        MirrorCastSender.getInstance().startMirrorService(15333)
        MirrorCastSender.getInstance().addOnDeviceListener(this)
    }

    /**
     * 停止服务
     */
    fun stopService() {
        // Discovery is stopped and listeners are dropped before the service stops, so events
        // raised while stopping reach nobody; startService does not restore the listeners.
        stopDiscovery()
        clearSenderListeners()
        MirrorCastSender.getInstance().stopMirrorService()
        MirrorCastSender.getInstance().removeDeviceListener(this)
    }

    /**
     * Looks up the ip in the servlet's client map. Returns null when no channel is open for that
     * ip, otherwise that channel's version.
     */
    fun getClientVersion(ip: String): Int? {
        val channelSocket: ChannelSocketServlet.ChannelSocket? =
            ChannelSocketServlet.getClients().get(ip)
        if (channelSocket != null) {
            return channelSocket.getmVersion()
        }
        return null
    }

    /**
     * 添加自定义消息回调
     */
    fun registerCustomMsgCallback(callback: CustomMsgCallback) {
        MirrorCastSender.getInstance().registerCustomMsgCallback(callback)
    }

    fun unregisterCustomMsgCallback(callback: CustomMsgCallback) {
        MirrorCastSender.getInstance().unRegisterCustomMsgCallback(callback)
    }

    fun sendCustomMsg(ip: String, msg: String) {
        MirrorCastSender.getInstance().sendCustomMsg(ip, msg)
    }

    fun setDeviceName(deviceName: String?) {
        // The name is written to the MirrorCastApplication instance, not passed through
        // MirrorCastSender, and null is accepted.
        MirrorCastApplication.getInstance().deviceName = deviceName
    }

    /**
     * 查找发送端
     */
    fun startDiscovery() {
        // startService does not call this method, so discovery runs only after an explicit call;
        // stopService ends it.
        MirrorCastSender.getInstance().discoverReceiver(4486, 14486)
    }

    fun stopDiscovery() {
        MirrorCastSender.getInstance().stopDiscoverReceiver()
    }


    fun addSenderDeviceListener(senderDeviceListener: MirrorSenderCallback) {
        Log.d("AMCastSenderManager", "addSenderDeviceListener")
        // Duplicates are allowed, and a listener added twice is notified twice for each event.
        senderDeviceListeners.add(senderDeviceListener)
    }

    fun removeSenderDeviceListener(senderDeviceListener: MirrorSenderCallback) {
        senderDeviceListeners.remove(senderDeviceListener)
    }

    fun clearSenderListeners() {
        senderDeviceListeners.clear()
    }

    val senderDevices: List<MirrorSenderDevice>
        get() {
            // A new list is built on every read, so it does not track devices discovered later.
            // Every entry gets true as its fourth argument, and each read logs the count.
            val devices: MutableList<MirrorSenderDevice> = ArrayList()

            MirrorCastSender.getInstance().discoveredDevices.forEach {
                devices.add(
                    MirrorSenderDevice(
                        it.deviceName,
                        it.ipAddress,
                        it.deviceType,
                        true
                    )
                )
            }
            AppLogger.log("AMCastSenderManager", "getDiscoveredDevices=" + devices.size)
            return devices
        }

    val tvRequestCastJson: String
        get() {
            val jsonObject = JSONObject()
            jsonObject.put("Action", "TvRequestCast")
            // Produces {"Action":"TvRequestCast"}.
            return jsonObject.toString()
        }

    /**
     * Connect, disconnect and all-disconnect events are accepted and ignored; only up and down
     * events reach the listeners.
     */
    override fun onDeviceConnect(deviceName: String?, ipAddress: String?, deviceType: Int) {

    }

    override fun onDeviceDisconnect(
        deviceName: String?,
        ipAddress: String?,
        deviceType: Int,
        disconnectCode: Int
    ) {
    }

    override fun onDeviceUp(deviceName: String?, ipAddress: String?, deviceType: Int) {
        val device =
            MirrorSenderDevice(deviceName, ipAddress, deviceType, true)
        senderDeviceListeners.forEach {
            it.onDeviceConnected(device)
        }
    }

    override fun onDeviceDown(deviceName: String?, ipAddress: String?, deviceType: Int) {
        val device =
            MirrorSenderDevice(deviceName, ipAddress, deviceType, true)
        senderDeviceListeners.forEach {
            it.onDeviceDisconnected(device)
        }
    }

    override fun onAllDeviceDisconnect() {
    }

}

/*
 * Drives the home screen of a TV mirroring receiver. It fills the bound views with the network
 * name, a PIN made from the local IPv4 address and a QR code. It registers with the sender, AMCast
 * and AirPlay managers so that qualifying senders reach the activity's listeners and a starting
 * mirror session opens the matching player activity. Messages arriving through ObserverHub can
 * send a cloud share acceptance or open an RTC room. The activity owns the lifecycle:
 * initSystemServices must run before getWifiName can report a real network, and each register call
 * has an unregister counterpart that removes the same objects.
 */
package com.pelnemex.mirror.tv.ui.activity.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModel
import com.pelnemex.amcast.advanced.api.callback.AmcastCallback
import com.pelnemex.amcast.advanced.api.callback.AuthorizationListener
import com.pelnemex.common.Thread.ThreadManager
import com.pelnemex.common.logger.AppLogger
import com.pelnemex.mirror.tv.R
import com.pelnemex.mirror.tv.cloudcast.mgr.CloudAuthManager
import com.pelnemex.mirror.tv.cloudcast.mgr.CloudWebSocketManager
import com.pelnemex.mirror.tv.databinding.HomeActivityBinding
import com.pelnemex.mirror.tv.eventbus.ResultEvent
import com.pelnemex.mirror.tv.mgr.AirplayCallBackAdapter
import com.pelnemex.mirror.tv.mgr.AirplayReceiverManager
import com.pelnemex.mirror.tv.mgr.AmcastManager
import com.pelnemex.mirror.tv.mgr.SenderManager
import com.pelnemex.mirror.tv.mgr.SettingsManager
import com.pelnemex.mirror.tv.mgr.callback.MirrorSenderCallback
import com.pelnemex.mirror.tv.mirrorreceiver.TvAMCastPlayActivity
import com.pelnemex.mirror.tv.mirrorreceiver.TvAirPlayActivity
import com.pelnemex.mirror.tv.model.MirrorEvent
import com.pelnemex.mirror.tv.model.MirrorSenderDevice
import com.pelnemex.mirror.tv.receiver.NetBroadcastReceiver
import com.pelnemex.mirror.tv.receiver.WifiChangeReceiver
import com.pelnemex.mirror.tv.receiver.WifiStateObservable
import com.pelnemex.mirror.tv.ui.activity.HomeActivity
import com.pelnemex.mirror.tv.ui.activity.RTCRoomswActivity
import com.pelnemex.common.HandlerUtil
import com.pelnemex.mirror.tv.ui.util.ScreenUtil
import com.pelnemex.mirror.tv.ui.util.ShareUrlProvider
import com.pelnemex.mirror.tv.util.QrCodeUtils
import com.pelnemex.mirror.tv.util.ObserverHub
import com.pelnemex.mirror.tv.util.ValueListener
import com.pelnemex.mirrorcast.api.callback.CustomMsgCallback
import com.pelnemex.mirrorreceiver.ReceiverConfig
import com.pelnemex.wxcastcommonlib.utils.NetWorkUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Observer
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the activity and its binding directly, and every UI update goes through them. Lint's
 * static field leak warning is suppressed for this class.
 */
@SuppressLint("StaticFieldLeak")
class HomeViewModel(activity: HomeActivity?, binding: HomeActivityBinding) : ViewModel(),
    ValueListener {

    companion object {
        private const val TAG = "HomeViewModel"
    }

    /**
     * This and connectivityManager stay null until initSystemServices runs. While either is null,
     * getWifiName returns the "no wifi" text.
     */
    private var wifiManager: WifiManager? = null
    /**
     * Set by registerReceivers and reset to null after unregistering, so a later
     * unregisterReceivers call skips receivers that are already gone.
     */
    private var wifiChangeReceiver: WifiChangeReceiver? = null
    private var netBroadcastReceiver: NetBroadcastReceiver? = null
    private var connectivityManager: ConnectivityManager? = null

    /**
     * Called only for senders that pass checkDeviceAndNotify. If no listener is set, the event is
     * dropped.
     */
    var onDeviceUpListener: ((MirrorSenderDevice) -> Unit)? = null
    var onDeviceDownListener: ((MirrorSenderDevice) -> Unit)? = null


    var homeActivity: HomeActivity? = activity

    private var binding = binding


    /**
     * WifiStateObservable notifies through this observer, which posts updateView to the main
     * handler so the views are only touched on the main thread.
     */
    private var wifiObserver = Observer { _, _ -> HandlerUtil.getMainHandler().post { updateView() } }

    /**
     * wifi信息变化
     */
    fun updateView() {
        // The network name is written first. In the disconnected branch it is overwritten with the
        // no-network text, and the PIN text is masked as "****".
        binding.textThird.text = getWifiName()
        if (WifiStateObservable.getInstance().isConnected) {
            binding.relativeFirst.visibility = View.VISIBLE
            binding.footerBinding.noNetTips.visibility = View.GONE
            binding.textFourth.visibility = View.GONE
            showPin()
            loadQrCodeAsync()
        } else {
            binding.relativeFirst.visibility = View.GONE
            binding.footerBinding.noNetTips.visibility = View.VISIBLE
            binding.textThird.text = homeActivity?.getString(R.string.key_noNet)
            binding.textFirst.text = "****"
            binding.textFourth.visibility = View.VISIBLE
        }
    }

    /**
     * 仅对版本足够新的Apowersoft客户端执行回调
     */
    private fun checkDeviceAndNotify(
        senderDevice: MirrorSenderDevice,
        callback: () -> Unit,
    ) {
        // Only senders named "Pelnemex…" with deviceType 2 or 3 qualify, and only when their
        // client version is known and at least 149. With a null version the callback never runs.
        if (senderDevice.deviceName != null && senderDevice.deviceName.startsWith("Pelnemex") && (senderDevice.deviceType == 3 || senderDevice.deviceType == 2)) {
            // The version is looked up twice: once for the null check and again for the
            // comparison. For example, a version of 148 skips the callback, while 149 runs it.
            if (SenderManager.instance
                    .getClientVersion(senderDevice.ipAddress) != null
            ) {
                if (SenderManager.instance
                        .getClientVersion(senderDevice.ipAddress)!! >= 149
                ) {
                    callback()
                }
            }
        }
    }

    /**
     * 获取设备
     */
    fun getDevices(): List<MirrorSenderDevice> {
        // Produces a filtered snapshot of the sender list. It uses the same check as the connect
        // and disconnect callbacks, so the list agrees with what the listeners are told.
        val deviceList = mutableListOf<MirrorSenderDevice>()
        SenderManager.instance.senderDevices.forEach { senderDevice ->
            checkDeviceAndNotify(senderDevice) {
                deviceList.add(senderDevice)
            }
        }
        AppLogger.debug(TAG, "getDevices=${deviceList.size}")
        return deviceList
    }

    private val customMsgCallback = CustomMsgCallback { ip, msg ->
        AppLogger.debug(TAG, "amCastSenderCustomMsg:$msg")
        // A malformed message is logged and dropped. A message without "Action" and actions other
        // than the two below are ignored.
        val msgJson = try {
            // Invalid JSON makes the constructor throw JSONException, which ends the callback.
            JSONObject(msg)
        } catch (e: JSONException) {
            AppLogger.error(e, e.message)
            return@CustomMsgCallback
        }
        // opt gives null for a missing key, and null matches neither branch below.
        val action = msgJson.opt("Action")
        when (action) {
            "AcceptMirrorToTV" -> {
                AppLogger.debug(TAG, "AcceptMirrorToTV")
                // If "Port" is missing or is not an int, getInt throws and the connection uses
                // 15333.
                var port = 15333
                try {
                    port = msgJson.getInt("Port")
                } catch (e: Exception) {
                    AppLogger.error(e, e.message)
                }
                // Connects back to the IP that sent the message. The listener only logs the
                // outcome.
                AmcastManager.instance.connectToDevice(
                    ip,
                    port, object : AuthorizationListener {
                        override fun onConnectSuc() {
                            Log.d(TAG, "onConnectSuc")
                        }

                        override fun onConnectFail() {
                            Log.d(TAG, "onConnectFail")
                        }

                    })
            }

            "RefuseMirrorToTV" -> {
                // Does nothing if the activity reference is null.
                homeActivity?.showCastRefused()
            }
        }
    }

    private val amCastCallback = object : AmcastCallback() {
        override fun onMirrorStart(ip: String) {
            // The block runs on the main looper after a 10 ms delay. It posts MirrorEvent, shows
            // the delayed tips, then starts the AMCast player in a new task. super.onMirrorStart
            // runs right away, before the posted block.
            var handler = Handler(Looper.getMainLooper())
            handler?.postDelayed({
                homeActivity?.apply {
                    EventBus.getDefault().post(MirrorEvent())
                    showTipsDelayed()
                    val intent = Intent(
                        this,
                        TvAMCastPlayActivity::class.java
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }, 10)

            super.onMirrorStart(ip)
        }

    }

    private val airPlayCallback = object : AirplayCallBackAdapter() {
        override fun onMirrorStart(addr: String?) {
            // Unlike the AMCast path, this posts with no delay and does not call showTipsDelayed.
            var handler = HandlerUtil.getMainHandler()
            handler?.post {
                homeActivity?.apply {
                    EventBus.getDefault().post(MirrorEvent())
                    val intent = Intent(
                        this,
                        TvAirPlayActivity::class.java
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }

            super.onMirrorStart(addr)

        }
    }

    private val senderCallback: MirrorSenderCallback =
        object : MirrorSenderCallback {

            // Connect and disconnect are both filtered by checkDeviceAndNotify, so non-qualifying
            // senders reach neither listener.
            override fun onDeviceConnected(senderDevice: MirrorSenderDevice) {
                Log.d(TAG, "AMCastSenderManager onDeviceUp $senderDevice")
                checkDeviceAndNotify(senderDevice) {
                    onDeviceUpListener?.invoke(senderDevice)
                }
            }

            override fun onDeviceDisconnected(senderDevice: MirrorSenderDevice) {
                Log.d(TAG, "AMCastSenderManager onDeviceDown $senderDevice")
                checkDeviceAndNotify(senderDevice) {
                    onDeviceDownListener?.invoke(senderDevice)
                }
            }

        }

    /** ipv4转pin码
     *
     */
    fun showPin() {
        val ip = NetWorkUtil.getIpAddress(homeActivity)
        if (TextUtils.isEmpty(ip)) {
            return
        }
        AppLogger.debug(TAG, "createPinToShow ip:$ip")
        val sb = StringBuilder()
        if (ip.startsWith("192.168")) {
            //192.168网段只取后两位
            val index2 = ip.lastIndexOf(".")
            // Index 8 is the first character after "192.168.", so this slice is the third octet.
            var s = ip.substring(8, index2);
            var str = Integer.toHexString(Integer.parseInt(s))
            if (str.length < 2) {
                sb.append("0")
            }
            sb.append(str)
            s = ip.substring(index2 + 1)
            str = Integer.toHexString(Integer.parseInt(s))
            if (str.length < 2) {
                sb.append("0")
            }
            sb.append(str)
        } else {
            //第一位
            val index = ip.indexOf(".")
            var s = ip.substring(0, index)
            var str = Integer.toHexString(Integer.parseInt(s))
            if (str.length < 2) {
                sb.append("0")
            }
            sb.append(str)

            //第二位
            val rest = ip.substring(index + 1)
            // rest has the first octet removed, so its first and last dots bracket the third
            // octet.
            var index2 = rest.indexOf(".")
            s = rest.substring(0, index2)
            str = Integer.toHexString(Integer.parseInt(s))
            if (str.length < 2) {
                sb.append("0")
            }
            sb.append(str)

            //第三位
            var index3 = rest.lastIndexOf(".")
            s = rest.substring(index2 + 1, index3)
            str = Integer.toHexString(Integer.parseInt(s))
            if (str.length < 2) {
                sb.append("0")
            }
            sb.append(str)

            //第四位
            s = rest.substring(index3 + 1)
            str = Integer.toHexString(Integer.parseInt(s))
            if (str.length < 2) {
                sb.append("0")
            }
            sb.append(str)
        }
        // The text is set on the main handler, so the method can be called from any thread.
        HandlerUtil.getMainHandler()?.post {
            binding.textFirst.text = sb
        }
    }

    /**
     * 注册广播
     */
    fun registerReceivers() {
        //监听wifi连接状态
        wifiChangeReceiver = WifiChangeReceiver()
        // The actions are given as raw strings: network state change, Wi-Fi enabled state change
        // and connectivity change.
        val filter = IntentFilter()
        filter.addAction("android.net.wifi.STATE_CHANGE")
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        homeActivity?.registerReceiver(wifiChangeReceiver, filter)
        // This observer is what makes updateView run when the Wi-Fi state changes.
        // unregisterReceivers deletes it.
        WifiStateObservable.getInstance().addObserver(wifiObserver)
        //监听网络连接变化
        netBroadcastReceiver = NetBroadcastReceiver()
        // A second receiver for the connectivity action alone. The first filter also covers that
        // action.
        val netFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        homeActivity?.registerReceiver(netBroadcastReceiver, netFilter)
    }

    /**
     * 解注册广播
     */
    fun unregisterReceivers() {
        // 解绑监听器
        ObserverHub.removeObserver(this)

        // 注销所有动态注册的广播接收器
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. An exception here skips the rest of the try block, but the observer is
            // still deleted below.
            wifiChangeReceiver?.let {
                homeActivity?.unregisterReceiver(it)
                wifiChangeReceiver = null
            }
            netBroadcastReceiver?.let {
                homeActivity?.unregisterReceiver(it)
                netBroadcastReceiver = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 删除 Wi-Fi 状态观察者
        WifiStateObservable.getInstance().deleteObserver(wifiObserver)
    }

    /**
     *  注册Callback、客户端消息Callback、amcast
     */
    fun registerCallbacks() {
        // Registers four callbacks. unregisterCallbacks removes the same four objects.
        AppLogger.debug(TAG, "registerMirrorServiceCallback")
        SenderManager.instance.addSenderDeviceListener(senderCallback)
        SenderManager.instance.registerCustomMsgCallback(customMsgCallback)

        AmcastManager.instance.addCallback(amCastCallback)
        AirplayReceiverManager.instance.addCallback(airPlayCallback)
    }

    /**
     *  解绑Callback
     */
    fun unregisterCallbacks() {
        AppLogger.debug(TAG, "unregisterMirrorServiceCallback")
        SenderManager.instance.unregisterCustomMsgCallback(customMsgCallback)
        SenderManager.instance.removeSenderDeviceListener(senderCallback)

        AmcastManager.instance.removeCallback(amCastCallback)
        AirplayReceiverManager.instance.removeCallback(airPlayCallback)
    }

    /**
     * Reached through ObserverHub after initSystemServices adds this object. Only ResultEvent
     * values with code 201 or 110 are handled, and invalid message JSON is printed and ignored.
     */
    override fun onValueChanged(value: Any?) {
        if (value is ResultEvent) {
            if (value.code == 201) {
                try {
                    // For code 201, channel_name is sent as the "acceptShare" action. If the key
                    // is missing, optString gives an empty string.
                    val json = JSONObject(value.message)
                    val map: MutableMap<String?, String?> =
                        HashMap()
                    val channelName = json.optString("channel_name")
                    map["channel_name"] = channelName
                    CloudWebSocketManager.getInstance().sendActionAsync(
                        "acceptShare", map
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else if (value.code == 110) {
                try {
                    val json = JSONObject(value.message)
                    // Compares the cloud auth code with the message's "receiver" int as a string.
                    // A missing key gives optInt 0, which compares as "0". A match means the code
                    // is the text of an int, so the parseInt below succeeds.
                    if (CloudAuthManager.getInstance()
                            .cloudAuthInfo.code == json.optInt("receiver")
                            .toString()
                    ) {
                        val intent = Intent(
                            homeActivity, RTCRoomswActivity::class.java
                        )
                        val userId =
                            Integer.parseInt(CloudAuthManager.getInstance().cloudAuthInfo.code)
                        intent.putExtra("userId", userId)
                        intent.putExtra("room", json.optString("channel_name"))
                        intent.putExtra("token", json.optString("token"))
                        homeActivity?.startActivity(intent)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun loadQrCodeAsync() {
        // The bitmap is built on a ThreadManager thread and set on the main thread.
        ThreadManager.getInstance().execute {
            val bitmap = createQrBitmap()
            HandlerUtil.getMainHandler().post {
                binding.iconThird.setImageBitmap(bitmap)
            }
        }
    }



    /** 创建二维码
     * 创建一个二维码并添加logo
     */
    fun createQrBitmap(): Bitmap {
        // The device model JSON gets three extra entries. "Key" and "KEY" are separate entries
        // because JSON keys are case-sensitive.
        val deviceModel = QrCodeUtils.createDeviceModel(homeActivity)
        val deviceJson = deviceModel.toJson()
        try {
            deviceJson.put("Key", "OpenService")
            deviceJson.put("KEY", "StartMirror")
            deviceJson.put("CLOUDCODE", CloudAuthManager.getInstance().getAuthCode())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        var encodeConn = ""
        // The JSON is URL-encoded into the scene query parameter. If the encoding fails, scene is
        // left empty.
        encodeConn = try {
            URLEncoder.encode(deviceJson.toString(), "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
        val overlay = BitmapFactory.decodeResource(homeActivity?.resources, R.drawable.ic_qr_center)
        val qrStr: String = ShareUrlProvider.getUrl() + "?scene=$encodeConn"
        // Uses the view's current width for both sides of the square code. For example, a width of
        // 300 gives the last two arguments as 138 and 72.
        val width = binding.iconThird.width
        return QrCodeUtils.createQrCodeWithOverlay(
            qrStr,
            width, width,
            overlay,
            (width.toDouble() * 0.46).roundToInt(),
            (width.toDouble() * 0.24).roundToInt()
        )
    }


    /**
     * 获取Wifi
     */
    @SuppressLint("MissingPermission")
    fun getWifiName(): String {
        // The cases are checked in order. Missing managers give "no wifi". A connected Ethernet
        // link wins even if Wi-Fi is also connected. Otherwise the Wi-Fi SSID is returned with its
        // quotes removed, so "\"Home\"" becomes Home.
        var wifiName: String? = ""
        if (wifiManager == null || connectivityManager == null) return homeActivity?.getString(R.string.home_no_wifi) ?: ""
        val ethernetNetworkInfo = connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)
        val wifiNetworkInfo = connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (ethernetNetworkInfo?.isConnected == true || wifiNetworkInfo?.isConnected == true) {
            if (ethernetNetworkInfo?.isConnected == true) return homeActivity?.getString(R.string.home_link_net_not_wifi) ?: ""
            // 获取当前连接的 Wi-Fi 名称
            wifiName = wifiManager?.connectionInfo?.ssid?.replace("\"", "")
            Log.d("wifiName", "$wifiName")
            // An SSID containing "unknown" is replaced by a generic Wi-Fi label. A null SSID falls
            // through to "no wifi".
            if (wifiName?.contains("unknown") == true) return homeActivity?.getString(R.string.key_wifi_network) ?: ""
            wifiName?.let { return it }
        }
        return homeActivity?.getString(R.string.home_no_wifi) ?: ""
    }


    /**
     * 初始化系统服务
     */
    fun initSystemServices() {
        // WifiManager comes from the application context and ConnectivityManager from the
        // activity. The ObserverHub registration is undone in unregisterReceivers.
        wifiManager = homeActivity?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        connectivityManager = homeActivity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        // 绑定监听器
        ObserverHub.addObserver(this)
    }

    /**
     * 应用镜像设置
     */
    fun applyMirrorSettings() {
        // On the first run, mirrorMode is set to 1 and the flag is cleared, so this happens once.
        if (SettingsManager.getInstance().isFirstOpen) {
            SettingsManager.getInstance().mirrorMode = 1
            SettingsManager.getInstance().isFirstOpen = false
        }

        // Only mode 2 selects soft decoding; any other value turns it off. The same flag goes to
        // ReceiverConfig, AirPlay and AMCast so they stay consistent.
        val isSoftDecode = SettingsManager.getInstance().mirrorMode == 2
        with(ReceiverConfig.getInstance()) {
            setSoftDecode(isSoftDecode)
        }

        AirplayReceiverManager.instance.setSoftDecode(isSoftDecode)
        AmcastManager.instance.setSoftDecode(isSoftDecode)
        // AMCast's portrait setting is the inverse of ScreenUtil.isPortraitAllowed.
        AmcastManager.instance.setPortrait(!ScreenUtil.isPortraitAllowed())
        AirplayReceiverManager.instance.setResolution(SettingsManager.getInstance().resolution)
    }

    /**
     * One Runnable instance is kept so that removeCallbacks can cancel a stop scheduled earlier.
     */
    private val stopDiscoveryRunnable = Runnable { SenderManager.instance.stopDiscovery() }

    /**
     * Discovery runs for delay ms (6 s by default). Each call replaces the stop scheduled by an
     * earlier call.
     */
    fun refreshDevices(delay: Long = 6000) {
        AppLogger.debug(TAG, "refreshDevices")
        SenderManager.instance.startDiscovery()
        HandlerUtil.getMainHandler().removeCallbacks(stopDiscoveryRunnable)
        HandlerUtil.getMainHandler().postDelayed(stopDiscoveryRunnable, delay)
    }

}

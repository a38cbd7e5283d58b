/*
 * Runs a TCP server on a background executor that accepts connections and gives each one its own
 * handler thread, stored by client IP. startServer binds the first free port at or above the
 * requested one and then loops on accept. Each handler first sends this device's info as JSON. It
 * then treats every chunk it reads as a message, parses the device name and type from it, and
 * posts a RequestAuthorizationEvent. stopServer sets a volatile flag and closes the clients and
 * the listening socket, which ends the accept loop. Any other failure of the loop tears the server
 * down and retries later.
 */
package com.pelnemex.mirror.tv.pcsocket

import android.text.TextUtils
import com.pelnemex.common.HandlerUtil
import com.pelnemex.common.Thread.ThreadManager
import com.pelnemex.common.business.api.ApplicationConfig
import com.pelnemex.common.logger.AppLogger
import com.pelnemex.mirrorcast.MirrorCastApplication
import com.pelnemex.mirrorcast.event.RequestAuthorizationEvent
import com.pelnemex.mirrorcast.util.DeviceInfoHelper
import com.pelnemex.mirrorcast.util.NetworkUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.io.InputStream
import java.io.OutputStream
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap

object PcSocketManager {
    private var serverSocket: ServerSocket? = null
    @Volatile
    private var stopRequested = false
    /**
     * Keyed by IP text without the leading slash. The accept loop writes it, handler threads
     * remove their own entries, and getSocket reads it, so it must tolerate concurrent access.
     */
    private val clientThreads = ConcurrentHashMap<String, PcSocket>()

    fun startServer(port: Int) {
        AppLogger.debug("PcSocketServer", "startServer")
        ThreadManager.getExecutor("startPcServerSocket").execute {
            stopRequested = false
            var serverPort = port
            // If a socket is already open it is reused and the port argument is ignored, so the
            // port search and bind happen only on the first call after a stop.
            if (serverSocket == null) {
                // Skip ports that are already taken
                while (NetworkUtils.isPortInUse(serverPort)) {
                    // Example: with 8000 taken and 8001 free, the server binds 8001, and
                    // serverPort keeps 8001 for any later retry.
                    serverPort += 1
                }
                try {
                    AppLogger.debug("PcSocketServer", "startServer port:$serverPort")
                    // If the bind throws, serverSocket stays null. server!! below then throws, and
                    // the catch block treats that as an unexpected failure and schedules a retry.
                    serverSocket = ServerSocket(serverPort)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLogger.logException(e, "PcSocketServer startServer error:${e.message}")
                }
            }
            val server = serverSocket
            try {
                while (!stopRequested) {
                    val clientSocket = server!!.accept()
                    AppLogger.debug("PcSocketServer", "accept:${clientSocket?.inetAddress}")
                    val socketIp = clientSocket?.inetAddress.toString().substring(1)
                    // put returns the previous handler for the same IP, which is closed, so each
                    // IP keeps one live connection.
                    clientThreads.put(socketIp, PcSocket(clientSocket, this).apply { start() })?.close()
                    AppLogger.debug("PcSocketServer", "socket accept:$socketIp, list:${clientThreads.size}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.error("PcSocketServer", "startServer error:${e.message}")
                // This path also runs when stopServer closes the socket from another thread,
                // because a blocked accept() then throws. By then serverSocket may already be a
                // later startServer's, which is left alone. Otherwise the server is torn down and a
                // restart on serverPort is posted after RETRY_DELAY_MS (1000 ms).
                val stoppedByCaller = stopRequested || serverSocket !== server
                if (!stoppedByCaller) {
                    stopServer()
                    clientThreads.clear()
                    HandlerUtil.getHandler().postDelayed({ startServer(serverPort) }, RETRY_DELAY_MS)
                }
            } finally {
                AppLogger.error("PcSocketServer", "startServer end")
            }
        }
    }

    /**
     * The flag is set before the socket is closed, so the accept loop's catch block sees
     * stopRequested and does not post a retry. Map entries are not removed here; each handler
     * removes its own entry when its thread ends.
     */
    fun stopServer() {
        AppLogger.debug("PcSocketServer", "stopServer")
        stopRequested = true
        if (serverSocket != null && serverSocket?.isClosed == false) {
            clientThreads.forEach { entry -> entry.value.close() }
            serverSocket?.close()
            serverSocket = null
        }
        AppLogger.debug("PcSocketServer", "stopServer end")
    }

    /**
     * Handles one connection on its own thread; the fields are filled in by run and getDeviceInfo.
     */
    class PcSocket(private var socket: Socket?, private val server: PcSocketManager) : Thread() {
        private var outputStream: OutputStream? = null
        private var inputStream: InputStream? = null
        private var clientIp: String = ""
        private var linkType = 0
        private var deviceType = 0
        private var version = 1
        private var wifiConnectType = 0

        private var deviceName: String? = ""

        /**
         * Integer keys that are missing keep their earlier values, so fields carry over from one
         * message to the next. A non-integer value makes getInt throw, which leads into the string
         * fallback.
         */
        private fun getDeviceInfo(data: String) {
            AppLogger.debug("PcSocketServer", "getDeviceInfo:$data")
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject(data).run {
                        deviceName = optString("deviceName", clientIp)
                        if (has("linkType")) {
                            linkType = getInt("linkType")
                        }
                        if (has("deviceType")) {
                            deviceType = getInt("deviceType")
                        }
                        if (has("version")) {
                            version = getInt("version")
                        }
                        if (has("wifiConnectType")) {
                            wifiConnectType = getInt("wifiConnectType")
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // Fallback for the non-JSON form "{deviceName:<name>}"
                    if (data.startsWith("{deviceName:") && data.length > PREFIX_DEVICE_NAME_LENGTH + 1) {
                        // Example: "{deviceName:TV}" has length 15, so substring(12, 14) gives
                        // "TV". The length check requires at least one character between the
                        // prefix and the closing brace.
                        deviceName = data.substring(PREFIX_DEVICE_NAME_LENGTH, data.length - 1)
                    }
                }
            }
            // The map entry for this IP is usually this same thread, so an empty name normally
            // ends up as clientIp.
            deviceName = if (TextUtils.isEmpty(deviceName)) {
                val clientThread = clientThreads[clientIp]
                if (clientThread != null && !TextUtils.isEmpty(clientThread.deviceName)) {
                    clientThread.deviceName
                } else {
                    clientIp
                }
            } else {
                deviceName
            }
        }

        private fun receiveMessages() {
            try {
                while (socket?.isConnected == true) {
                    // There is no message framing: each read of up to 1024 bytes is parsed as one
                    // whole message and posts one event.
                    val bytes = ByteArray(BUFFER_SIZE)
                    val size = inputStream?.read(bytes)
                    if (size != null && size != -1) {
                        val message = bytes.copyOf(size)
                        AppLogger.debug("PcSocketServer", "receiveMsg:${message.decodeToString()}")
                        getDeviceInfo(message.decodeToString())
                        EventBus.getDefault().post(
                            RequestAuthorizationEvent(clientIp, deviceName, deviceType)
                        )
                    } else {
                        // End of stream: the peer closed the connection.
                        break
                    }
                }
                AppLogger.error("PcSocketServer", "receiveMsg socket is not connect!!")
            } catch (e: Exception) {
                AppLogger.error("PcSocketServer", "receiveMsg error:${e.message}")
                e.printStackTrace()
            }
        }

        /**
         * The streams are nulled so that a later sendMessage becomes a no-op through the safe
         * calls. This can be called both from the accept thread, when a newer connection replaces
         * this one, and from this thread.
         */
        fun close() {
            AppLogger.debug("PcSocketServer", "closeSocket")
            outputStream?.close()
            outputStream = null
            inputStream?.close()
            inputStream = null
            if (socket != null && socket?.isClosed == false) {
                socket?.close()
                socket = null
            }
        }

        /**
         * Write failures are only logged; the caller gets no signal.
         */
        fun sendMessage(message: String) {
            AppLogger.debug("PcSocketServer", "sendMsg: $message")
            try {
                AppLogger.debug("PcSocketServer", "sendMsg toJson:$message")
                outputStream?.write(message.toByteArray(Charsets.UTF_8))
                outputStream?.flush()
            } catch (e: Exception) {
                AppLogger.error("PcSocketServer", "sendMsg error:${e.message}")
                e.printStackTrace()
            }
        }

        /**
         * The streams must be opened before sendMessage and receiveMessages, which rely on them.
         * The device info is sent before any reading starts.
         */
        override fun run() {
            super.run()
            clientIp = socket?.inetAddress.toString().substring(1)
            AppLogger.debug("PcSocketServer", "SocketThread start:$clientIp")
            socket?.keepAlive = true
            outputStream = socket?.getOutputStream()
            inputStream = socket?.getInputStream()
            val notifyDeviceInfoMessage =
                DeviceInfoHelper.getInstance(MirrorCastApplication.getContext())
                    .getDeviceInfoJson().run {
                        put("Action", "NotifyDeviceInfo")
                        put("version", ApplicationConfig.getInstance().getVersion())
                        toString()
                    }
            sendMessage(notifyDeviceInfoMessage)
            receiveMessages()
            close()
            // The two-argument remove deletes the entry only if it still maps to this thread, so a
            // newer connection from the same IP is kept.
            clientThreads.remove(clientIp, this)
        }
    }

    /**
     * Returns the current handler for that IP, or null if no connection is stored for it.
     */
    fun getSocket(ip: String): PcSocket? {
        return clientThreads[ip]
    }

    private const val BUFFER_SIZE = 1024
    private const val RETRY_DELAY_MS = 1000L
    /**
     * Length of the "{deviceName:" prefix used by the fallback parser.
     */
    private const val PREFIX_DEVICE_NAME_LENGTH = 12
}

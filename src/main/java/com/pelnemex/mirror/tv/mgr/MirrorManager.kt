/*
 * Starts and stops the receiving services as a group. startMirrorServer brings up the sender
 * service, the DLNA receiver, the Amcast receiver, the AirPlay receiver and the PC socket server
 * on port 16345, in that order. stopMirrorServer queues a stop-H264 message on a background
 * dispatcher, then stops the sender, Amcast, AirPlay and PC socket services.
 */
package com.pelnemex.mirror.tv.mgr

import com.pelnemex.mirror.tv.mirrorreceiver.DLNAReceiverManager
import com.pelnemex.mirror.tv.pcsocket.PcSocketManager
import com.pelnemex.common.logger.AppLogger
import com.pelnemex.mirrorcast.screencast.mgr.TaskDispatcher
import com.pelnemex.mirrorcast.screencast.servlet.ChannelSocketServlet

object MirrorManager {

    fun startMirrorServer() {
        AppLogger.log("MirrorManager", "startMirrorServer")
        SenderManager.instance.startService()
        DLNAReceiverManager.getInstance().startReceiver()
        AmcastManager.instance.register()
        AirplayReceiverManager.instance.start()
        PcSocketManager.startServer(16345)
    }

    fun stopMirrorServer() {
        AppLogger.log("MirrorManager", "stopMirrorServer")
        // The message is sent on the "sendDisconnectMsg" dispatcher without waiting, so it can run
        // while the services below are already stopping.
        TaskDispatcher.getInstance("sendDisconnectMsg").execute() {
            sendStopH264Message()
        }
        SenderManager.instance.stopService()
        AmcastManager.instance.unregister()
        AirplayReceiverManager.instance.stop()
        PcSocketManager.stopServer()
    }

    private fun sendStopH264Message() {
        ChannelSocketServlet.sendMessage(ChannelSocketServlet.getStopH264SocketJson())
    }
}

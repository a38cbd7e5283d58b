/*
 * Wraps the AirPlay receiver SDK behind one shared instance and passes each receiver event on to a
 * list of registered AirplayCallBack listeners. init must run first. start then makes this object
 * the SDK's callback, and events are forwarded to the listeners in the order they were added. stop
 * empties that list before stopping the SDK, and restart relaunches the receiver on a background
 * dispatcher without touching the list. The remaining methods pass player calls and settings
 * straight through to the SDK singletons.
 */
package com.pelnemex.mirror.tv.mgr

import android.app.Activity
import android.app.Application
import android.view.TextureView
import com.pelnemex.airplay.advanced.api.AirplayReceiverAdvanced
import com.pelnemex.airplay.advanced.api.callback.AirplayCallBack
import com.pelnemex.airplay.advanced.api.callback.AirplayViewCallback
import com.pelnemex.airplay.advanced.receiver.AirPlayManager
import com.pelnemex.airplay.advanced.receiver.AirplayMirrorManager
import com.pelnemex.airplayreceiver.AirplayConfig
import com.pelnemex.mirrorcast.screencast.mgr.TaskDispatcher

class AirplayReceiverManager : AirplayCallBack {

    /**
     * Listeners are called in insertion order. Duplicates are allowed, so a callback added twice
     * receives every event twice.
     */
    private val callbacks:MutableList<AirplayCallBack> = ArrayList()

    private fun restartAirplay() {
        AirPlayManager.getInstance().stopAirplay()
        // The one-second pause between stopping and starting blocks the current thread, so restart
        // runs this method on a TaskDispatcher worker and not on the caller's thread.
        Thread.sleep(1000)
        AirplayReceiverAdvanced.getInstance().startAirplayReceiver()
    }

    override fun onMirrorStart(ip: String?) {
        callbacks.forEach {
            it.onMirrorStart(ip)
        }
    }

    override fun onAudioStart(ip: String?) {
        callbacks.forEach {
            it.onAudioStart(ip)
        }
    }

    override fun onMirrorStop(ip: String?) {
        callbacks.forEach {
            it.onMirrorStop(ip)
        }
    }

    override fun onAudioQuit(ip: String?) {
        callbacks.forEach {
            it.onAudioQuit(ip)
        }
    }

    override fun onOpenFail() {
        callbacks.forEach {
            it.onOpenFail()
        }
    }

    override fun onWaitTimeOut() {
        callbacks.forEach {
            it.onWaitTimeOut()
        }
    }

    override fun onOpenSuccess() {
        callbacks.forEach {
            it.onOpenSuccess()
        }
    }

    fun init(application: Application, name: String) {
        AirplayReceiverAdvanced.init(application, name, "", "", null)
    }

    fun start() {
        // Clearing first removes every callback registered on the SDK, including ones added
        // elsewhere, so this manager is the only one registered; calling start twice still
        // registers it once.
        AirplayReceiverAdvanced.getInstance().clearAirplayCallBack()
        AirplayReceiverAdvanced.getInstance().startAirplayReceiver()
        AirplayReceiverAdvanced.getInstance().addAirplayCallBack(this)
    }

    fun stop() {
        // Listeners are dropped before the SDK stops, so events delivered during or after shutdown
        // reach nobody. A later start does not restore them, so callers must add them again.
        this.clearCallbacks()
        AirplayReceiverAdvanced.getInstance().stopAirplay()
    }

    fun restart() {
        // Runs on the dispatcher named "airplayRestart" and returns at once. Unlike stop, it keeps
        // the listener list, so current listeners keep receiving events after the restart.
        TaskDispatcher.getInstance("airplayRestart").execute() {
            restartAirplay()
        }
    }

    fun addCallback(callback: AirplayCallBack) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: AirplayCallBack) {
        // ArrayList.remove deletes only the first matching entry and ignores a callback that is
        // not in the list.
        callbacks.remove(callback)
    }

    fun clearCallbacks() {
        callbacks.clear()
    }

    fun initPlayer(activity: Activity, airplayViewCallback: AirplayViewCallback) {
        AirplayReceiverAdvanced.getInstance().initPlayer(activity, airplayViewCallback)
    }

    fun releasePlayer() {
        AirplayReceiverAdvanced.getInstance().releasePlayer()
    }

    /**
     * 设置 airplay 分辨率
     */
    fun setResolution(airplayResolution: Int) {
        AirplayReceiverAdvanced.getInstance().setAirplayResolution(airplayResolution)
    }

    fun setDeviceName(deviceName: String) {
        AirplayConfig.getInstance().setDeviceName(deviceName)
    }

    fun setPortrait(portrait: Boolean) {
        AirPlayManager.getInstance().setPortrait(portrait)
    }

    fun setSurfaceTextureCallback(surfaceTextureCallback: TextureView.SurfaceTextureListener?) {
        AirplayMirrorManager.getInstance().setSurfaceTextureCallback(surfaceTextureCallback)
    }

    fun setSoftDecode(softDecode:Boolean) {
        AirplayReceiverAdvanced.getInstance().setSoftDecode(softDecode)
    }

    fun muteAudio(ip: String) {
        // muteAudio and unmuteAudio call the same SDK method, passing true and false
        // respectively.
        AirplayReceiverAdvanced.getInstance().muteAudio(ip, true)
    }

    fun unmuteAudio(ip: String) {
        AirplayReceiverAdvanced.getInstance().muteAudio(ip, false)
    }

    fun closeConnection(ip:String?) {
        AirplayReceiverAdvanced.getInstance().closeAirplayConnection(ip)
    }

    private object Holder {
        /**
         * Created when Holder is first accessed, through JVM class initialization, so every caller
         * shares the same manager.
         */
        private val instance = AirplayReceiverManager()

        fun getInstance(): AirplayReceiverManager {
            return instance
        }
    }

    companion object {
        /**
         * Lets Java code call AirplayReceiverManager.getInstance() as a static method.
         */
        @JvmStatic
        val instance: AirplayReceiverManager
            get() = Holder.getInstance()
    }
}

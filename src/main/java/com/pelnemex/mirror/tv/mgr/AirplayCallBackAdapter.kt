/*
 * Routes each AirplayCallBack event, with its arguments unchanged, to the handle method named for
 * the same event. Every handle method here has an empty body, so an instance of this adapter
 * receives all seven events and takes no action on any of them.
 */
package com.pelnemex.mirror.tv.mgr

import com.pelnemex.airplay.advanced.api.callback.AirplayCallBack

abstract class AirplayCallBackAdapter : AirplayCallBack {
    override fun onMirrorStart(ip: String?) {
        handleMirrorStart(ip)
    }

    override fun onAudioStart(ip: String?) {
        handleAudioStart(ip)
    }

    override fun onMirrorStop(ip: String?) {
        handleMirrorStop(ip)
    }

    override fun onAudioQuit(ip: String?) {
        handleAudioQuit(ip)
    }

    override fun onOpenFail() {
        handleOpenFail()
    }

    override fun onWaitTimeOut() {
        handleWaitTimeOut()
    }

    override fun onOpenSuccess() {
        handleOpenSuccess()
    }

    fun handleMirrorStart(ip: String?) {}
    fun handleAudioStart(ip: String?) {}
    fun handleMirrorStop(ip: String?) {}
    fun handleAudioQuit(ip: String?) {}
    fun handleOpenFail() {}
    fun handleWaitTimeOut() {}
    fun handleOpenSuccess() {}
}

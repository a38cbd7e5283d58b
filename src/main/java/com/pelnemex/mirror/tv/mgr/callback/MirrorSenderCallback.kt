/*
 * Receives a MirrorSenderDevice each time a sender connects or disconnects.
 */
package com.pelnemex.mirror.tv.mgr.callback

import com.pelnemex.mirror.tv.model.MirrorSenderDevice

interface MirrorSenderCallback {
    fun onDeviceConnected(device: MirrorSenderDevice)
    fun onDeviceDisconnected(device: MirrorSenderDevice)
}

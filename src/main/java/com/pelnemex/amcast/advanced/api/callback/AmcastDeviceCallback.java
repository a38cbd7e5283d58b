package com.pelnemex.amcast.advanced.api.callback;

import com.pelnemex.amcast.advanced.receiver.bean.AmcastSenderDevice;

/**
 * A phone's channel to this TV opened (up) or closed (down).
 */
public interface AmcastDeviceCallback {
    void onSenderDeviceUp(AmcastSenderDevice senderDevice);

    void onSenderDeviceDown(AmcastSenderDevice senderDevice);
}

package com.pelnemex.airplayreceiver.api.callback;

/**
 * Listener of the receiver's device status, held by AirplayReceiverApplication.
 */
public interface AirplayDeviceStatusCallback {
}

package com.pelnemex.airplay.advanced.api.callback;

import com.pelnemex.airplayreceiver.api.callback.AirplayServiceCallback;

/**
 * The AirPlay service and session events the SDK hands to the app (see AirplayServiceCallback for
 * the methods).
 */
public interface AirplayCallBack extends AirplayServiceCallback {
}

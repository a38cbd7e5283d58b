/*
 * Stand-in for io.agora.rtc.models.ClientRoleOptions of the Agora RTC SDK 3.x.
 */
package io.agora.rtc.models;

import io.agora.rtc.Constants;

public class ClientRoleOptions {
    public int audienceLatencyLevel = Constants.AUDIENCE_LATENCY_LEVEL_ULTRA_LOW_LATENCY;
}

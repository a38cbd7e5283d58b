/*
 * Stand-in for com.google.android.gms.cast.tv.SenderDisconnectedEventInfo of the Cast TV receiver
 * SDK (play-services-cast-tv, not served): which sender went away.
 */
package com.google.android.gms.cast.tv;

public class SenderDisconnectedEventInfo {
    private final SenderInfo senderInfo;

    public SenderDisconnectedEventInfo(SenderInfo senderInfo) {
        this.senderInfo = senderInfo;
    }

    public SenderInfo getSenderInfo() {
        return senderInfo;
    }
}

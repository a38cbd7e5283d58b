/*
 * Stand-in for com.google.android.gms.cast.tv.SenderInfo of the Cast TV receiver SDK
 * (com.google.android.gms:play-services-cast-tv, served by no registry here): a connected sender.
 */
package com.google.android.gms.cast.tv;

public class SenderInfo {
    private final String senderId;

    public SenderInfo(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderId() {
        return senderId;
    }
}

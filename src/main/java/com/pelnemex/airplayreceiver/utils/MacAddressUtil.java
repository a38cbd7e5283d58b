package com.pelnemex.airplayreceiver.utils;

/**
 * The AirPlay service's hardware address as text, "AA:BB:CC:DD:EE:FF".
 */
public class MacAddressUtil {

    private static final MacAddressUtil INSTANCE = new MacAddressUtil();

    public static MacAddressUtil getInstance() {
        return INSTANCE;
    }

    private MacAddressUtil() {
    }

    public String getMacAddress() {
        byte[] mac = NetworkUtils.getInstance().getMacAddress();
        StringBuilder text = new StringBuilder();
        for (byte b : mac) {
            if (text.length() > 0) {
                text.append(':');
            }
            text.append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }
}

package com.pelnemex.airplayreceiver.utils;

import com.pelnemex.airplayreceiver.AirplayConfig;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;

/**
 * Address and hardware address of the network interface the AirPlay service runs on.
 */
public class NetworkUtils {

    private static final NetworkUtils INSTANCE = new NetworkUtils();

    public static NetworkUtils getInstance() {
        return INSTANCE;
    }

    private NetworkUtils() {
    }

    /**
     * IPv4 address of the interface named ifName. Without a name, or when that interface has no
     * IPv4 address, the first IPv4 address of an interface that is up and not loopback; else the
     * loopback address.
     */
    public static String getAddress(String ifName) {
        try {
            if (ifName != null) {
                NetworkInterface named = NetworkInterface.getByName(ifName);
                String address = ipv4Of(named);
                if (address != null) {
                    return address;
                }
            }
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isUp() && !nif.isLoopback()) {
                    String address = ipv4Of(nif);
                    if (address != null) {
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            // falls back to loopback
        }
        return "127.0.0.1";
    }

    private static String ipv4Of(NetworkInterface nif) {
        if (nif == null) {
            return null;
        }
        for (InetAddress address : Collections.list(nif.getInetAddresses())) {
            if (address instanceof Inet4Address) {
                return address.getHostAddress();
            }
        }
        return null;
    }

    /**
     * Hardware address of the service's interface. An interface without one (loopback, virtual)
     * gets a stable locally administered address made from the device id.
     */
    public byte[] getMacAddress() {
        try {
            InetAddress address = InetAddress.getByName(getAddress(AirplayConfig.getInstance().getInterfaceName()));
            NetworkInterface nif = NetworkInterface.getByInetAddress(address);
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac != null && mac.length == 6 && !allZero(mac)) {
                return mac;
            }
        } catch (Exception e) {
            // falls back to the derived address
        }
        String seed = String.valueOf(AirplayConfig.getInstance().getDeviceId());
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            byte[] mac = new byte[6];
            System.arraycopy(digest, 0, mac, 0, 6);
            // locally administered, unicast
            mac[0] = (byte) ((mac[0] & 0xFC) | 0x02);
            return mac;
        } catch (Exception e) {
            return new byte[]{0x02, 0, 0, 0, 0, 1};
        }
    }

    private static boolean allZero(byte[] bytes) {
        for (byte b : bytes) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }
}

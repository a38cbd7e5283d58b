/*
 * The shared state is the single JmDNS responder in jmDNS, swapped and closed only under this
 * object's monitor, so a rerun of run replaces an earlier advertisement instead of adding a second
 * one. run reads port, interfaceName and callback once at its start, so changing them mid-run
 * affects only the next run.
 */
package com.pelnemex.airplayreceiver.dns;

import com.pelnemex.airplayreceiver.AirplayConfig;
import com.pelnemex.airplayreceiver.log.AirplayLog;
import com.pelnemex.airplayreceiver.utils.MacAddressUtil;
import com.pelnemex.airplayreceiver.utils.NetworkUtils;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * Advertises the receiver over multicast DNS on the port the engine listens on: an _airplay
 * service named after the device and a _raop service named "<mac>@<device>", with the TXT records
 * senders read. run registers (on the service's interface address) and reports success or fail
 * with the port to the callback; stop withdraws both.
 */
public class AirplayDiscoveryServer implements Runnable {

    /**
     * Told once per run, with the port that run read at its start.
     */
    public interface DiscoveryCallback {
        void success(int port);

        void fail(int port);
    }

    static final String AIRPLAY_TYPE = "_airplay._tcp.local.";
    static final String RAOP_TYPE = "_raop._tcp.local.";
    private static final String PK = "f3769a660475d27b4f6040381d784645e13e21c53e6d2da6a8c3d757086fc336";
    private static final String TAG = "AirplayDiscoveryServer";

    private static final AirplayDiscoveryServer INSTANCE = new AirplayDiscoveryServer();

    private volatile String interfaceName;
    private volatile int port;
    private volatile DiscoveryCallback callback;
    /**
     * Null when nothing is advertised.
     */
    private JmDNS jmDNS;

    public static AirplayDiscoveryServer getInstance() {
        return INSTANCE;
    }

    protected AirplayDiscoveryServer() {
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * The port advertised, that is the engine's.
     */
    public int getPort() {
        return port;
    }

    public void setCallback(DiscoveryCallback callback) {
        this.callback = callback;
    }

    /**
     * Clears only if the same instance is still set, so an earlier owner cannot remove a newer
     * callback.
     */
    public void removeCallback(DiscoveryCallback callback) {
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    /**
     * Address the responder binds to; null lets JmDNS choose.
     */
    protected InetAddress address(String interfaceName) throws Exception {
        return InetAddress.getByName(NetworkUtils.getAddress(interfaceName));
    }

    @Override
    public void run() {
        // Snapshots, so the callback reports the port actually registered even if setPort runs
        // meanwhile.
        int servicePort = port;
        DiscoveryCallback cb = callback;
        try {
            String name = AirplayConfig.getInstance().getDeviceName();
            String mac = MacAddressUtil.getInstance().getMacAddress();
            // The responder is created before the lock is taken. If the address lookup or the
            // creation throws, the catch reports fail and any earlier responder stays advertised.
            JmDNS dns = JmDNS.create(address(interfaceName), name + "-jmdns");
            synchronized (this) {
                stopLocked();
                jmDNS = dns;
            }
            // Both services use servicePort, with weight and priority 0. An exception from either
            // registration goes to fail; a service already registered stays until the next stop or
            // run closes dns.
            dns.registerService(ServiceInfo.create(AIRPLAY_TYPE, name, servicePort, 0, 0, airplayRecords(mac)));
            // The MAC loses its colons: "AA:BB:CC:DD:EE:FF" with the name "Room" gives
            // "AABBCCDDEEFF@Room".
            dns.registerService(ServiceInfo.create(RAOP_TYPE, mac.replace(":", "") + "@" + name, servicePort, 0, 0, raopRecords()));
            AirplayLog.d(TAG, "advertised " + name + " on port " + servicePort);
            if (cb != null) {
                cb.success(servicePort);
            }
        } catch (Exception e) {
            AirplayLog.e(TAG, "advertising failed: " + e);
            if (cb != null) {
                cb.fail(servicePort);
            }
        }
    }

    public void stop() {
        synchronized (this) {
            stopLocked();
        }
    }

    /**
     * The caller must hold this monitor. jmDNS is set to null even when close throws, so it is
     * never closed twice.
     */
    private void stopLocked() {
        if (jmDNS != null) {
            try {
                // close also withdraws the registered services
                jmDNS.close();
            } catch (Exception e) {
                AirplayLog.e(TAG, "stop: " + e);
            }
            jmDNS = null;
        }
    }

    /**
     * Only deviceid varies, taken from the MAC passed in; a new map is built on each call.
     */
    static Map<String, String> airplayRecords(String mac) {
        Map<String, String> txt = new HashMap<>();
        txt.put("deviceid", mac);
        txt.put("model", "AppleTV3,2");
        txt.put("srcvers", "220.68");
        txt.put("vv", "2");
        txt.put("flags", "0x4");
        txt.put("pw", "false");
        txt.put("pk", PK);
        txt.put("features", "0x5A7FFFF7,0x1E");
        txt.put("rmodel", "PC1.0");
        txt.put("rrv", "1.01");
        txt.put("rsv", "1.00");
        return txt;
    }

    /**
     * All values are constant. Several repeat the airplay set under other keys: am matches model,
     * vs matches srcvers, sf matches flags, ft matches features, and pk is the same.
     */
    static Map<String, String> raopRecords() {
        Map<String, String> txt = new HashMap<>();
        txt.put("txtvers", "1");
        txt.put("cn", "0,1,3");
        txt.put("ch", "2");
        txt.put("ek", "1");
        txt.put("et", "0,3,5");
        txt.put("sv", "false");
        txt.put("tp", "UDP");
        txt.put("sm", "false");
        txt.put("ss", "16");
        txt.put("sr", "44100");
        txt.put("vn", "65537");
        txt.put("da", "true");
        txt.put("md", "0,1,2");
        txt.put("am", "AppleTV3,2");
        txt.put("pw", "false");
        txt.put("vs", "220.68");
        txt.put("sf", "0x4");
        txt.put("ft", "0x5A7FFFF7,0x1E");
        txt.put("pk", PK);
        return txt;
    }
}

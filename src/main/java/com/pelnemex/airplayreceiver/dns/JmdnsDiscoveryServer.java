package com.pelnemex.airplayreceiver.dns;

import java.net.InetAddress;

/**
 * Fallback advertiser, tried when AirplayDiscoveryServer fails on the service's interface: the
 * same services and records, on the address JmDNS chooses itself.
 */
public class JmdnsDiscoveryServer extends AirplayDiscoveryServer {

    public interface JmdnsDiscoveryCallback extends DiscoveryCallback {
    }

    private static final JmdnsDiscoveryServer INSTANCE = new JmdnsDiscoveryServer();

    public static JmdnsDiscoveryServer getInstance() {
        return INSTANCE;
    }

    private JmdnsDiscoveryServer() {
    }

    @Override
    protected InetAddress address(String interfaceName) {
        return null;
    }
}

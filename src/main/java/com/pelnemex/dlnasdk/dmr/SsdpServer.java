/*
 * Runs the renderer's SSDP presence on one shared multicast socket. start binds port 1900, joins
 * the SSDP group and starts a daemon thread. On its first pass, and then every 60 s, that thread
 * multicasts a NOTIFY alive for each advertised type, and it answers matching M-SEARCH requests by
 * unicast to the sender. stop clears the running flag, multicasts byebye for every type and closes
 * the socket, which ends the loop. start must have run before stop, since stop uses the socket
 * without a check.
 */
package com.pelnemex.dlnasdk.dmr;

import com.pelnemex.common.logger.AppLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * SSDP of the renderer on UDP 1900: answers M-SEARCH and announces ssdp:alive every 60 s and
 * ssdp:byebye on stop.
 */
public class SsdpServer {
    private static final String TAG = "SsdpServer";
    public static final int PORT = 1900;
    private static final String GROUP = "239.255.255.250";
    private static final long ALIVE_INTERVAL_MS = 60_000;

    private final String udn;
    private final String location;
    private final String[] types;
    private MulticastSocket socket;
    private volatile boolean running;

    public SsdpServer(String udn, String location) {
        this.udn = udn;
        this.location = location;
        // These six types are used for both NOTIFY and M-SEARCH replies; the udn entry is the only
        // one whose USN is the bare udn (see usn).
        types = new String[]{"upnp:rootdevice", udn, DmrHttpServer.DEVICE_TYPE,
                DmrHttpServer.serviceType("AVTransport"), DmrHttpServer.serviceType("RenderingControl"),
                DmrHttpServer.serviceType("ConnectionManager")};
    }

    public void start() throws IOException {
        // The socket is created unbound so SO_REUSEADDR can be set before the bind, which lets
        // other sockets on the device share port 1900.
        socket = new MulticastSocket(null);
        try {
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(PORT));
            // The 1 s receive timeout wakes the loop even with no traffic, so it can check running
            // and the alive schedule.
            socket.setSoTimeout(1000);
        } catch (IOException e) {
            // Closing here frees the port before the setup error reaches the caller.
            socket.close();
            throw e;
        }
        try {
            // A failed join is only logged; the server still sends NOTIFYs and answers searches
            // sent straight to it, but may miss multicast M-SEARCH.
            socket.joinGroup(InetAddress.getByName(GROUP));
        } catch (IOException e) {
            AppLogger.error(TAG, "joinGroup: " + e.getMessage());
        }
        running = true;
        Thread thread = new Thread(this::loop, "dmr-ssdp");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        // running is cleared first so the loop treats the IOException from the closing socket as
        // shutdown and does not log it.
        running = false;
        notifyAll("ssdp:byebye");
        socket.close();
    }

    private void loop() {
        // A start value of 0 makes the first pass announce at once.
        long nextAlive = 0;
        byte[] buf = new byte[2048];
        while (running) {
            // This check runs at most once per receive or timeout, so an announcement can be up to
            // about 1 s late.
            if (System.currentTimeMillis() >= nextAlive) {
                notifyAll("ssdp:alive");
                nextAlive = System.currentTimeMillis() + ALIVE_INTERVAL_MS;
            }
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
            } catch (SocketTimeoutException e) {
                continue;
            } catch (IOException e) {
                if (running) {
                    AppLogger.error(TAG, "receive: " + e.getMessage());
                }
                continue;
            }
            // A datagram longer than the 2048-byte buffer arrives truncated; only the received
            // length is decoded.
            String msg = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            if (!msg.startsWith("M-SEARCH")) {
                continue;
            }
            // ST must equal a type exactly. ssdp:all matches all six, giving six replies; a
            // missing ST header yields null, which matches none.
            String st = header(msg, "ST");
            for (String type : types) {
                if ("ssdp:all".equals(st) || type.equals(st)) {
                    send(("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + location
                            + "\r\nSERVER: Android UPnP/1.0 DMR/1.0\r\nST: " + type + "\r\nUSN: " + usn(type)
                            + "\r\n\r\n"), packet.getAddress(), packet.getPort());
                }
            }
        }
    }

    private void notifyAll(String nts) {
        for (String type : types) {
            String msg = "NOTIFY * HTTP/1.1\r\nHOST: " + GROUP + ":" + PORT + "\r\nCACHE-CONTROL: max-age=1800\r\n"
                    + "LOCATION: " + location + "\r\nNT: " + type + "\r\nNTS: " + nts
                    + "\r\nSERVER: Android UPnP/1.0 DMR/1.0\r\nUSN: " + usn(type) + "\r\n\r\n";
            try {
                send(msg, InetAddress.getByName(GROUP), PORT);
            } catch (IOException e) {
                AppLogger.error(TAG, "notify: " + e.getMessage());
            }
        }
    }

    private void send(String msg, InetAddress address, int port) {
        byte[] data = msg.getBytes(StandardCharsets.UTF_8);
        try {
            socket.send(new DatagramPacket(data, data.length, address, port));
        } catch (IOException e) {
            AppLogger.error(TAG, "send to " + address + ": " + e.getMessage());
        }
    }

    private String usn(String type) {
        // With udn "uuid:x": the type "upnp:rootdevice" gives "uuid:x::upnp:rootdevice", and the
        // udn itself gives just "uuid:x".
        return type.equals(udn) ? udn : udn + "::" + type;
    }

    /**
     * Returns the trimmed text after the first colon of the first matching line, or null. Names
     * are upper-cased before comparing, so the match ignores case only when the name passed in is
     * upper case, as "ST" is.
     */
    static String header(String msg, String name) {
        for (String line : msg.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toUpperCase(Locale.US).equals(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }
}

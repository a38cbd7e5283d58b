/*
 * Finds the local renderer and invokes its UPnP actions using plain sockets and HttpURLConnection.
 * The constructor sends one SSDP M-SEARCH and takes the LOCATION header from the first reply. It
 * keeps the scheme, host and port of that location as base and downloads the device description.
 * call() looks up a service's controlURL in the description, posts a SOAP envelope to it, and
 * either returns the body or throws SoapFault. value() extracts single elements from either kind
 * of response. Every lookup is a regex match on raw XML text.
 */
package com.pelnemex.dlnasdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A UPnP control point for tests: finds the renderer by M-SEARCH sent to 127.0.0.1 and calls its
 * SOAP actions.
 */
public class DmrControlPoint {
    private final String base;
    private final String description;

    public DmrControlPoint() throws Exception {
        String location = search("urn:schemas-upnp-org:device:MediaRenderer:1");
        base = location.substring(0, location.indexOf('/', "http://".length()));
        description = new String(read(new URL(location).openStream()), StandardCharsets.UTF_8);
    }

    public String getDescription() {
        return description;
    }

    static String search(String st) throws Exception {
        // The socket binds to an ephemeral loopback port. The request is sent straight to port
        // 1900 on loopback, not to the multicast group, and the HOST header only names the group.
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // receive() throws SocketTimeoutException if no answer arrives within 5 s.
            socket.setSoTimeout(5000);
            byte[] msg = ("M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\nST: "
                    + st + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(msg, msg.length, InetAddress.getLoopbackAddress(), 1900));
            // Any reply longer than 2048 bytes is cut off at the buffer size.
            byte[] buf = new byte[2048];
            DatagramPacket reply = new DatagramPacket(buf, buf.length);
            socket.receive(reply);
            String text = new String(buf, 0, reply.getLength(), StandardCharsets.UTF_8);
            // The case-insensitive, multiline flags let the header match at the start of any line
            // and in any letter case. Only the first reply is examined.
            Matcher m = Pattern.compile("(?im)^LOCATION:\\s*(\\S+)").matcher(text);
            if (!m.find()) {
                throw new AssertionError("no LOCATION in " + text);
            }
            return m.group(1);
        }
    }

    /** Calls an action; returns the response body, or throws with the HTTP status and body. */
    public String call(String service, String action, String args) throws Exception {
        // The non-greedy .*? takes the first controlURL that follows this service's type. Because
        // DOTALL is not set, the two elements must be on the same line of the description.
        Matcher m = Pattern.compile("<serviceType>urn:schemas-upnp-org:service:" + service
                + ":1</serviceType>.*?<controlURL>([^<]+)</controlURL>").matcher(description);
        if (!m.find()) {
            throw new AssertionError("no " + service + " in description");
        }
        // controlURL is appended to base unchanged.
        HttpURLConnection c = (HttpURLConnection) new URL(base + m.group(1)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
        c.setRequestProperty("SOAPACTION", "\"urn:schemas-upnp-org:service:" + service + ":1#" + action + "\"");
        // InstanceID 0 is always sent first. args is inserted as raw XML, so callers pass finished
        // element text.
        String body = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<u:" + action + " xmlns:u=\"urn:schemas-upnp-org:service:" + service + ":1\">"
                + "<InstanceID>0</InstanceID>" + args + "</u:" + action + "></s:Body></s:Envelope>";
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        // A non-200 answer carries its body on the error stream, because getInputStream throws for
        // such codes.
        String text = new String(read(code == 200 ? c.getInputStream() : c.getErrorStream()), StandardCharsets.UTF_8);
        if (code != 200) {
            throw new SoapFault(code, text);
        }
        return text;
    }

    public static String value(String xml, String name) {
        // DOTALL lets the content span several lines. The method returns the text of the first
        // match, or null if the element is absent. Only unprefixed tag names can match.
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The loop ends when read returns -1 at end of stream; try-with-resources closes the
            // stream in every case.
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Holds the HTTP status and the raw fault body so a test can check both, for example 500
     * together with errorCode 711.
     */
    public static class SoapFault extends Exception {
        public final int status;
        public final String body;

        SoapFault(int status, String body) {
            super(status + " " + body);
            this.status = status;
            this.body = body;
        }
    }
}

/*
 * Acts as the phone side of a cast session: a WebSocket server on a free loopback port that tells
 * its connections apart by request path. A connection to /channel.do becomes channel, and its Key
 * value is URL-decoded into channelKey; a connection to /mirror.do becomes mirror. Text that
 * arrives on the channel is queued for the test to poll, while startCast, sendMirror and
 * sendMirrorText push data the other way, so they need begin to have returned and the client to
 * have connected. waitUntil and keyFrame are static helpers the tests share.
 */
package com.pelnemex.amcastreceiver;

import static org.junit.Assert.assertTrue;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A phone on 127.0.0.1 as the Android cast clients expect it: its channel WebSocket at
 * /channel.do and its mirror WebSocket at /mirror.do, under the clients' sub-protocol.
 */
public class AmcastPhonePeer extends WebSocketServer {
    /**
     * Filled on the server's thread and polled by the test, so it is a blocking queue the test can
     * poll with a timeout.
     */
    public final BlockingQueue<String> channelReceived = new LinkedBlockingQueue<>();
    /**
     * These three are volatile because onOpen sets them on a server thread while the test thread
     * reads them.
     */
    public volatile String channelKey;
    public volatile WebSocket channel;
    public volatile WebSocket mirror;
    private final CountDownLatch started = new CountDownLatch(1);

    public AmcastPhonePeer() {
        // Port 0 lets the system pick a free port, read back later with getPort; the single draft
        // accepts only the one named sub-protocol.
        super(new InetSocketAddress("127.0.0.1", 0), Collections.singletonList(
                new Draft_6455(Collections.<IExtension>emptyList(),
                        Collections.<IProtocol>singletonList(new Protocol("ApowerMirror")))));
        // Lets the address be bound again soon after an earlier server on it closed.
        setReuseAddr(true);
    }

    public AmcastPhonePeer begin() throws InterruptedException {
        start();
        // start returns before the socket is bound; onStart releases the latch, and a server not
        // up within 5 seconds fails the test.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        return this;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String resource = handshake.getResourceDescriptor();
        if (resource.startsWith("/channel.do")) {
            // Everything after the first &Key= is taken as the key, including any later
            // parameters; 5 is the length of that marker, so for /channel.do?Name=x&Key=%7B%7D the
            // key is {}.
            int key = resource.indexOf("&Key=");
            if (key >= 0) {
                channelKey = URLDecoder.decode(resource.substring(key + 5), StandardCharsets.UTF_8);
            }
            // A later channel connection replaces the earlier one.
            channel = conn;
        } else if (resource.startsWith("/mirror.do")) {
            mirror = conn;
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // Text from the mirror socket or any other connection is not recorded.
        if (conn == channel) {
            channelReceived.add(message);
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    public void startCast() {
        // Tells the client over the channel to start casting to this server's own loopback address
        // and port; channel must already be open.
        channel.send("{\"Action\":\"StartCast\",\"IP\":\"127.0.0.1\",\"Port\":" + getPort() + "}");
    }

    /** One binary message on the mirror socket: a 4-byte head and the payload. */
    public void sendMirror(int head, byte[] payload) {
        // For head 1 and a 3-byte payload the buffer is 7 bytes: the int in big-endian order,
        // which is ByteBuffer's default, then the payload.
        ByteBuffer buffer = ByteBuffer.allocate(4 + payload.length);
        // flip sets the limit to what was written and the position to 0, so the whole buffer is
        // sent.
        buffer.putInt(head).put(payload).flip();
        mirror.send(buffer);
    }

    public void sendMirrorText(String command) {
        // Goes out as a binary frame of UTF-8 bytes, not as a WebSocket text message.
        mirror.send(command.getBytes(StandardCharsets.UTF_8));
    }

    public void stopQuietly() {
        try {
            // Waits up to 1000 ms for the server to close.
            stop(1000);
        } catch (InterruptedException ignored) {
        }
    }

    /** Runs the main looper until cond holds; the clients call back from their own threads. */
    public static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling the main looper first lets callbacks the clients posted there run before the
            // condition is checked; it is tried every 20 ms for up to 10 seconds.
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** An Annex-B SPS (baseline, 1280x720) followed by a small IDR slice. */
    public static byte[] keyFrame() {
        Bits sps = new Bits();
        // u writes a value in a fixed number of bits, and ue writes it as an unsigned
        // exponential-Golomb code.
        sps.u(66, 8).u(0xC0, 8).u(31, 8).ue(0).ue(0).ue(0).ue(0).ue(1).u(0, 1)
                .ue(79).ue(44).u(1, 1).u(1, 1).u(0, 1).u(0, 1).u(1, 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4-byte start code and the NAL header byte, followed by the SPS bits padded to whole
        // bytes.
        out.write(new byte[]{0, 0, 0, 1, 0x67}, 0, 5);
        byte[] spsBytes = sps.bytes();
        out.write(spsBytes, 0, spsBytes.length);
        out.write(new byte[]{0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x21, 0x43}, 0, 9);
        return out.toByteArray();
    }

    /**
     * Packs bits into bytes, most significant bit first.
     */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        /**
         * cur holds the bits of the unfinished byte and n their count, from 0 to 7.
         */
        private int cur;
        private int n;

        Bits u(int value, int bits) {
            // For u(5, 3) the bits 1, 0 and 1 are shifted in, in that order.
            for (int i = bits - 1; i >= 0; i--) {
                cur = (cur << 1) | ((value >> i) & 1);
                if (++n == 8) {
                    out.write(cur);
                    cur = 0;
                    n = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            // ue(0) writes 1; ue(1) has v = 2 and len = 2 and writes 0, then 10; ue(79) has v = 80
            // and len = 7 and writes six zeros, then 1010000.
            int v = value + 1;
            int len = 32 - Integer.numberOfLeadingZeros(v);
            return u(0, len - 1).u(v, len);
        }

        byte[] bytes() {
            // A partial byte is filled with zero bits until it is written; when the count is
            // already whole, nothing is added.
            while (n != 0) {
                u(0, 1);
            }
            return out.toByteArray();
        }
    }
}

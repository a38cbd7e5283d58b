/*
 * Starts the TV's H264SocketServer on a free loopback port and plays the PC with a plain socket.
 * Each frame written is a 4-byte little-endian length followed by the NAL bytes. With soft
 * decoding, the server draws onto a MyGlSurfaceView whose frame count the tests poll. Without it,
 * the server gets a Surface, and that test waits for the event it reports. Events arrive through
 * an observer on the VNCSocketManager singleton, removed in tearDown along with the server. setUp
 * also turns soft decoding off in the ReceiverConfig singleton.
 */
package com.pelnemex.mirrorreceiver.vnc.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.pelnemex.amcastreceiver.AmcastPhonePeer;
import com.pelnemex.decoder.opengles.MyGlSurfaceView;
import com.pelnemex.mirrorreceiver.ReceiverConfig;
import com.pelnemex.mirrorreceiver.vnc.mgr.VNCSocketManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A PC on 127.0.0.1 pushes length-prefixed H.264 to the TV's H264SocketServer.
 */
@RunWith(RobolectricTestRunner.class)
public class H264PushTest {
    /**
     * Written by the observer and read by the test thread, which polls it, hence a copy-on-write
     * list.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    /**
     * Keeps only each event's type.
     */
    private final VNCSocketManager.IVNCDataObserver<Object> observer = (type, data) -> events.add(type);
    private H264SocketServer server;
    private int port;

    @Before
    public void setUp() throws Exception {
        ReceiverConfig.getInstance().setSoftDecode(false);
        VNCSocketManager.getInstance().registerObserver(observer);
        // Binds a loopback port chosen by the system just to learn a free number. It is closed
        // again so the server can bind that port.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
    }

    @After
    public void tearDown() {
        VNCSocketManager.getInstance().unRegisterObserver(observer);
        if (server != null) {
            server.closeServer();
        }
    }

    /**
     * A 7-byte NAL gets the header 07 00 00 00. A length of 300 would give 2C 01 00 00.
     */
    private static byte[] frame(byte[] nal) {
        byte[] out = new byte[4 + nal.length];
        int n = nal.length;
        out[0] = (byte) n;
        out[1] = (byte) (n >> 8);
        out[2] = (byte) (n >> 16);
        out[3] = (byte) (n >> 24);
        System.arraycopy(nal, 0, out, 4, n);
        return out;
    }

    /**
     * The server may not be listening yet just after construction. Refused connections are retried
     * every 50 ms for up to 5 seconds, then the last error is thrown.
     */
    private Socket connect() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                return new Socket(InetAddress.getLoopbackAddress(), port);
            } catch (java.net.ConnectException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    @Test
    public void softDecodedPushIsDrawnAtTheSizeOfItsSps() throws Exception {
        ReceiverConfig.getInstance().setSoftDecode(true);
        MyGlSurfaceView view = new MyGlSurfaceView(RuntimeEnvironment.getApplication());
        server = new H264SocketServer(view, port, null);
        byte[] slice = {0, 0, 0, 1, 0x41, (byte) 0x9a, 0x02};
        try (Socket pc = connect()) {
            OutputStream out = pc.getOutputStream();
            out.write(frame(AmcastPhonePeer.keyFrame()));
            // A zero length with no body. The assertions below still expect exactly 2 drawn
            // frames, so it must not add one.
            out.write(new byte[4]); // keep-alive
            byte[] second = frame(slice);
            // A frame may arrive in pieces, as TCP delivers it: here its length header is split.
            out.write(second, 0, 3);
            out.flush();
            // The pause gives the server time to read the three header bytes on their own before
            // the rest arrives.
            Thread.sleep(300);
            out.write(second, 3, second.length - 3);
            out.write(frame(slice));
            out.flush();
            long end = System.currentTimeMillis() + 5000;
            // Waits up to 5 seconds for two frames. The socket then closes before the counts are
            // checked.
            while (view.getFrameCount() < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        }
        assertEquals(2, view.getFrameCount());
        // The size comes from the SPS in the key frame.
        assertEquals(1280, server.videoWidth);
        assertEquals(720, server.videoHeight);
        assertTrue(events.isEmpty());
    }

    @Test
    public void aPcThatPushesAgainIsDrawnAgain() throws Exception {
        ReceiverConfig.getInstance().setSoftDecode(true);
        MyGlSurfaceView view = new MyGlSurfaceView(RuntimeEnvironment.getApplication());
        server = new H264SocketServer(view, port, null);
        byte[] slice = frame(new byte[]{0, 0, 0, 1, 0x41, (byte) 0x9a, 0x02});
        // Two connections in turn to one server. The count is not reset, so it must reach 1 after
        // the first and 2 after the second, which needs the server to accept a new PC after the
        // first closes.
        for (int session = 1; session <= 2; session++) {
            try (Socket pc = connect()) {
                Thread.sleep(300);
                OutputStream out = pc.getOutputStream();
                out.write(frame(AmcastPhonePeer.keyFrame()));
                out.write(slice);
                out.flush();
                long end = System.currentTimeMillis() + 5000;
                while (view.getFrameCount() < session && System.currentTimeMillis() < end) {
                    Thread.sleep(50);
                }
            }
            assertEquals(session, view.getFrameCount());
        }
    }

    @Test
    public void aTvWithoutAnH264DecoderTellsTheSession() throws Exception {
        // Soft decoding is off from setUp, so this server gets a Surface over a SurfaceTexture
        // instead of the GL view.
        server = new H264SocketServer(new Surface(new SurfaceTexture(0)), port, null);
        try (Socket pc = connect()) {
            pc.getOutputStream().write(frame(new byte[]{0, 0, 0, 1, 0x67}));
            long end = System.currentTimeMillis() + 5000;
            while (events.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        }
        // The first reported event must have type 4672.
        assertEquals(Integer.valueOf(4672), events.get(0));
    }
}

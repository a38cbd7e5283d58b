package com.pelnemex.mirrorreceiver.vnc.socket;

import static org.junit.Assert.assertArrayEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A PC on 127.0.0.1 pushes its PCM audio to the TV's AudioSocketServer.
 */
@RunWith(RobolectricTestRunner.class)
public class PcmPushTest {
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };
    private AudioSocketServer server;

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener);
        if (server != null) {
            server.closeServer();
            server.releaseDecode();
        }
    }

    @Test
    public void pushedPcmIsPlayedInOrder() throws Exception {
        ShadowAudioTrack.addAudioDataListener(listener);
        int port;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        server = new AudioSocketServer(port, "127.0.0.1");
        byte[] pcm = new byte[19_200]; // 100 ms of 48 kHz 16-bit stereo
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) (i * 7);
        }
        Socket pc = null;
        long end = System.currentTimeMillis() + 5000;
        while (pc == null) {
            try {
                pc = new Socket(InetAddress.getLoopbackAddress(), port);
            } catch (java.net.ConnectException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
        try (Socket s = pc) {
            OutputStream out = s.getOutputStream();
            out.write(pcm, 0, 10_000);
            out.flush();
            Thread.sleep(150);
            out.write(pcm, 10_000, pcm.length - 10_000);
            out.flush();
            end = System.currentTimeMillis() + 5000;
            while (size() < pcm.length && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        }
        synchronized (played) {
            assertArrayEquals(pcm, played.toByteArray());
        }
    }

    private int size() {
        synchronized (played) {
            return played.size();
        }
    }
}

package com.pelnemex.mirror.tv.mirrorreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelnemex.amcastreceiver.AmcastPhonePeer;
import com.pelnemex.decoder.opengles.MyGlSurfaceView;
import com.pelnemex.mirrorreceiver.ReceiverConfig;
import com.pelnemex.mirrorreceiver.vnc.mgr.SessionState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A PC on 127.0.0.1 asks to mirror: the session screen connects to the PC's VNC server and shows
 * the H.264 the PC pushes; a PC that cannot be reached is reported with its ip.
 */
@RunWith(RobolectricTestRunner.class)
public class PcMirrorSessionTest {
    private final List<String> failedIps = new CopyOnWriteArrayList<>();
    private ActivityController<PcMirrorActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        ReceiverConfig.getInstance().setSoftDecode(false);
    }

    private static int freePort() throws Exception {
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return probe.getLocalPort();
        }
    }

    private PcMirrorActivity start(int h264Port, int vncPort) {
        Application app = RuntimeEnvironment.getApplication();
        PcMirrorActivity.startMirrorActivity(app, "127.0.0.1", 2, "1234", failedIps::add);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The PC's and the TV's ports are taken free on this machine instead of 5900 and 18199.
        intent.putExtra("h264Port", h264Port);
        intent.putExtra("vncPort", vncPort);
        controller = Robolectric.buildActivity(PcMirrorActivity.class, intent).setup();
        return controller.get();
    }

    private static void await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    /** The PC's VNC server side of the handshake; returns the encodings the TV asked for. */
    private static int[] serveRfb(Socket tv) throws Exception {
        DataInputStream in = new DataInputStream(tv.getInputStream());
        DataOutputStream out = new DataOutputStream(tv.getOutputStream());
        out.write("RFB 003.008\n".getBytes("US-ASCII"));
        byte[] version = new byte[12];
        in.readFully(version);
        out.write(new byte[]{1, 2}); // one security type: VNC password
        assertEquals(2, in.readUnsignedByte());
        byte[] challenge = new byte[16];
        out.write(challenge);
        byte[] response = new byte[16];
        in.readFully(response);
        out.writeInt(0); // SecurityResult OK
        in.readUnsignedByte(); // ClientInit
        out.writeShort(1280);
        out.writeShort(720);
        out.write(new byte[16]);
        out.writeInt(2);
        out.write("pc".getBytes("US-ASCII"));
        out.flush();
        assertEquals(2, in.readUnsignedByte()); // SetEncodings
        in.readUnsignedByte();
        int[] encodings = new int[in.readUnsignedShort()];
        for (int i = 0; i < encodings.length; i++) {
            encodings[i] = in.readInt();
        }
        return encodings;
    }

    @Test
    public void aPcThatAsksIsConnectedAndItsPictureShown() throws Exception {
        ReceiverConfig.getInstance().setSoftDecode(true);
        int h264Port = freePort();
        try (ServerSocket vncServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            vncServer.setSoTimeout(5000);
            PcMirrorActivity activity = start(h264Port, vncServer.getLocalPort());
            assertTrue(SessionState.getInstance().getEnabled());
            try (Socket tv = vncServer.accept()) {
                tv.setSoTimeout(5000);
                int[] encodings = serveRfb(tv);
                // Cast quality 1 (the default) asks for quality level 0 (pseudo-encoding -32).
                assertEquals(-32, encodings[encodings.length - 1]);

                Socket pc = null;
                long end = System.currentTimeMillis() + 5000;
                while (pc == null) {
                    try {
                        pc = new Socket(InetAddress.getLoopbackAddress(), h264Port);
                    } catch (java.net.ConnectException e) {
                        if (System.currentTimeMillis() > end) {
                            throw e;
                        }
                        Thread.sleep(50);
                    }
                }
                MyGlSurfaceView picture = (MyGlSurfaceView) activity.getBinding().mirrorLayout.getChildAt(0);
                try (Socket push = pc) {
                    OutputStream out = push.getOutputStream();
                    out.write(frame(AmcastPhonePeer.keyFrame()));
                    out.write(frame(new byte[]{0, 0, 0, 1, 0x41, (byte) 0x9a, 0x02}));
                    out.flush();
                    await(() -> picture.getFrameCount() > 0);
                }
                assertEquals(1, picture.getFrameCount());
                assertTrue(failedIps.isEmpty());
            }
            // The PC ends the session: the screen closes and another PC may connect.
            await(activity::isFinishing);
            assertTrue(activity.isFinishing());
            assertFalse(SessionState.getInstance().getEnabled());
        }
    }

    @Test
    public void aPcThatCannotBeReachedIsReportedWithItsIp() throws Exception {
        PcMirrorActivity activity = start(freePort(), freePort());
        await(() -> !failedIps.isEmpty());
        assertEquals("127.0.0.1", failedIps.get(0));
        assertTrue(activity.isFinishing());
        assertFalse(SessionState.getInstance().getEnabled());
    }
}

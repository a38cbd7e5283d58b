/*
 * Runs PcMirrorActivity under Robolectric against fake PC endpoints on loopback. The test plays
 * the PC's VNC server through serveRfb, pushes length-prefixed H.264 units to the TV's video port
 * and raw PCM to its audio port, and checks the picture, the sound, the password dialog and the
 * failure callback. start launches the activity through startMirrorActivity and swaps its three
 * ports for free ones before running the lifecycle. await and connect poll with 5 s deadlines,
 * because the session's results arrive after start returns. tearDown destroys the activity and
 * resets the shared ReceiverConfig and ShadowAudioTrack listener.
 */
package com.pelnemex.mirror.tv.mirrorreceiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pelnemex.amcastreceiver.AmcastPhonePeer;
import com.pelnemex.decoder.opengles.MyGlSurfaceView;
import com.pelnemex.mirrorreceiver.R;
import com.pelnemex.mirrorreceiver.ReceiverConfig;
import com.pelnemex.mirrorreceiver.vnc.mgr.SessionState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A PC on 127.0.0.1 asks to mirror: the session screen connects to the PC's VNC server and shows
 * the H.264 and PCM the PC pushes; a refused password is asked for; a PC that cannot be reached is
 * reported with its ip.
 */
@RunWith(RobolectricTestRunner.class)
public class PcMirrorSessionTest {
    /**
     * Ips passed to the failure callback that start hands to startMirrorActivity.
     */
    private final List<String> failedIps = new CopyOnWriteArrayList<>();
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * Appends every buffer ShadowAudioTrack reports as written. It locks played because the test
     * thread reads its size while audio is written.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener player = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };
    private ActivityController<PcMirrorActivity> controller;

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(player);
        if (controller != null) {
            controller.destroy();
        }
        // Soft decoding is a singleton setting, so it is reset to false for later tests.
        ReceiverConfig.getInstance().setSoftDecode(false);
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system choose a port. The probe closes on return, so the port is free
        // but not reserved.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return probe.getLocalPort();
        }
    }

    private PcMirrorActivity start(int h264Port, int vncPort, int audioPort) {
        Application app = RuntimeEnvironment.getApplication();
        PcMirrorActivity.startMirrorActivity(app, "127.0.0.1", 2, "1234", failedIps::add);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The PC's and the TV's ports are taken free on this machine instead of 5900, 18199, 18200.
        intent.putExtra("h264Port", h264Port);
        intent.putExtra("vncPort", vncPort);
        intent.putExtra("audioPort", audioPort);
        // setup runs create, start and resume, so the session begins connecting here.
        controller = Robolectric.buildActivity(PcMirrorActivity.class, intent).setup();
        return controller.get();
    }

    private static void await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Stops when done holds or after 5 s, without throwing, so callers assert afterwards. The
        // final idle runs work posted after the last check.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] frame(byte[] nal) {
        byte[] out = new byte[4 + nal.length];
        int n = nal.length;
        // Writes a little-endian 4-byte length before the unit. A 7-byte NAL becomes 07 00 00 00
        // followed by its 7 bytes.
        out[0] = (byte) n;
        out[1] = (byte) (n >> 8);
        out[2] = (byte) (n >> 16);
        out[3] = (byte) (n >> 24);
        System.arraycopy(nal, 0, out, 4, n);
        return out;
    }

    private static Socket connect(int port) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                // Retries refused connections every 50 ms for up to 5 s, since the session's
                // server may not be listening yet. Other IO errors are not caught.
                return new Socket(InetAddress.getLoopbackAddress(), port);
            } catch (java.net.ConnectException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    /**
     * The PC's VNC server side of the handshake with the given password; returns the encodings
     * the TV asked for, or null when it refused the TV's password.
     */
    private static int[] serveRfb(Socket tv, String password) throws Exception {
        DataInputStream in = new DataInputStream(tv.getInputStream());
        DataOutputStream out = new DataOutputStream(tv.getOutputStream());
        // The 12-byte version strings are exchanged first, server side then client side.
        out.write("RFB 003.008\n".getBytes("US-ASCII"));
        byte[] version = new byte[12];
        in.readFully(version);
        out.write(new byte[]{1, 2}); // one security type: VNC password
        // The TV must pick security type 2.
        assertEquals(2, in.readUnsignedByte());
        byte[] challenge = "0123456789abcdef".getBytes("US-ASCII");
        out.write(challenge);
        byte[] response = new byte[16];
        in.readFully(response);
        byte[] key = new byte[8];
        for (int i = 0; i < password.length(); i++) {
            // Mirrors the bits of each password character into one key byte, as VNC authentication
            // does. Bytes past the password stay zero: "1234" gives four key bytes and four zeros.
            key[i] = (byte) (Integer.reverse(password.charAt(i)) >>> 24);
        }
        Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
        // The TV's 16-byte response must equal the DES encryption of the challenge under that key.
        if (!java.util.Arrays.equals(des.doFinal(challenge), response)) {
            out.writeInt(1); // SecurityResult failed, with its reason
            out.writeInt(6);
            out.write("failed".getBytes("US-ASCII"));
            return null;
        }
        out.writeInt(0); // SecurityResult OK
        in.readUnsignedByte(); // ClientInit
        // ServerInit: 1280x720, a 16-byte all-zero pixel format, and the name "pc" with its length
        // 2.
        out.writeShort(1280);
        out.writeShort(720);
        out.write(new byte[16]);
        out.writeInt(2);
        out.write("pc".getBytes("US-ASCII"));
        out.flush();
        assertEquals(2, in.readUnsignedByte()); // SetEncodings
        // Skips the padding byte; a 16-bit count and then that many 4-byte encodings follow.
        in.readUnsignedByte();
        int[] encodings = new int[in.readUnsignedShort()];
        for (int i = 0; i < encodings.length; i++) {
            encodings[i] = in.readInt();
        }
        return encodings;
    }

    @Test
    public void aPcThatAsksIsConnectedAndItsPictureShown() throws Exception {
        // Soft decoding is switched on before start, and child 0 of the mirror layout is then read
        // as a MyGlSurfaceView.
        ReceiverConfig.getInstance().setSoftDecode(true);
        int h264Port = freePort();
        try (ServerSocket vncServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            vncServer.setSoTimeout(5000);
            PcMirrorActivity activity = start(h264Port, vncServer.getLocalPort(), freePort());
            // The session is marked enabled as soon as the activity is set up.
            assertTrue(SessionState.getInstance().getEnabled());
            try (Socket tv = vncServer.accept()) {
                tv.setSoTimeout(5000);
                // The password matches the "1234" the session was started with, so the handshake
                // completes and the encodings come back.
                int[] encodings = serveRfb(tv, "1234");
                // Cast quality 1 (the default) asks for quality level 0 (pseudo-encoding -32).
                assertEquals(-32, encodings[encodings.length - 1]);

                MyGlSurfaceView picture = (MyGlSurfaceView) activity.getBinding().mirrorLayout.getChildAt(0);
                try (Socket push = connect(h264Port)) {
                    OutputStream out = push.getOutputStream();
                    // Writes a key frame and one further unit, both before waiting. After the
                    // wait, exactly one frame must have been counted.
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
    public void pcmPushedToTheSessionsAudioPortIsPlayed() throws Exception {
        ShadowAudioTrack.addAudioDataListener(player);
        int audioPort = freePort();
        // The PC's VNC server takes the connection and stays silent: the session waits.
        try (ServerSocket vncServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            start(freePort(), vncServer.getLocalPort(), audioPort);
            // Pushing PCM works even while the VNC server is silent, so audio does not depend on
            // the handshake.
            byte[] pcm = new byte[19_200]; // 200 ms of 48 kHz 16-bit mono, the track AudioSocketServer opens
            for (int i = 0; i < pcm.length; i++) {
                // The i*7 pattern makes any lost or reordered byte fail the array comparison.
                pcm[i] = (byte) (i * 7);
            }
            try (Socket pc = connect(audioPort)) {
                pc.getOutputStream().write(pcm);
                await(() -> {
                    synchronized (played) {
                        return played.size() >= pcm.length;
                    }
                });
            }
            synchronized (played) {
                // The played bytes must equal the pushed bytes exactly, with nothing added.
                assertArrayEquals(pcm, played.toByteArray());
            }
        }
    }

    @Test
    public void aRefusedPasswordIsAskedForAndTheEnteredOneConnects() throws Exception {
        try (ServerSocket vncServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            vncServer.setSoTimeout(5000);
            PcMirrorActivity activity = start(freePort(), vncServer.getLocalPort(), freePort());
            try (Socket tv = vncServer.accept()) {
                assertNull(serveRfb(tv, "secret")); // the TV's "1234" is refused
            }
            // After the refusal, the activity shows a password dialog instead of failing.
            await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_password)).setText("secret");
            dialog.findViewById(R.id.tv_yes).performClick();
            // Confirming the dialog makes the TV connect to the same server again. With "secret"
            // the handshake now succeeds, no failure is reported, and the screen stays open.
            try (Socket tv = vncServer.accept()) {
                tv.setSoTimeout(5000);
                assertEquals(-32, serveRfb(tv, "secret")[1]);
                assertTrue(failedIps.isEmpty());
                assertFalse(activity.isFinishing());
            }
        }
    }

    @Test
    public void aPcThatCannotBeReachedIsReportedWithItsIp() throws Exception {
        // Nothing listens on the three free ports, so the VNC connection fails. The ip is
        // reported, the activity finishes, and the session is disabled again.
        PcMirrorActivity activity = start(freePort(), freePort(), freePort());
        await(() -> !failedIps.isEmpty());
        assertEquals("127.0.0.1", failedIps.get(0));
        assertTrue(activity.isFinishing());
        assertFalse(SessionState.getInstance().getEnabled());
    }
}

/*
 * Starts the AirPlay receiver through AirplayDisplay on the loopback interface, drives it with a
 * raw socket and checks the callbacks that AirPlayManager relays. AirplayConfig is set up first
 * with its callback pointed at AirPlayManager, so engine events reach the listener registered
 * here, which records them in events. The test connects to the port the discovery server reports,
 * sends one framed message, and expects open, start and stop in that order. tearDown stops the
 * service so the next test finds it closed.
 */
package com.pelnemex.airplay;

import static org.junit.Assert.assertEquals;

import com.pelnemex.airplay.advanced.api.callback.AirplayCallBack;
import com.pelnemex.airplay.advanced.receiver.AirPlayManager;
import com.pelnemex.airplayreceiver.AirplayConfig;
import com.pelnemex.airplayreceiver.dns.AirplayDiscoveryServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The AirPlay service started as the SDK starts it: the engine (stand-in) listens on 127.0.0.1, is
 * advertised on its port, and a sender's session is reported to the service callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class AirplayEngineTest {

    /**
     * Written from engine threads and read by the test thread, hence a copy-on-write list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        AirPlayManager.getInstance().stopAirplay();
    }

    @Test
    public void advertisedServiceReportsASendersSession() throws Exception {
        AirplayConfig config = AirplayConfig.getInstance();
        config.setInterfaceName("lo");
        config.init(RuntimeEnvironment.getApplication(), "Pelnemex[Test]");
        config.setCallback(AirPlayManager.getInstance());
        // AirPlayManager is a singleton, so earlier listeners are removed and only this one
        // records events.
        AirPlayManager.getInstance().clearAirplayCallBack();
        AirPlayManager.getInstance().addAirplayCallBack(new AirplayCallBack() {
            public void onOpenSuccess() { events.add("open"); }
            public void onOpenFail() { events.add("fail"); }
            public void onWaitTimeOut() { }
            public void onAudioStart(String ip) { }
            public void onAudioQuit(String ip) { }
            public void onMirrorStop(String ip) { events.add("stop " + ip); }
            public void onMirrorStart(String ip) { events.add("start " + ip); }
        });

        AirplayDisplay.getInstance().startNDSService();
        // onOpenSuccess must have arrived before the discovery server's port is read below.
        waitFor("open");

        try (Socket sender = new Socket("127.0.0.1", AirplayDiscoveryServer.getInstance().getPort())) {
            DataOutputStream out = new DataOutputStream(sender.getOutputStream());
            send(out, 'V', new byte[]{0, 0, 5, 0, 0, 0, 2, (byte) 0xD0});
            // The session start is reported while the socket is still open.
            waitFor("start 2130706433");
        }
        // Leaving the try-with-resources closes the socket, which ends the session and is reported
        // as stop.
        waitFor("stop 2130706433");
        // events must hold exactly these three entries, so a fail or a repeated event breaks the
        // test.
        assertEquals(Arrays.asList("open", "start 2130706433", "stop 2130706433"), events);
    }

    /**
     * Each frame is one type byte, a 4-byte big-endian length and the payload, so the 8-byte
     * payload above goes out as 13 bytes.
     */
    private static void send(DataOutputStream out, char type, byte[] payload) throws Exception {
        out.writeByte(type);
        out.writeInt(payload.length);
        out.write(payload);
        out.flush();
    }

    /**
     * Polls every 20 ms for up to 8 seconds, and on giving up names the events seen so far.
     */
    private void waitFor(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!events.contains(event)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + event + " in " + events);
            }
            Thread.sleep(20);
        }
    }
}

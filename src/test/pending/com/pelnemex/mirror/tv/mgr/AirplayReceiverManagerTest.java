package com.pelnemex.mirror.tv.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelnemex.airplay.advanced.api.callback.AirplayViewCallback;
import com.pelnemex.airplay.advanced.receiver.AirplayMirrorLayout;
import com.pelnemex.airplayreceiver.AirplayConfig;
import com.pelnemex.airplayreceiver.dns.AirplayDiscoveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The AirPlay receiver as the app runs it: AirplayReceiverManager starts the engine (its
 * stand-in) and the advertisement on 127.0.0.1; a sender on 127.0.0.1 mirrors to it.
 */
@RunWith(RobolectricTestRunner.class)
public class AirplayReceiverManagerTest {

    /** id of a sender on 127.0.0.1 */
    private static final String LOCAL_ID = "2130706433";
    private static final byte[] SPS = {0, 0, 0, 1, 0x67, 0x42, 0x00, 0x1f};

    private final List<String> events = new CopyOnWriteArrayList<>();
    private final AirplayCallBackAdapter listener = new AirplayCallBackAdapter() {
        @Override
        public void onOpenSuccess() {
            events.add("open");
        }

        @Override
        public void onMirrorStart(String ip) {
            events.add("start " + ip);
        }

        @Override
        public void onMirrorStop(String ip) {
            events.add("stop " + ip);
        }
    };

    @Before
    public void setUp() {
        AirplayConfig.getInstance().setInterfaceName("lo");
        AirplayReceiverManager manager = AirplayReceiverManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), "Pelnemex[Test]");
        manager.start();
        manager.addCallback(listener);
        waitFor(() -> events.contains("open"));
    }

    @After
    public void tearDown() {
        AirplayReceiverManager.getInstance().releasePlayer2();
        AirplayReceiverManager.getInstance().stop();
    }

    @Test
    public void senderSessionReachesTheListenersAndItsLayoutShowsOnceThePlayerIsThere() throws Exception {
        List<String> views = new CopyOnWriteArrayList<>();
        List<AirplayMirrorLayout> layouts = new CopyOnWriteArrayList<>();
        try (Socket sender = new Socket("127.0.0.1", AirplayDiscoveryServer.getInstance().getPort())) {
            DataOutputStream out = new DataOutputStream(sender.getOutputStream());
            send(out, 'V', new byte[]{0, 0, 5, 0, 0, 0, 2, (byte) 0xD0});
            send(out, 'F', SPS);
            waitFor(() -> events.contains("start " + LOCAL_ID));

            // the player opens after onMirrorStart, so the session waited for it
            Activity player = Robolectric.buildActivity(Activity.class).setup().get();
            AirplayReceiverManager.getInstance().initPlayer2(player, new AirplayViewCallback() {
                @Override
                public void addView(AirplayMirrorLayout layout, String ip) {
                    views.add("add " + ip);
                    layouts.add(layout);
                }

                @Override
                public void removeView(AirplayMirrorLayout layout, String ip) {
                    views.add("remove " + ip);
                }
            });
            waitFor(() -> views.contains("add " + LOCAL_ID));
            assertEquals(1280, layouts.get(0).getMediaWidth());
            assertEquals(720, layouts.get(0).getMediaHeight());
        }
        waitFor(() -> views.contains("remove " + LOCAL_ID));
        assertTrue(events.contains("stop " + LOCAL_ID));
    }

    @Test
    public void closingTheConnectionOnTheTvEndsTheSession() throws Exception {
        try (Socket sender = new Socket("127.0.0.1", AirplayDiscoveryServer.getInstance().getPort())) {
            DataOutputStream out = new DataOutputStream(sender.getOutputStream());
            send(out, 'V', new byte[]{0, 0, 5, 0, 0, 0, 2, (byte) 0xD0});
            waitFor(() -> events.contains("start " + LOCAL_ID));

            AirplayReceiverManager.getInstance().closeConnection(LOCAL_ID);

            waitFor(() -> events.contains("stop " + LOCAL_ID));
            assertEquals(-1, sender.getInputStream().read());
        }
    }

    private static void send(DataOutputStream out, char type, byte[] payload) throws Exception {
        out.writeByte(type);
        out.writeInt(payload.length);
        out.write(payload);
        out.flush();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

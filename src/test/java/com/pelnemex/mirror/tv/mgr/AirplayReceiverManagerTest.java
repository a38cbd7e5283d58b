/*
 * Drives AirplayReceiverManager end to end over loopback. setUp points the config at the lo
 * interface, inits and starts the singleton manager, adds a listener that logs open, start and
 * stop events, and blocks until open. Each test then connects raw sockets to the discovery
 * server's port and writes typed, length-prefixed frames through send, while the test thread polls
 * with waitFor. Results come from the listener's events, from layouts handed to an
 * AirplayViewCallback registered with initPlayer, and from AirplayDisplay or the shadow audio
 * tracks.
 */
package com.pelnemex.mirror.tv.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.pelnemex.airplay.AirplayDisplay;
import com.pelnemex.airplay.advanced.api.callback.AirplayViewCallback;
import com.pelnemex.airplay.advanced.receiver.AirplayMirrorLayout;
import com.pelnemex.airplayreceiver.AirplayConfig;
import com.pelnemex.airplayreceiver.dns.AirplayDiscoveryServer;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.mirrorreceiver.TvAirPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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

    /**
     * Engine callbacks fill this list and the test thread polls it, with entries such as "start
     * 2130706433".
     */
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
        // The config is set before init and start; the listener is added after start, and setUp
        // waits for its open event so no test sends before the receiver is up.
        AirplayConfig.getInstance().setInterfaceName("lo");
        AirplayReceiverManager manager = AirplayReceiverManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), "Pelnemex[Test]");
        manager.start();
        manager.addCallback(listener);
        waitFor(() -> events.contains("open"));
    }

    @After
    public void tearDown() {
        // The player is released before the manager stops.
        AirplayReceiverManager.getInstance().releasePlayer();
        AirplayReceiverManager.getInstance().stop();
    }

    @Test
    public void senderSessionReachesTheListenersAndItsLayoutShowsOnceThePlayerIsThere() throws Exception {
        List<String> views = new CopyOnWriteArrayList<>();
        List<AirplayMirrorLayout> layouts = new CopyOnWriteArrayList<>();
        try (Socket sender = new Socket("127.0.0.1", AirplayDiscoveryServer.getInstance().getPort())) {
            DataOutputStream out = new DataOutputStream(sender.getOutputStream());
            // 'V' opens a video session whose layout the test later expects to report 1280 by 720;
            // 'F' then sends the SPS bytes.
            send(out, 'V', new byte[]{0, 0, 5, 0, 0, 0, 2, (byte) 0xD0});
            send(out, 'F', SPS);
            // onMirrorStart must fire for LOCAL_ID before any player exists.
            waitFor(() -> events.contains("start " + LOCAL_ID));

            // the player opens after onMirrorStart, so the session waited for it
            Activity player = Robolectric.buildActivity(Activity.class).setup().get();
            // The view callback is registered only now, so the test checks that the waiting
            // session is handed over once a player is there.
            AirplayReceiverManager.getInstance().initPlayer(player, new AirplayViewCallback() {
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
        // Leaving the try closes the sender socket, which is expected to remove the view and log a
        // stop event.
        waitFor(() -> views.contains("remove " + LOCAL_ID));
        assertTrue(events.contains("stop " + LOCAL_ID));
    }

    @Test
    public void closingTheConnectionOnTheTvEndsTheSession() throws Exception {
        try (Socket sender = new Socket("127.0.0.1", AirplayDiscoveryServer.getInstance().getPort())) {
            DataOutputStream out = new DataOutputStream(sender.getOutputStream());
            send(out, 'V', new byte[]{0, 0, 5, 0, 0, 0, 2, (byte) 0xD0});
            waitFor(() -> events.contains("start " + LOCAL_ID));

            // The close comes from the TV side; the sender then reads -1, end of stream, because
            // the receiver closed its end.
            AirplayReceiverManager.getInstance().closeConnection(LOCAL_ID);

            waitFor(() -> events.contains("stop " + LOCAL_ID));
            assertEquals(-1, sender.getInputStream().read());
        }
    }

    @Test
    public void aVideoUrlFromTheSenderPlaysInTheSessionsLayout() throws Exception {
        String url = "http://127.0.0.1:7000/movie.mp4";
        // Registers the URL with the shadow player as 90 000 ms long with no preparation delay, so
        // the total time read later must be 90 000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(90_000, 0));
        List<AirplayMirrorLayout> layouts = new CopyOnWriteArrayList<>();
        try (Socket sender = new Socket("127.0.0.1", AirplayDiscoveryServer.getInstance().getPort())) {
            DataOutputStream out = new DataOutputStream(sender.getOutputStream());
            // 'U' sends a video URL instead of a mirror stream; the session still starts and is
            // given a layout.
            send(out, 'U', url.getBytes(StandardCharsets.UTF_8));
            waitFor(() -> events.contains("start " + LOCAL_ID));

            Activity player = Robolectric.buildActivity(Activity.class).setup().get();
            AirplayReceiverManager.getInstance().initPlayer(player, new AirplayViewCallback() {
                @Override
                public void addView(AirplayMirrorLayout layout, String ip) {
                    layouts.add(layout);
                }

                @Override
                public void removeView(AirplayMirrorLayout layout, String ip) {
                }
            });
            waitFor(() -> !layouts.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            // the layout's video view gets its texture when it is drawn
            layouts.get(0).getMirrorSurfaceView().setSurfaceTexture(new SurfaceTexture(0));
            // Advances the main looper by 600 ms so delayed work that follows the new texture can
            // start playback.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

            // AirplayDisplay is keyed by the numeric form of the sender id.
            long id = Long.parseLong(LOCAL_ID);
            waitFor(() -> AirplayDisplay.isPlaying(id) == 1);
            assertEquals(90_000, AirplayDisplay.getVideoTotalTime(id));
        }
    }

    @Test
    public void eachSendersPcmPlaysOnItsOwnTrackTheMirrorScreenMutesItsSenderAndTheEndReleasesIt() throws Exception {
        // per track, the first byte of each PCM buffer it played
        Map<AudioTrack, String> played = new ConcurrentHashMap<>();
        // Each buffer a track plays appends its first byte to that track's string, so a track that
        // played pcm(2) and then pcm(4) reads "24".
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.merge(track, String.valueOf(data[0]), String::concat));
        byte[] format = {0, 0, (byte) 0xAC, 0x44, 0, 0, 0, 16, 0, 0, 0, 2}; // 44.1 kHz, 16 bits, stereo
        int port = AirplayDiscoveryServer.getInstance().getPort();
        ActivityController<TvAirPlayActivity> screen;
        try (Socket a = new Socket("127.0.0.1", port); Socket b = new Socket("127.0.0.1", port, InetAddress.getByName("127.0.0.2"), 0)) {
            DataOutputStream outA = new DataOutputStream(a.getOutputStream());
            DataOutputStream outB = new DataOutputStream(b.getOutputStream());
            send(outA, 'V', new byte[]{0, 0, 5, 0, 0, 0, 2, (byte) 0xD0});
            screen = Robolectric.buildActivity(TvAirPlayActivity.class).setup();
            // The screen has taken sender A's session once its mirrorId equals LOCAL_ID.
            waitFor(() -> LOCAL_ID.equals(screen.get().mirrorId));
            send(outA, 'A', format);
            send(outB, 'A', format);
            send(outA, 'P', pcm(1));
            send(outB, 'P', pcm(2));
            waitFor(() -> played.values().containsAll(Arrays.asList("1", "2")));
            // The track whose only buffer so far began with 1 is A's, and the one with 2 is B's.
            AudioTrack trackA = played.entrySet().stream().filter(e -> e.getValue().equals("1")).findFirst().get().getKey();
            AudioTrack trackB = played.entrySet().stream().filter(e -> e.getValue().equals("2")).findFirst().get().getKey();

            screen.pause(); // mutes the screen's session, sender A
            // While the screen is paused, A's buffer 3 must not play; 'E' then ends A's audio and
            // releases trackA, while B keeps playing and its string becomes "24".
            send(outA, 'P', pcm(3));
            send(outA, 'E', new byte[0]);
            send(outB, 'P', pcm(4));
            waitFor(() -> trackA.getState() == AudioTrack.STATE_UNINITIALIZED && played.get(trackB).equals("24"));
            assertEquals("1", played.get(trackA));
            assertEquals(AudioTrack.STATE_INITIALIZED, trackB.getState());

            screen.resume();
            // After resume A sends its format again, and its next buffer must play somewhere,
            // since trackA was released.
            send(outA, 'A', format);
            send(outA, 'P', pcm(5));
            waitFor(() -> played.containsValue("5"));
        }
        waitFor(() -> screen.get().isFinishing()); // the screen closes when its sender leaves
    }

    @Test
    public void aKeyWhileTheControlsSlideAwayBringsThemBack() {
        // BACK and then DPAD_UP are sent back to back; after 1000 ms of looper time the control
        // bar must be visible.
        TvAirPlayActivity screen = Robolectric.buildActivity(TvAirPlayActivity.class).setup().get();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.control_bar).getVisibility());
    }

    /**
     * Filling the whole buffer with one value lets the audio listener tell buffers apart by their
     * first byte.
     */
    private static byte[] pcm(int value) {
        byte[] pcm = new byte[1408]; // 352 frames
        Arrays.fill(pcm, (byte) value);
        return pcm;
    }

    /**
     * A frame is one type byte, a big-endian int length and then the payload, so an empty 'E'
     * frame is just five bytes.
     */
    private static void send(DataOutputStream out, char type, byte[] payload) throws Exception {
        out.writeByte(type);
        out.writeInt(payload.length);
        out.write(payload);
        out.flush();
    }

    /**
     * Polls every 20 ms for up to 8 s and idles the main looper each round so callbacks posted
     * there run; a timeout throws AssertionError.
     */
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

/*
 * Runs `HomeActivity` under Robolectric at a TV landscape size with native graphics. The tests
 * drive it from the receiver side. Mirror starts from AMCast and AirPlay must open their players,
 * and a posted rename must reach both the name label and the DLNA receiver. The search indicator
 * must stay up for its full time. Phones that connect to the started channel service over
 * WebSocket must appear as tiles and disappear when they disconnect. Two states are drawn to PNG
 * files under `target`.
 */
package com.pelnemex.mirror.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.amcastreceiver.AmcastPhonePeer;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.eventbus.StringEvent;
import com.pelnemex.mirror.tv.mgr.AirplayReceiverManager;
import com.pelnemex.mirror.tv.mgr.AmcastManager;
import com.pelnemex.mirror.tv.mirrorreceiver.TvAMCastPlayActivity;
import com.pelnemex.mirror.tv.mirrorreceiver.TvAirPlayActivity;
import com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.event.MirrorEventBus;
import com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.screencast.jetty.MirrorWebService;
import com.pelnemex.mirror.tv.model.MirrorEvent;
import com.pelnemex.dlnareceiver.DlnaReceiver;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketClient;
import org.eclipse.jetty.websocket.WebSocketClientFactory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The home screen as the app starts it: mirror sessions open their players, renames reach the receivers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    /**
     * Atomic because the `MirrorEvent` posts may be delivered on a receiver thread rather than the
     * test thread.
     */
    private final AtomicInteger mirrorEvents = new AtomicInteger();
    private HomeActivity home;

    @Subscribe
    public void onMirrorEvent(MirrorEvent event) {
        mirrorEvents.incrementAndGet();
    }

    @Before
    public void setUp() throws Exception {
        // `setup()` takes the activity through create, start and resume before the callbacks are
        // registered.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EventBus.getDefault().register(this);
        // The home screen registers its receiver callbacks 500 ms after it is created.
        Thread.sleep(800);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Makes up to 50 attempts. Each one moves the main-looper clock 20 ms, which is past the 10 ms
     * delay, and sleeps 20 ms of real time for work on other threads. It returns null after
     * roughly one second without a start.
     */
    private Intent nextStartedActivity() throws Exception {
        for (int i = 0; i < 50; i++) {
            // The home screen opens the player 10 ms after the receiver reports the start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent intent = shadowOf(home).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void aPhonesAndAnAppleDevicesMirrorOpenTheirPlayers() throws Exception {
        // What the AMCast and AirPlay receivers report when a sender's mirror starts.
        AmcastManager.getInstance().onCastStart("192.168.1.50");
        Intent amcast = nextStartedActivity();
        assertNotNull(amcast);
        assertEquals(TvAMCastPlayActivity.class.getName(), amcast.getComponent().getClassName());

        AirplayReceiverManager.getInstance().onMirrorStart("192.168.1.51");
        Intent airplay = nextStartedActivity();
        assertNotNull(airplay);
        assertEquals(TvAirPlayActivity.class.getName(), airplay.getComponent().getClassName());
        // The check is `>=` because each mirror start posts at least one event, and the count
        // tolerates any extra posts.
        assertTrue(mirrorEvents.get() >= 2);
    }

    @Test
    public void aRenameShowsTheNameAndReachesTheReceivers() {
        // The rename arrives as a `StringEvent` carrying the new name.
        EventBus.getDefault().post(new StringEvent("Living room"));
        ShadowLooper.idleMainLooper();
        assertEquals("Living room", ((TextView) home.findViewById(R.id.tv_device_name)).getText().toString());
        // The DLNA receiver gets the name wrapped as `Pelnemex[...]`.
        assertEquals("Pelnemex[Living room]", DlnaReceiver.getInstance().getName());
    }

    @Test
    public void theSearchTheScreenStartsShowsForItsFullSixSeconds() {
        View searching = home.findViewById(R.id.loading_view);
        // After 2 s the search is still showing. Another 5 s brings the total to 7 s, past its six
        // seconds, when it must be invisible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, searching.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, searching.getVisibility());
    }

    @Test
    public void phonesThatJoinLaterShowAsTilesAndOneThatLeavesGoes() throws Exception {
        // The channel service the app started, created as the system would.
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Pops started services in order until the `MirrorWebService` start shows up.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!MirrorWebService.class.getName().equals(started.getComponent().getClassName()));
        // Robolectric does not run started services itself, so the service is created and given
        // its start command here with flags 0 and start id 1.
        Robolectric.buildService(MirrorWebService.class, started).create().startCommand(0, 1);
        AmcastPhonePeer.waitUntil("the channel service", () -> MirrorEventBus.getInstance().isRunning());
        WebSocketClientFactory factory = new WebSocketClientFactory();
        factory.start();
        // The Pixel connection is kept so that the test can close it later.
        WebSocket.Connection pixel = join(factory, "127.0.0.2", "PelnemexPixel 8");
        join(factory, "127.0.0.3", "PelnemexGalaxy S24");

        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Tiles arrive as the channel service reports each phone, so the test polls until both are
        // drawn.
        AmcastPhonePeer.waitUntil("two tiles", () -> tiles(list).size() == 2);
        assertTrue(tiles(list).containsAll(List.of("PelnemexPixel 8", "PelnemexGalaxy S24")));
        // Saves a snapshot of the two-tile screen for inspection.
        draw("target/home-two-phones.png");

        // Closing one phone's socket must remove only its tile and keep the other.
        pixel.close();
        AmcastPhonePeer.waitUntil("the tile of the phone that left goes",
                () -> tiles(list).equals(List.of("PelnemexGalaxy S24")));
        home.findViewById(R.id.tv_net).performClick();
        ShadowLooper.idleMainLooper();
        draw("target/home-net-check.png");
        factory.stop();
    }

    /** A phone on 127.0.0.x opens its channel to the TV, named as the phone apps name themselves. */
    private static WebSocket.Connection join(WebSocketClientFactory factory, String ip, String name) throws Exception {
        WebSocketClient client = factory.newWebSocketClient();
        client.setBindAddress(new InetSocketAddress(ip, 0));
        String key = "{\"deviceName\":\"" + name + "\",\"deviceType\":3,\"version\":1900}";
        return client.open(new URI("ws://127.0.0.1:" + MirrorWebService.port + "/channel.do?Key="
                + URLEncoder.encode(key, "UTF-8")), new WebSocket.OnTextMessage() {
            @Override
            public void onOpen(Connection connection) {
            }

            @Override
            public void onClose(int code, String message) {
            }

            @Override
            public void onMessage(String data) {
            }
        }).get(5, TimeUnit.SECONDS);
    }

    /** The names the list draws after the next frame. */
    private static List<String> tiles(RecyclerView list) {
        // Advances the main looper 20 ms so that a layout pass runs before the children are read.
        // Newlines are stripped because a drawn name may wrap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_device)).getText().toString().replace("\n", ""));
        }
        return names;
    }

    private void draw(String file) throws Exception {
        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so this is only valid after the
        // activity has been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

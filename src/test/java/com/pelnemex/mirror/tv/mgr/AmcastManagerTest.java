/*
 * Drives AmcastManager end to end against an AmcastPhonePeer on 127.0.0.1. Each test connects the
 * receiver to the peer's port, lets the peer open a channel and a mirror socket and push text and
 * video, then checks what reaches the app's callbacks. The two anonymous listeners only append
 * short strings to shared lists, so one assertion can check both which events came and in what
 * order. setUp inits the singleton, registers it and adds the callback before starting a fresh
 * peer, and tearDown unregisters the singleton and stops that peer. The last test measures
 * AndroidMirrorLayout on its own, with no peer traffic.
 */
package com.pelnemex.mirror.tv.mgr;

import static com.pelnemex.amcastreceiver.AmcastPhonePeer.keyFrame;
import static com.pelnemex.amcastreceiver.AmcastPhonePeer.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelnemex.amcast.advanced.api.callback.AmcastCallback;
import com.pelnemex.amcast.advanced.api.callback.AmcastViewCallback;
import com.pelnemex.amcast.advanced.api.callback.AuthorizationListener;
import com.pelnemex.amcast.advanced.receiver.AndroidMirrorLayout;
import com.pelnemex.amcastreceiver.AmcastPhonePeer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AmcastManagerTest {
    /**
     * Holds events as strings such as "size 1280x720". Copy-on-write lists let the test thread
     * read while callbacks append.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Raw video units in arrival order; tests compare them by count and by content.
     */
    private final List<byte[]> frames = new CopyOnWriteArrayList<>();
    private AmcastPhonePeer phone;

    /**
     * Turns each callback into one line, adding the ip except for size, so a whole sequence can be
     * compared with a single assertEquals.
     */
    private final AmcastCallback listener = new AmcastCallback() {
        @Override
        public void onMirrorStart(String ip) {
            events.add("mirrorStart " + ip);
        }

        @Override
        public void onVideoSizeChanged(int width, int height, String ip) {
            events.add("size " + width + "x" + height);
        }

        @Override
        public void onVideoData(byte[] data, String ip) {
            frames.add(data);
        }

        @Override
        public void onCastStop(String ip) {
            events.add("stop " + ip);
        }
    };

    /**
     * Records authorization outcomes. "connected" is awaited before any peer traffic, and
     * "accepted" or "refused" shows whether a cast started.
     */
    private final AuthorizationListener authorization = new AuthorizationListener() {
        @Override
        public void onConnectSuc() {
            events.add("connected");
        }

        @Override
        public void onConnectFail() {
            events.add("connectFail");
        }

        @Override
        public void onAccepted() {
            events.add("accepted");
        }

        @Override
        public void onRefused() {
            events.add("refused");
        }
    };

    @Before
    public void setUp() throws Exception {
        AmcastManager.getInstance().init(RuntimeEnvironment.getApplication(), "Pelnemex[TV]");
        AmcastManager.getInstance().register();
        AmcastManager.getInstance().addCallback(listener);
        phone = new AmcastPhonePeer().begin();
    }

    @After
    public void tearDown() {
        AmcastManager.getInstance().unregister();
        phone.stopQuietly();
    }

    @Test
    public void phoneMirrorReachesTheAppsCallbacks() throws Exception {
        AmcastManager.getInstance().connectToDevice("127.0.0.1", phone.getPort(), authorization);
        // The channel key is read next, so the wait covers both the socket on the peer side and
        // the connected callback.
        waitUntil("channel", () -> phone.channel != null && events.contains("connected"));
        JSONObject key = new JSONObject(phone.channelKey);
        assertEquals("Pelnemex[TV]", key.getString("deviceName"));
        assertEquals(4, key.getInt("deviceType"));

        // The receiver is expected to echo a plain channel text unchanged. poll returns null after
        // 5 s, which fails the assertion.
        phone.channel.send("1");
        assertEquals("1", phone.channelReceived.poll(5, TimeUnit.SECONDS));

        phone.startCast();
        waitUntil("mirror socket", () -> phone.mirror != null);
        assertTrue(events.contains("accepted"));
        // Sent before any video so that the size event is recorded before the frame; "1280_720"
        // must become width 1280 and height 720.
        phone.sendMirrorText("cmd-Resolution-Resp:1280_720");
        byte[] unit = keyFrame();
        // The first seven bytes go with type 0 and the rest with type 2. The callback must still
        // hand over one array equal to the whole unit, so the receiver joins the pieces.
        phone.sendMirror(0, Arrays.copyOfRange(unit, 0, 7));
        phone.sendMirror(2, Arrays.copyOfRange(unit, 7, unit.length));
        waitUntil("frame", () -> frames.size() == 1);
        assertArrayEquals(unit, frames.get(0));
        // An exact list: mirrorStart comes after accepted, and nothing has stopped yet.
        assertEquals(Arrays.asList("connected", "accepted", "mirrorStart 127.0.0.1", "size 1280x720"), events);

        // Closing the peer's mirror socket ends the cast, which is reported with the peer's ip.
        phone.mirror.close();
        waitUntil("stop", () -> events.contains("stop 127.0.0.1"));
    }

    @Test
    public void playerScreenGetsALayoutThatDrawsTheMirror() throws Exception {
        AmcastManager.getInstance().connectToDevice("127.0.0.1", phone.getPort(), authorization);
        waitUntil("channel", () -> phone.channel != null && events.contains("connected"));
        phone.startCast();
        waitUntil("mirror socket", () -> phone.mirror != null);
        phone.sendMirrorText("cmd-Resolution-Resp:1280_720");
        phone.sendMirror(2, keyFrame());
        waitUntil("frame", () -> frames.size() == 1);

        // The player screen opens after the cast started, as HomeViewModel starts it then.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AndroidMirrorLayout[] shown = new AndroidMirrorLayout[1];
        final List<String> views = new CopyOnWriteArrayList<>();
        // The view callback is set only after a frame has arrived, so the layout it receives must
        // already hold that first frame (count 1).
        AmcastManager.getInstance().initPlayer(activity, new AmcastViewCallback() {
            @Override
            public void onAddView(AndroidMirrorLayout layout, String ip) {
                shown[0] = layout;
                views.add("add " + ip);
            }

            @Override
            public void onRemoveView(AndroidMirrorLayout layout, String ip, int errorCode, String msg) {
                // Removal must hand back the very layout instance that was added.
                assertTrue(layout == shown[0]);
                views.add("remove " + ip);
            }
        });
        waitUntil("layout", () -> shown[0] != null);
        assertNotNull(shown[0].getMirrorSurfaceView());
        assertEquals(1, shown[0].getMirrorSurfaceView().getFrameCount());
        phone.sendMirror(2, keyFrame());
        // A second key frame raises the count to 2, showing that frames now reach the surface
        // directly.
        waitUntil("second frame", () -> shown[0].getMirrorSurfaceView().getFrameCount() == 2);

        phone.mirror.close();
        waitUntil("removed", () -> views.contains("remove 127.0.0.1"));
        assertEquals(Arrays.asList("add 127.0.0.1", "remove 127.0.0.1"), views);
    }

    @Test
    public void phoneThatClosesWithoutCastingRefuses() throws Exception {
        AmcastManager.getInstance().connectToDevice("127.0.0.1", phone.getPort(), authorization);
        waitUntil("channel", () -> phone.channel != null && events.contains("connected"));
        // Closing the channel before any startCast must yield refused and never accepted.
        phone.channel.close();
        waitUntil("refused", () -> events.contains("refused"));
        assertFalse(events.contains("accepted"));
    }

    @Test
    public void unreachablePhoneFailsToConnect() throws Exception {
        int port = phone.getPort();
        phone.stopQuietly();
        AmcastManager.getInstance().connectToDevice("127.0.0.1", port, authorization);
        waitUntil("connect fail", () -> events.contains("connectFail"));
        // Gives any stray callback time to arrive before asserting that connectFail is the only
        // event.
        Thread.sleep(200);
        assertEquals(Arrays.asList("connectFail"), events);
        // The port phones never serve the channel on is refused before connecting.
        events.clear();
        AmcastManager.getInstance().connectToDevice("127.0.0.1", 20001, authorization);
        // Asserted without waiting, so connectToDevice must report this failure before it returns.
        assertEquals(Arrays.asList("connectFail"), events);
    }

    @Test
    public void secondPhoneIsToldTheScreenIsBusy() throws Exception {
        AmcastManager.getInstance().connectToDevice("127.0.0.1", phone.getPort(), authorization);
        waitUntil("channel", () -> phone.channel != null && events.contains("connected"));
        phone.startCast();
        waitUntil("mirror socket", () -> phone.mirror != null);
        // A second cast request arrives on the same channel while the first mirror is open. The
        // reply is a JSON whose Action is StartCastError.
        phone.startCast();
        String answer = phone.channelReceived.poll(5, TimeUnit.SECONDS);
        assertEquals("StartCastError", new JSONObject(answer).getString("Action"));
    }

    @Test
    public void renamedReceiverIntroducesItselfByTheNewName() throws Exception {
        // Renaming before connecting changes the deviceName sent in the channel key; the test
        // waits only for that key to arrive.
        AmcastManager.getInstance().setDeviceName("ExampleCast[Living room]");
        AmcastManager.getInstance().connectToDevice("127.0.0.1", phone.getPort(), authorization);
        waitUntil("channel", () -> phone.channelKey != null);
        assertEquals("ExampleCast[Living room]", new JSONObject(phone.channelKey).getString("deviceName"));
    }

    @Test
    public void disabledPhonesFramesAreDroppedUntilEnabled() throws Exception {
        AmcastManager.getInstance().connectToDevice("127.0.0.1", phone.getPort(), authorization);
        waitUntil("channel", () -> phone.channel != null && events.contains("connected"));
        phone.startCast();
        waitUntil("mirror socket", () -> phone.mirror != null);
        phone.sendMirrorText("cmd-Resolution-Resp:1280_720");
        // Disables the ip after the resolution text. The size event still arrives, but the unit
        // ending in 1 must be dropped; the 200 ms sleep leaves it time to show up if it were
        // passed on.
        AmcastManager.getInstance().disconnectDevice("127.0.0.1");
        phone.sendMirror(2, new byte[]{0, 0, 0, 1, 0x41, 1});
        waitUntil("size", () -> events.contains("size 1280x720"));
        Thread.sleep(200);
        assertEquals(0, frames.size());
        // Re-enables the ip. The next unit ends in 2, so frames.get(0)[5] == 2 proves the
        // delivered frame is the later one.
        AmcastManager.getInstance().connectDevice("127.0.0.1");
        phone.sendMirror(2, new byte[]{0, 0, 0, 1, 0x41, 2});
        waitUntil("frame", () -> frames.size() == 1);
        assertEquals(2, frames.get(0)[5]);
    }

    @Test
    public void showModesPlaceThePictureInTheLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidMirrorLayout layout = new AndroidMirrorLayout(activity, "127.0.0.1");
        layout.videoInit(1280, 720);
        // Expected width and height for modes 0 to 2 in a 1000x1000 box with 1280x720 video. Fit:
        // 1000 x 562.5, rounded to 563. Fill: 1000 x 1000. Crop: 1000·1280/720 = 1777.8, rounded
        // to 1778, by 1000.
        int[] expected = {1000, 563, 1000, 1000, 1778, 1000};
        for (int mode = 0; mode < 3; mode++) {
            layout.setShowMode(mode);
            layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            layout.layout(0, 0, 1000, 1000);
            View picture = layout.getMirrorSurfaceView();
            assertEquals("mode " + mode, expected[mode * 2], picture.getWidth());
            assertEquals("mode " + mode, expected[mode * 2 + 1], picture.getHeight());
            // Centring means equal margins on both sides. For the 1778-wide picture, left is -389
            // and right is 1389, so 1000 - 1389 = -389.
            assertEquals("centred", 1000 - picture.getRight(), picture.getLeft());
        }
    }
}

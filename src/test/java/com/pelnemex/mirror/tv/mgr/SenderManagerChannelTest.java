package com.pelnemex.mirror.tv.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelnemex.mirror.tv.mgr.callback.MirrorSenderCallback;
import com.pelnemex.mirror.tv.mirrorreceiver.IntentActService;
import com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.event.MirrorEventBus;
import com.pelnemex.mirror.tv.mirrorreceiver.mirrorcast.screencast.jetty.MirrorWebService;
import com.pelnemex.mirror.tv.model.MirrorSenderDevice;
import com.pelnemex.mirrorcast.api.callback.CustomMsgCallback;
import com.pelnemex.mirrorcast.event.PPTControlEvent;
import com.pelnemex.mirrorcast.event.RequestAuthorizationEvent;
import com.pelnemex.mirrorcast.screencast.process.PPTMsgSender;
import com.pelnemex.mirrorcast.service.CastScreenService;
import com.pelnemex.mirrorcast.ui.MpHostActivity;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketClient;
import org.eclipse.jetty.websocket.WebSocketClientFactory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A peer on 127.0.0.1 talks to the TV's channel service as SenderManager starts it.
 */
@RunWith(RobolectricTestRunner.class)
// A plain application: this test starts the service itself, on a port of its own.
@Config(application = Application.class)
public class SenderManagerChannelTest {
    /**
     * Every peer connects from the loopback address, so the server sees the same ip for each
     * connection; the same-ip tests rely on this.
     */
    private static final String PEER_IP = "127.0.0.1";

    /**
     * Collects RequestAuthorizationEvent and PPTControlEvent objects. Tests poll with a 5 s
     * timeout and cast to the type they expect.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    /**
     * Text frames from whichever peer a test opened; both connect and MirrorPeer feed it.
     */
    private final BlockingQueue<String> peerInbox = new LinkedBlockingQueue<>();
    private ServiceController<MirrorWebService> service;
    private WebSocketClientFactory factory;

    @Subscribe
    public void onRequestAuthorizationEvent(RequestAuthorizationEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onPPTControlEvent(PPTControlEvent event) {
        events.add(event);
    }

    @Before
    public void startChannelService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SenderManager.getInstance().init(app, "TV", new Intent(app, IntentActService.class));
        SenderManager.getInstance().startService();
        // Robolectric records the start request instead of running the service. The intent is
        // checked to target MirrorWebService, then used to create the service and deliver
        // startCommand with flags 0 and start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MirrorWebService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(MirrorWebService.class, started).create().startCommand(0, 1);
        // Clients may connect only once the bus reports running.
        waitUntil(() -> MirrorEventBus.getInstance().isRunning());
        EventBus.getDefault().register(this);
        factory = new WebSocketClientFactory();
        factory.start();
    }

    @After
    public void stopChannelService() throws Exception {
        EventBus.getDefault().unregister(this);
        factory.stop();
        SenderManager.getInstance().stopService();
        service.destroy();
        // Waiting here keeps the next test's setUp from seeing the old bus still running.
        waitUntil(() -> !MirrorEventBus.getInstance().isRunning());
    }

    private WebSocket.Connection connectPeer(String key) throws Exception {
        // The key JSON is URL-encoded into the Key query parameter. The tests check that name,
        // type and version are read from it.
        return connect("/channel.do?Key=" + URLEncoder.encode(key, "UTF-8"));
    }

    private WebSocket.Connection connect(String path) throws Exception {
        WebSocketClient client = factory.newWebSocketClient();
        // MirrorWebService.port is read after the service has started, so the client targets
        // whatever port it took.
        String uri = "ws://" + PEER_IP + ":" + MirrorWebService.port + path;
        // Only text frames are kept. get waits up to 5 s for the handshake and throws on timeout.
        return client.open(new URI(uri), new WebSocket.OnTextMessage() {
            @Override
            public void onOpen(Connection connection) {
            }

            @Override
            public void onClose(int code, String message) {
            }

            @Override
            public void onMessage(String data) {
                peerInbox.add(data);
            }
        }).get(5, TimeUnit.SECONDS);
    }

    @Test
    public void peerIsListedAsksForAuthorityAndExchangesCustomMessages() throws Exception {
        BlockingQueue<MirrorSenderDevice> up = new LinkedBlockingQueue<>();
        SenderManager.getInstance().addSenderDeviceListener(new MirrorSenderCallback() {
            @Override
            public void onDeviceConnected(MirrorSenderDevice device) {
                up.add(device);
            }

            @Override
            public void onDeviceDisconnected(MirrorSenderDevice device) {
            }
        });
        BlockingQueue<String> custom = new LinkedBlockingQueue<>();
        // Records ip and message joined by "|", so one string comparison checks both.
        CustomMsgCallback callback = (ip, msg) -> custom.add(ip + "|" + msg);
        SenderManager.getInstance().registerCustomMsgCallback(callback);

        WebSocket.Connection peer = connectPeer(
                "{\"deviceName\":\"PelnemexPhone\",\"deviceType\":2,\"castType\":1,\"version\":1900}");

        // next waits up to 10 s for the connected callback.
        MirrorSenderDevice device = next(up);
        assertNotNull(device);
        assertEquals("PelnemexPhone", device.getDeviceName());
        assertEquals(PEER_IP, device.getIpAddress());
        // The key's version is stored per ip and read back as 1900.
        assertEquals(Integer.valueOf(1900), SenderManager.getInstance().getClientVersion(PEER_IP));
        assertEquals(1, SenderManager.getInstance().getSenderDevices().size());

        // The PC asks to mirror: ChannelMsgProcess turns it into the event HomeActivity handles.
        peer.sendMessage("{\"Action\":\"Authority\"}");
        // The first queued event must be the authorization request, carrying the name and type
        // from the key.
        RequestAuthorizationEvent request = (RequestAuthorizationEvent) events.poll(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals(PEER_IP, request.getIp());
        assertEquals("PelnemexPhone", request.getDeviceName());
        assertEquals(2, request.getDeviceType());

        // Phone -> TV application message, as HomeViewModel's callback reads it.
        peer.sendMessage(new JSONObject().put("Action", "CustomMsg")
                .put("Msg", "{\"Action\":\"RefuseMirrorToTV\"}").toString());
        // The inner Msg string reaches the callback unwrapped, with the sender's ip.
        assertEquals(PEER_IP + "|{\"Action\":\"RefuseMirrorToTV\"}", next(custom));

        // TV -> phone: HomeActivity's cast request.
        SenderManager.getInstance().sendCustomMsg(PEER_IP, SenderManager.getInstance().getTvRequestCastJson());
        // The TV's message arrives wrapped: Action CustomMsg, with the TvRequestCast JSON carried
        // as a string in Msg.
        JSONObject received = new JSONObject(peerInbox.poll(5, TimeUnit.SECONDS));
        assertEquals("CustomMsg", received.getString("Action"));
        assertEquals("TvRequestCast", new JSONObject(received.getString("Msg")).getString("Action"));
        // The SenderManager singleton outlives this test, so the callback is removed here.
        SenderManager.getInstance().unregisterCustomMsgCallback(callback);
    }

    @Test
    public void aClosedPeerGoesDownButANewerConnectionFromTheSameIpStays() throws Exception {
        BlockingQueue<MirrorSenderDevice> down = new LinkedBlockingQueue<>();
        SenderManager.getInstance().addSenderDeviceListener(new MirrorSenderCallback() {
            @Override
            public void onDeviceConnected(MirrorSenderDevice device) {
            }

            @Override
            public void onDeviceDisconnected(MirrorSenderDevice device) {
                down.add(device);
            }
        });
        WebSocket.Connection first = connectPeer("{\"deviceName\":\"Old\",\"version\":1}");
        // The second peer connects only after the first is registered, which fixes which
        // connection is the newer one.
        waitUntil(() -> SenderManager.getInstance().getClientVersion(PEER_IP) != null);
        WebSocket.Connection second = connectPeer("{\"deviceName\":\"New\",\"version\":2}");
        // The newer key's version 2 replaces the old entry for the same ip.
        waitUntil(() -> Integer.valueOf(2).equals(SenderManager.getInstance().getClientVersion(PEER_IP)));
        // The server closes the older socket itself.
        waitUntil(() -> !first.isOpen());
        // Lets any late disconnect callback from the first socket run on the main looper. The
        // newer device must stay listed with version 2, and no disconnect may be reported.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(2), SenderManager.getInstance().getClientVersion(PEER_IP));
        assertTrue(down.isEmpty());

        // Closing the current socket reports "New" as disconnected and clears the ip's version.
        second.close();
        MirrorSenderDevice gone = next(down);
        assertNotNull(gone);
        assertEquals("New", gone.getDeviceName());
        assertNull(SenderManager.getInstance().getClientVersion(PEER_IP));
    }

    @Test
    public void pptRemoteRequestsReachThePcAndItsStateComesBack() throws Exception {
        // The ppt endpoint takes no key.
        WebSocket.Connection pc = connect("/ppt.do");
        // The request is sent only after a pause, giving the service time to take up the PC's
        // socket.
        Thread.sleep(500);
        // Page 4 must come out as a ReqPPTJump with Index 4; the second argument is not checked.
        PPTMsgSender.getInstance().reqPPTJump(4, 1);
        JSONObject request = new JSONObject(peerInbox.poll(5, TimeUnit.SECONDS));
        assertEquals("ReqPPTJump", request.getString("Action"));
        assertEquals(4, request.getInt("Index"));

        // A state notice from the PC becomes a PPTControlEvent with state, index and pageCount
        // copied over.
        pc.sendMessage("{\"Action\":\"PPTStateNotify\",\"State\":1,\"Index\":4,\"PageCount\":9}");
        PPTControlEvent state = (PPTControlEvent) events.poll(5, TimeUnit.SECONDS);
        assertNotNull(state);
        assertEquals(1, state.state);
        assertEquals(4, state.index);
        assertEquals(9, state.pageCount);
    }

    @Test
    public void screenCastPeerGetsPhoneInfoConsentScreenEncoderStartAndPong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // CollectVideoMode 0 with a screen size is the key under which the consent and encoder
        // path below is expected.
        String key = "{\"CollectVideoMode\":0,\"deviceName\":\"PC\",\"deviceType\":2,"
                + "\"ScreenWidth\":1280,\"ScreenHeight\":720}";
        BlockingQueue<String> binary = new LinkedBlockingQueue<>();
        WebSocketClient client = factory.newWebSocketClient();
        // MirrorPeer keeps binary replies apart from text, so PONG and heartbeat answers are read
        // from their own queue.
        WebSocket.Connection peer = client.open(new URI("ws://" + PEER_IP + ":" + MirrorWebService.port
                + "/mirror.do?Key=" + URLEncoder.encode(key, "UTF-8")), new MirrorPeer(binary)).get(5, TimeUnit.SECONDS);

        String info = peerInbox.poll(5, TimeUnit.SECONDS);
        assertNotNull(info);
        // The first text reply is the phone info: a prefix followed by JSON that has a model
        // field.
        assertTrue(info.startsWith("cmd-Phone-Info-Resp:"));
        assertTrue(new JSONObject(info.substring("cmd-Phone-Info-Resp:".length())).has("model"));

        // The user is asked for screen-capture consent; granting it starts the encoder service.
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(MpHostActivity.class.getName(), consent.getComponent().getClassName());
        MpHostActivity activity = Robolectric.buildActivity(MpHostActivity.class, consent).create().get();
        // MpHostActivity asks for consent through an activity result. Answering RESULT_OK with a
        // marker intent named "granted" lets the test check that the same data reaches the encoder
        // as data_key.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, new Intent("granted"));
        Intent encoder = shadowOf(app).getNextStartedService();
        assertNotNull(encoder);
        assertEquals(CastScreenService.class.getName(), encoder.getComponent().getClassName());
        int width = encoder.getIntExtra("width_key", 0);
        // The encoder width must be positive and a multiple of 32.
        assertTrue(width > 0 && width % 32 == 0);
        assertEquals("granted", ((Intent) encoder.getParcelableExtra("data_key")).getAction());

        // PING is answered with a binary PONG, and a heartbeat echoes its number: 7 comes back as
        // 7.
        peer.sendMessage("PING");
        assertEquals("PONG", binary.poll(5, TimeUnit.SECONDS));
        peer.sendMessage("cmd-HeartBeat-Req:7");
        assertEquals("cmd-HeartBeat-Resp:7", binary.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aMirrorPeerThatReconnectsFromTheSameIpClosesItsOldSocket() throws Exception {
        // The same key is used twice from the same ip; only the newer socket may stay open.
        String path = "/mirror.do?Key=" + URLEncoder.encode("{\"CollectVideoMode\":1,\"deviceName\":\"PC\",\"deviceType\":2}", "UTF-8");
        WebSocket.Connection first = connect(path);
        WebSocket.Connection second = connect(path);
        waitUntil(() -> !first.isOpen());
        assertTrue(second.isOpen());
    }

    /**
     * Text frames go to the shared peerInbox. Binary frames are decoded as UTF-8 into a queue of
     * their own.
     */
    private class MirrorPeer implements WebSocket.OnTextMessage, WebSocket.OnBinaryMessage {
        private final BlockingQueue<String> binary;

        MirrorPeer(BlockingQueue<String> binary) {
            this.binary = binary;
        }

        @Override
        public void onOpen(Connection connection) {
        }

        @Override
        public void onClose(int code, String message) {
        }

        @Override
        public void onMessage(String data) {
            peerInbox.add(data);
        }

        @Override
        public void onMessage(byte[] data, int offset, int length) {
            binary.add(new String(data, offset, length, StandardCharsets.UTF_8));
        }
    }

    /**
     * Unlike BooleanSupplier, lets condition lambdas throw checked exceptions.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Waits until the queue is non-empty, so poll returns an element, or times out after 10 s.
     */
    private static <T> T next(BlockingQueue<T> queue) throws Exception {
        waitUntil(() -> !queue.isEmpty());
        return queue.poll();
    }

    /**
     * Checks the condition first, then idles the main looper and sleeps 20 ms each pass. After 10
     * s it throws AssertionError instead of returning.
     */
    private static void waitUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            // The channel's listener is told on the main thread.
            ShadowLooper.idleMainLooper();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}

/*
 * Runs the cast-code path of AmcastReceiverManager against an AmcastPhonePeer on loopback. The
 * receiver application is initialized with a name, the peer is started, and startCast connects out
 * to the peer's port. The listener records connected, ready and disconnected in events and puts
 * the handed-over client in ready. The tests check that the client is registered in
 * ReceiverClientManager while open and removed on close, that a closed channel leaves no new pool
 * threads alive, and that a peer already stopped yields only a disconnect.
 */
package com.pelnemex.amcastreceiver;

import static com.pelnemex.amcastreceiver.AmcastPhonePeer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.pelnemex.amcastreceiver.client.AmcastClient;
import com.pelnemex.amcastreceiver.manager.AmcastReceiverManager;
import com.pelnemex.amcastreceiver.manager.ReceiverClientManager;
import com.pelnemex.amcastreceiver.model.CastConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AmcastReceiverManagerTest {
    /**
     * Filled from client threads and read on the test thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * A one-element array lets the anonymous listener hand the client back to the test.
     */
    private final AmcastClient[] ready = new AmcastClient[1];
    private AmcastPhonePeer phone;

    private final AmcastClient.ConnectListener listener = new AmcastClient.ConnectListener() {
        @Override
        public void onConnected() {
            events.add("connected");
        }

        @Override
        public void onDisconnected() {
            events.add("disconnected");
        }

        @Override
        public void onClientReady(AmcastClient client) {
            ready[0] = client;
            events.add("ready");
        }
    };

    @After
    public void tearDown() {
        if (phone != null) {
            // Stops the peer so its port and threads do not carry into the next test.
            phone.stopQuietly();
        }
    }

    private CastConfig castCodeConfig(int port) {
        // As HomeActivity builds it for a cast-code request.
        CastConfig castConfig = new CastConfig();
        castConfig.setCastType(4);
        castConfig.setId(UUID.randomUUID().toString());
        castConfig.setIp("127.0.0.1");
        castConfig.setConnectMode(2);
        // The peer's port, so the client connects to the server this test started.
        castConfig.setPort(port);
        castConfig.setResolution("1920*1080");
        castConfig.setDeviceName("Pelnemex[TV]");
        castConfig.setPlatform("android");
        return castConfig;
    }

    @Test
    public void castCodeConnectsToThePhoneAndKeepsTheClientWhileOpen() throws Exception {
        AMCastReceiverApplication.getInstance().initWithName(RuntimeEnvironment.getApplication(), "Pelnemex[TV]");
        phone = new AmcastPhonePeer().begin();
        AmcastReceiverManager.getInstance().startCast(castCodeConfig(phone.getPort()), listener);
        // Both the client callback and the peer's channel must exist before any message is sent.
        waitUntil("ready", () -> ready[0] != null && phone.channel != null);
        // The registry keys clients by the peer's IP.
        assertSame(ready[0], ReceiverClientManager.getInstance().getClients().get("127.0.0.1"));
        // channelKey is JSON sent with the channel request, and its linkType is expected to equal
        // the connect mode of 2 set in castCodeConfig.
        assertEquals(2, new org.json.JSONObject(phone.channelKey).getInt("linkType"));

        ready[0].sendMessage("{\"Action\":\"cmd_Close_req\"}");
        // Text sent through the client must reach the peer's channel unchanged within 5 seconds.
        assertEquals("{\"Action\":\"cmd_Close_req\"}", phone.channelReceived.poll(5, TimeUnit.SECONDS));

        // Closing from the peer's side must make the client report the disconnect and leave the
        // registry.
        phone.channel.close();
        waitUntil("disconnected", () -> events.contains("disconnected"));
        assertEquals(Arrays.asList("connected", "ready", "disconnected"), events);
        assertEquals(null, ReceiverClientManager.getInstance().getClients().get("127.0.0.1"));
    }

    @Test
    public void aClosedChannelLeavesNoClientThreadsBehind() throws Exception {
        AMCastReceiverApplication.getInstance().initWithName(RuntimeEnvironment.getApplication(), "Pelnemex[TV]");
        // Threads alive before the peer starts; only threads created after this point are checked
        // below.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        phone = new AmcastPhonePeer().begin();
        AmcastReceiverManager.getInstance().startCast(castCodeConfig(phone.getPort()), listener);
        waitUntil("ready", () -> ready[0] != null && phone.channel != null);
        phone.channel.close();
        waitUntil("disconnected", () -> events.contains("disconnected"));
        // The channel client's WebSocket factory runs on a Jetty pool ("qtp..."); it ends with the channel.
        waitUntil("the client's threads end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("qtp") && !before.contains(t)));
    }

    @Test
    public void castCodeToAPhoneThatIsGoneReportsDisconnected() throws Exception {
        AMCastReceiverApplication.getInstance().initWithName(RuntimeEnvironment.getApplication(), "Pelnemex[TV]");
        AmcastPhonePeer gone = new AmcastPhonePeer().begin();
        int port = gone.getPort();
        // The port is closed before startCast, so the connection attempt fails.
        gone.stopQuietly();
        AmcastReceiverManager.getInstance().startCast(castCodeConfig(port), listener);
        waitUntil("disconnected", () -> events.contains("disconnected"));
        // No connected or ready event may come before the disconnect.
        assertEquals(Arrays.asList("disconnected"), events);
    }
}

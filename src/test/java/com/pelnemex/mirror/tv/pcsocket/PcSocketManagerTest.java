/*
 * Runs a test PC against the PC control socket over loopback. Each test starts `PcSocketManager`
 * on a free port and registers for `RequestAuthorizationEvent` posts before the PC connects. The
 * PC reads the device-info greeting, sends its name, and the test checks the request the server
 * posts. It also checks that replies reach the PC, that a reconnect from the same IP drops the
 * earlier socket, and that a stopped server stays down.
 */
package com.pelnemex.mirror.tv.pcsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;

import com.pelnemex.mirror.tv.mgr.SenderManager;
import com.pelnemex.mirror.tv.mirrorreceiver.IntentActService;
import com.pelnemex.mirrorcast.event.RequestAuthorizationEvent;
import com.pelnemex.mirrorcast.screencast.servlet.ChannelSocketServlet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A PC on 127.0.0.1 talks to the PC control socket.
 */
@RunWith(RobolectricTestRunner.class)
// A plain application: this test starts the service itself, on a port of its own.
@Config(application = Application.class)
public class PcSocketManagerTest {
    /**
     * The server posts authorization requests from its own thread, so a blocking queue lets a test
     * wait for one with `poll` and a timeout instead of racing the post.
     */
    private final BlockingQueue<RequestAuthorizationEvent> events = new LinkedBlockingQueue<>();
    private int port;

    @Subscribe
    public void onRequestAuthorizationEvent(RequestAuthorizationEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The greeting's `NAME` is checked to start with the "TV" given here, so this must run
        // before the server starts.
        SenderManager.getInstance().init(app, "TV", new Intent(app, IntentActService.class));
        EventBus.getDefault().register(this);
        // Binding port 0 asks the OS for a free port; the probe is closed at once so the server
        // can bind the same number.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        PcSocketManager.INSTANCE.startServer(port);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Stopping here frees the port and the manager singleton for the next test's
        // `startServer`.
        PcSocketManager.INSTANCE.stopServer();
    }

    /**
     * Retries every 20 ms for up to 5 s, since the server may not be accepting yet, then rethrows
     * the last failure. The 5 s read timeout makes a missing reply fail the test instead of
     * hanging it.
     */
    private Socket connect() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                Socket socket = new Socket("127.0.0.1", port);
                socket.setSoTimeout(5000);
                return socket;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(20);
            }
        }
    }

    /**
     * Does one `read` of at most 4096 bytes, so each message must arrive in a single read. It
     * returns null at end of stream, which the tests use to see that the server closed its side.
     */
    private static String read(InputStream in) throws IOException {
        byte[] buffer = new byte[4096];
        int n = in.read(buffer);
        return n < 0 ? null : new String(buffer, 0, n, StandardCharsets.UTF_8);
    }

    @Test
    public void pcIsGreetedAsksToMirrorAndGetsTheTvsAnswer() throws Exception {
        Socket pc = connect();
        InputStream in = pc.getInputStream();
        JSONObject greeting = new JSONObject(read(in));
        assertEquals("NotifyDeviceInfo", greeting.getString("Action"));
        assertTrue(greeting.getString("NAME").startsWith("TV"));

        pc.getOutputStream().write("{\"deviceName\":\"pc\",\"deviceType\":2}".getBytes(StandardCharsets.UTF_8));
        // The post comes from the server's reader thread, so this waits up to 5 s for it.
        RequestAuthorizationEvent request = events.poll(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("127.0.0.1", request.getIp());
        assertEquals("pc", request.getDeviceName());
        assertEquals(2, request.getDeviceType());

        // The older client's non-JSON form.
        pc.getOutputStream().write("{deviceName:Mac}".getBytes(StandardCharsets.UTF_8));
        assertEquals("Mac", events.poll(5, TimeUnit.SECONDS).getDeviceName());

        // HomeActivity.connectPcByIp: the error goes back on the PC socket, which is then closed.
        PcSocketManager.PcSocket socket = PcSocketManager.INSTANCE.getSocket("127.0.0.1");
        assertNotNull(socket);
        socket.sendMessage(ChannelSocketServlet.getVncConnectErrorJson());
        assertEquals(ChannelSocketServlet.getVncConnectErrorJson(), read(in));
        socket.close();
        // Null here means `close()` ended the TV side of the connection.
        assertEquals(null, read(in));
        pc.close();
    }

    @Test
    public void aPcThatConnectsAgainReplacesItsEarlierConnection() throws Exception {
        Socket first = connect();
        read(first.getInputStream());
        Socket second = connect();
        read(second.getInputStream());
        assertEquals(null, read(first.getInputStream()));
        first.close();
        second.close();
    }

    @Test
    public void aClosedPeerEndsItsThreadAndAStoppedServerStaysStopped() throws Exception {
        Socket pc = connect();
        read(pc.getInputStream());
        PcSocketManager.PcSocket socket = PcSocketManager.INSTANCE.getSocket("127.0.0.1");
        assertNotNull(socket);
        pc.close();
        // `PcSocket` is a thread, so joining it shows whether the reader stopped once the peer
        // closed.
        socket.join(3000);
        assertFalse("reader thread still running after the peer closed", socket.isAlive());

        PcSocketManager.INSTANCE.stopServer();
        // The pause gives a server that would restart time to do so; the connection must still be
        // refused.
        Thread.sleep(1500);
        try (Socket again = new Socket("127.0.0.1", port)) {
            fail("server came back after stopServer");
        } catch (IOException expected) {
            // connection refused
        }
    }
}
